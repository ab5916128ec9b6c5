/*
 * Backs a list of clip rows in which null list entries stand for ad slots. getView inflates a new
 * row on every call: a content item shows its id, title, date and image through the ImageFetcher,
 * while a null item requests an AdMarvel ad and, if that fails, loads an AdMob medium rectangle
 * instead. The ad container stays hidden until one of those listener callbacks makes it visible.
 * The isAdsFromMobAdict flag is shared by all rows and holds whichever ad callback ran last.
 * Callers must call notifyDataSetChanged themselves after addItems or removeItems, since neither
 * method does.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

public class ClipsAdapter extends ArrayAdapter<ContentBeanVo> {

	/**
	 * The caller's list itself, not a copy; addItems and removeItems change it in place.
	 */
	private ArrayList<ContentBeanVo> mList;
	private Context mContext;
	private AdView adView;
	/**
	 * Set true when an AdMarvel ad arrives and false when one fails, by whichever row's callback
	 * runs last; it can also be set from outside.
	 */
	private boolean isAdsFromMobAdict;

	public void setAdsFromMobAdict(boolean isAdsFromMobAdict) {
		this.isAdsFromMobAdict = isAdsFromMobAdict;
	}

	private LayoutInflater inflater;
	Activity mActivity;

	private ImageFetcher mImageFetcher;

	public ClipsAdapter(Activity mActivity, int layoutResource,
			List<ContentBeanVo> objects, ImageFetcher mImageFetcher) {
		// The application context is used for inflation, while mActivity is kept for the ad views,
		// which are built with the Activity.
		super(mActivity.getApplicationContext(), layoutResource, objects);

		this.mContext = mActivity.getApplicationContext();
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		this.mList = (ArrayList<ContentBeanVo>) objects;
		this.inflater = LayoutInflater.from(mContext);
		this.mActivity = mActivity;
		this.mImageFetcher = mImageFetcher;

	}

	@Override
	public int getCount() {
		// Reads mList directly, so the count follows addItems and removeItems.
		return mList.size();
	}

	public void addItems(ArrayList<ContentBeanVo> newItemsList) {
		mList.addAll(newItemsList);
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
	public int getItemViewType(int position) {
		// Type 0 is a content row and type 1 is an ad row, taken from whether the entry at this
		// position is null.
		ContentBeanVo object = mList.get(position);
		if (object != null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;

		// null entries in the list mark ad rows
		if (getItemViewType(position) == 0) {
			// convertView is never reused, so every call inflates a new row, and an ad row sends a
			// new ad request each time it is shown.
			view = inflater.inflate(R.layout.clips_row, null);
		} else {
			view = inflater.inflate(R.layout.news_row_even, null);
		}

		// A new holder is made for each inflated row and stored as the row's tag; callbacks
		// capture it to reach that row's ad container.
		final ViewHolder holder = new ViewHolder();

		view.setTag(holder);
		if (getItemViewType(position) == 0) {
			holder.id = (TextView) view.findViewById(R.id.clips_id);
			holder.title = (TextView) view.findViewById(R.id.clips_title);
			holder.pic = (ImageView) view.findViewById(R.id.clips_pic);

			holder.date = (TextView) view.findViewById(R.id.clips_date);

			view.setTag(holder);

			// The id is always set, while title, date and image are filled only when non-empty;
			// since each row is new, an empty field keeps the layout's default.
			holder.id.setText(mList.get(position).content_id);
			if (!TextUtils.isEmpty(mList.get(position).content_title)) {
				holder.title.setText(mList.get(position).content_title);
			}
			if (!TextUtils.isEmpty(mList.get(position).content_time)) {
				// The raw content_time is formatted for display by NewsFragment.getDateText.
				holder.date
						.setText(NewsFragment
								.getDateText(mList.get(position).content_time));
			}
			if (!TextUtils.isEmpty(mList.get(position).content_img_url)) {
				mImageFetcher.loadImage(mList.get(position).content_img_url,
						holder.pic);
			}
		} else {
			AdMarvelView internalView = null;
			holder.linearLayout = (LinearLayout) view
					.findViewById(R.id.main_layout_mobile);
			// Hidden until onReceiveAd or onFailedToReceiveAd shows it, so an ad row takes no
			// space while its request is pending.
			holder.linearLayout.setVisibility(View.GONE);
			internalView = new AdMarvelView(mActivity);
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION", Util.getVersionName(BarApp
					.getInstance().getApplicationContext()));
			// Utility parameters are added last, so an entry with the same key replaces KEYWORDS
			// or APP_VERSION.
			targetParams.putAll(Util.getMadictParams());
			// The ad view that requests the ad is the one inside the inflated row layout.
			internalView = (AdMarvelView) view.findViewById(R.id.ad);
			internalView.setDisableAnimation(false);
			internalView.requestNewAd(
					targetParams,
					"YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID",
					mActivity);
			internalView.setListener(new AdMarvelView.AdMarvelViewListener() {

				@Override
				public void onRequestAd(AdMarvelView adMarvelView) {

				}

				@Override
				public void onReceiveAd(AdMarvelView adMarvelView) {

					// A successful AdMarvel ad reveals the container that holds it.
					isAdsFromMobAdict = true;

					holder.linearLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailedToReceiveAd(
						AdMarvelView adMarvelView,
						int errorCode,
						AdMarvelUtils.ErrorReason reason) {

					Log.e("Clips Adpter", "onFailedToReceiveAd");

					isAdsFromMobAdict = false;

					// fall back to an AdMob rectangle
					adView = new AdView(mActivity);
					adView.setAdUnitId(BarApp.MY_AD_UNIT_RECTANGLE_ID);
					adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

					holder.linearLayout.addView(adView);

					AdRequest.Builder adRequest = new AdRequest.Builder();

					holder.linearLayout.setVisibility(View.VISIBLE);

					adView.loadAd(adRequest.build());

				}

				@Override
				public void onExpand(AdMarvelView adMarvelView) {
				}

				@Override
				public void onClose(AdMarvelView adMarvelView) {

				}

				@Override
				public void onClickAd(AdMarvelView adMarvelView,
						String clickURL) {
				}
			});

		}

		return view;
	}

	/**
	 * Holds one row's views; only linearLayout is used by ad rows, and the other four fields only
	 * by content rows.
	 */
	static class ViewHolder {
		TextView id;
		TextView title;
		TextView date;
		ImageView pic;
		LinearLayout linearLayout;
	}

	/**
	 * Reports the result of the most recent ad callback from any row, and is false until one has
	 * run or the setter is called.
	 */
	public boolean isAdsFromMobAdict() {
		return isAdsFromMobAdict;
	}
}
