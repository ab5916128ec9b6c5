/*
 * Turns a list of ContentBeanVo into news rows, where a null entry marks an advertising slot.
 * getView inflates a new row on each call. A news row gets its id, title, a date from
 * NewsFragment.getDateText, the source, a video marker, title colours and an image from the shared
 * ImageFetcher. An ad row requests an AdMarvel ad into a hidden container. If that request fails,
 * a medium-rectangle Google Mobile Ads AdView is placed there instead. isAdsFromMobAdict records
 * which source answered most recently, and it can also be set from outside.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageFetcher;
import com.FendaNex.barshaloni.bitmaputil.RecyclingImageView;
import com.FendaNex.barshaloni.menubar.NewsFragment;
import com.FendaNex.barshaloni.util.Util;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsAdapter extends ArrayAdapter<ContentBeanVo> {

	private ArrayList<ContentBeanVo> mList;
	private Context mContext;
	Activity mActivity;
	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private com.google.android.gms.ads.AdView adView;
	/**
	 * Set true when an AdMarvel ad arrives and false when one fails. The callbacks run after
	 * getView returns, so this reflects the last reply from any ad row, not from a particular one.
	 */
	private boolean isAdsFromMobAdict;
	

	public void setAdsFromMobAdict(boolean isAdsFromMobAdict) {
		this.isAdsFromMobAdict = isAdsFromMobAdict;
	}

	public NewsAdapter(Activity mActivity, int resource,
			List<ContentBeanVo> mList, ImageFetcher mImageFetcher) {
		super(mActivity.getApplicationContext(), resource, mList);
		mContext = mActivity.getApplicationContext();
		this.mActivity = mActivity;
		// The cast requires an ArrayList; any other List implementation throws ClassCastException.
		this.mList = (ArrayList<ContentBeanVo>) mList;
		inflater = LayoutInflater.from(mContext);
		this.mImageFetcher = mImageFetcher;
	}

	@Override
	public int getItemViewType(int position) {
		// Null entries are ad slots: null gives 1, which selects news_row_even and the ad branch
		// of getView.
		return (mList.get(position) != null ? 0 : 1);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public void addItems(ArrayList<ContentBeanVo> items) {
		mList.addAll(items);
	}

	public void removeItems() {
		mList.clear();
	}

	@Override
	public ContentBeanVo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		ViewHolder holder;
		if (getItemViewType(position) == 0) {
			row = inflater.inflate(R.layout.news_row, null);
		} else {
			row = inflater.inflate(R.layout.news_row_even, null);
		}

		// Which holder fields are filled depends on the row kind. News rows fill id through pic,
		// and ad rows fill only linearLayout.
		holder = new ViewHolder();

		row.setTag(holder);

		if (getItemViewType(position) == 0) {

			holder.id = (TextView) row.findViewById(R.id.news_id);
			holder.title = (TextView) row.findViewById(R.id.news_title);
			holder.date = (TextView) row.findViewById(R.id.news_date);
			holder.pic = (RecyclingImageView) row.findViewById(R.id.news_pic);
			holder.video = (ImageView) row.findViewById(R.id.news_youtube);
			holder.src = (TextView) row.findViewById(R.id.news_src);

			holder.id.setText(mList.get(position).content_id);
			holder.title.setText(mList.get(position).content_title);

			if (!TextUtils.isEmpty(mList.get(position).content_time))

				holder.date.setText(NewsFragment
						.getDateText(mList.get(position).content_time));

			// The video marker is shown only when content_url is non-empty and content_id is not
			// "1". For example, a url with id "7" shows it, while id "1" or an empty url hides it.
			if (!TextUtils.isEmpty(mList.get(position).content_url)) {

				if (!"1".equals(mList.get(position).content_id)) {
					holder.video.setVisibility(View.VISIBLE);
				} else {
					holder.video.setVisibility(View.GONE);

				}
			} else {

				holder.video.setVisibility(View.GONE);
			}

			// Rows with id "1" use tabstrip_indicator_color for title and date, and other
			// non-empty ids use news_title_color. An empty id keeps the colour the layout defines.
			if (!TextUtils.isEmpty(mList.get(position).content_id)) {

				if (mList.get(position).content_id.equals("1")) {

					holder.title
							.setTextColor(mContext.getResources().getColor(
									R.color.tabstrip_indicator_color));
					holder.date
							.setTextColor(mContext.getResources().getColor(
									R.color.tabstrip_indicator_color));

				} else {

					holder.title.setTextColor(mContext.getResources().getColor(
							R.color.news_title_color));
					holder.date.setTextColor(mContext.getResources().getColor(
							R.color.news_title_color));
				}
			}
			
			if(!TextUtils.isEmpty(mList.get(position).content_src))
			holder.src.setText(mList.get(position).content_src);
			else
				holder.src.setText("");	
			// The load is requested even when content_img_url is empty.
			mImageFetcher.loadImage(mList.get(position).content_img_url,
					holder.pic);
		} else { 
			
			holder.linearLayout = (LinearLayout) row.findViewById(R.id.main_layout_mobile);
			// The container stays hidden until one of the ad callbacks makes it visible.
			holder.linearLayout.setVisibility(View.GONE);
			

			{
				// Util.getMadictParams() is merged last, so its entries replace "KEYWORDS" or
				// "APP_VERSION" if it uses the same keys.
				Map<String, Object> mapAllParams = new HashMap<String, Object>();
				mapAllParams.put("KEYWORDS", "games");
				mapAllParams.put("APP_VERSION", Util.getVersionName(BarApp.getInstance().getApplicationContext()));
				mapAllParams.putAll(Util.getMadictParams());

				AdMarvelView adMarvelView = new AdMarvelView(mActivity);
				// The ad is requested on the view with id ad inside this row's layout, so
				// news_row_even must contain it.
				adMarvelView = (AdMarvelView) row.findViewById(R.id.ad);

				adMarvelView.setDisableAnimation(false);
				adMarvelView.requestNewAd(mapAllParams, "YOUR_PARTNER_ID", "YOUR_SITE_ID", mActivity);
				adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {

					@Override
					public void onRequestAd(AdMarvelView aAdMarvelView) {
					}

					@Override
					public void onReceiveAd(AdMarvelView aAdMarvelView) {
						
						isAdsFromMobAdict = true;
						holder.linearLayout.setVisibility( View.VISIBLE);
					}

					@Override
					public void onFailedToReceiveAd(AdMarvelView aAdMarvelView,
							int aErrorCode, AdMarvelUtils.ErrorReason aErrorReason) {
						isAdsFromMobAdict = false;
						// Each failure builds a new AdView and overwrites the adView field, so the
						// field holds only the most recent fallback. removeAllViews empties the
						// container before the new AdView goes in, and the container is shown
						// before the ad loads.
						adView = new com.google.android.gms.ads.AdView(mActivity);
						adView.setAdUnitId(BarApp.MY_AD_UNIT_RECTANGLE_ID);
						adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
						
						holder.linearLayout.removeAllViews();
						holder.linearLayout.addView(adView);
						
						AdRequest.Builder adRequest = new AdRequest.Builder();
						holder.linearLayout.setVisibility(View.VISIBLE);
						adView.loadAd(adRequest.build());

					}

					@Override
					public void onExpand(AdMarvelView aAdMarvelView) {
					}

					@Override
					public void onClose(AdMarvelView aAdMarvelView) {
					}

					@Override
					public void onClickAd(AdMarvelView aAdMarvelView,
							String aClickUrl) {
					}
				});
			}
		
		}
		return row;
	}
	
	public boolean isAdsFromMobAdict() {
		return isAdsFromMobAdict;
	}

	/**
	 * Views are looked up in getView rather than here, because the fields needed differ between
	 * news rows and ad rows.
	 */
	static class ViewHolder {
		TextView title;
		TextView date;
		TextView id;
		TextView src;
		LinearLayout linearLayout;
		ImageView video;
		RecyclingImageView pic;
	}
}
