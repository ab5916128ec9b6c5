package com.FendaNex.barshaloni.bitmaputil;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.FendaNex.barshaloni.imgload.ImageLoaders;

/**
 * Loads the news and clips pictures the same way as ImageLoaders, with the loading image and
 * cache size its caller sets. The pictures are not resized, so imageSize is not used.
 */
public class ImageFetcher extends ImageLoaders {

	private boolean mExitTasksEarly;

	public ImageFetcher(Context context, int imageSize) {
		super(context);
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/**
	 * Gives this fetcher a memory cache of the size in cacheParams. The cache is not kept across
	 * configuration changes, so the fragment manager is not used.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mMemoryCache = new ImageCache(cacheParams.memCacheSize);
	}

	/**
	 * While exitTasksEarly is set (the screen is paused), views get only the loading image and no
	 * load starts.
	 */
	public void loadImage(Object data, ImageView imageView) {
		if (mExitTasksEarly) {
			imageView.setImageResource(mLoadingImage);
			return;
		}
		DisplayImage(String.valueOf(data), imageView);
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * Loads are never paused, so there is nothing to pause or resume.
	 */
	public void setPauseWork(boolean pauseWork) {
	}

	/**
	 * The cache lives in memory only, so there is nothing to flush.
	 */
	public void flushCache() {
	}

	public void closeCache() {
		mMemoryCache.evictAll();
	}
}
