/*
 * Shows a match's two team names next to two score fields. On send, it refuses blank scores and
 * builds the action-81 request from the stored registration id, the match id and both scores. It
 * then starts SendGameTask with the "A#B" pair and closes at once, without waiting for the reply.
 */
package com.FendaNex.barshaloni.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.constants.PredicitionsGameMatchesID;
import com.FendaNex.barshaloni.util.SendGameTask;
import com.FendaNex.barshaloni.util.Util;

/**
 * Asks for the user's score of both teams and sends it with SendGameTask, which saves it as "A#B"
 * once the server answers "1".
 */
public class GamePredictionsDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private MatchesBeanVo bean;
	private EditText scoreA, scoreB;

	public GamePredictionsDialog(Activity ctx, Activity activity, MatchesBeanVo bean) {
		super(ctx);
		mActivity = activity;
		this.bean = bean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_predictions_dialog);

		((TextView) findViewById(R.id.predictions_team_a_name)).setText(bean.team_a_name);
		((TextView) findViewById(R.id.predictions_team_b_name)).setText(bean.team_b_name);
		// The score fields are kept in fields because onClick reads them later, after the layout
		// is set.
		scoreA = (EditText) findViewById(R.id.predictions_team_a_score);
		scoreB = (EditText) findViewById(R.id.predictions_team_b_score);
		findViewById(R.id.predictions_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Input is trimmed first, so a field holding only spaces counts as empty and is refused.
		String a = scoreA.getText().toString().trim();
		String b = scoreB.getText().toString().trim();
		if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
			Util.displayToast(mActivity, mActivity.getString(R.string.predictions_enter_scores));
			return;
		}

		String regId = BarApp.getInstance().getPreferences().getString("com.FendaNex.barshaloni.regestration_id", "");
		// For example, match_id 12 with scores "2" and "1" gives processAction1 +
		// "81&dID=<id>&mID=12&sa=2&sb=1&appID=2" and the pair "2#1".
		String url = BarApp.processAction1 + "81&dID=" + regId + "&mID=" + bean.match_id + "&sa=" + a
				+ "&sb=" + b + "&appID=2";
		new SendGameTask(url, mActivity, PredicitionsGameMatchesID.SEND_ANSWERS, bean.match_id, a + "#" + b).execute();
		// The dialog closes right after the task starts; the task keeps running with mActivity for
		// its result.
		dismiss();
	}
}
