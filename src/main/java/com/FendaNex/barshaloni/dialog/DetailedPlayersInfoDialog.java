/*
 * Builds the dialog from a SquadsBeanVo in onCreate. The bean's fields are joined into one text
 * block for player_info_text, and the photo is loaded through a new ImageLoaders. That loader's
 * memory cache belongs to that instance alone, so every time the dialog opens, the photo is
 * fetched again.
 */
package com.FendaNex.barshaloni.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.SquadsBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

/**
 * A player's photo and details, one "label value" line per field of the bean.
 */
public class DetailedPlayersInfoDialog extends Dialog {

	private Activity mActivity;
	private SquadsBeanVo bean;

	/**
	 * ctx is the context the dialog is built on, while activity, kept in mActivity, supplies the
	 * label strings and the image loader's context.
	 */
	public DetailedPlayersInfoDialog(Activity ctx, Activity activity, SquadsBeanVo bean) {
		super(ctx);
		mActivity = activity;
		this.bean = bean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or the
		// platform throws, so these two calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.players_info_dialog);

		// A null field in the bean shows as the text "null", since StringBuilder appends null that
		// way; the last field gets no trailing newline.
		String info = new StringBuilder()
		.append(mActivity.getString(R.string.player_info_name)).append(" ").append(bean.p_name).append("\n")
		.append(mActivity.getString(R.string.player_info_pos)).append(" ").append(bean.p_pos).append("\n")
		.append(mActivity.getString(R.string.player_info_dob)).append(" ").append(bean.p_dob).append("\n")
		.append(mActivity.getString(R.string.player_info_age)).append(" ").append(bean.p_age).append("\n")
		.append(mActivity.getString(R.string.player_info_club)).append(" ").append(bean.p_club).append("\n")
		.append(mActivity.getString(R.string.player_info_foot)).append(" ").append(bean.p_foot).append("\n")
		.append(mActivity.getString(R.string.player_info_height)).append(" ").append(bean.p_h).append("\n")
		.append(mActivity.getString(R.string.player_info_weight)).append(" ").append(bean.p_w).append("\n")
		.append(mActivity.getString(R.string.player_info_nati)).append(" ").append(bean.p_nati).toString();
		((TextView) findViewById(R.id.player_info_text)).setText(info);

		// The same photo path as the squad list, league 7.
		new ImageLoaders(mActivity).DisplayImage(BarApp.PLAYERS_PATH + "7/" + bean.p_id + ".png",
				(ImageView) findViewById(R.id.player_info_photo));
	}
}
