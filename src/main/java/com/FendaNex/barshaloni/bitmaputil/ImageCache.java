package com.FendaNex.barshaloni.bitmaputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The fetched pictures in memory, by URL, sized in kilobytes. There is no disk cache.
 */
public class ImageCache extends LruCache<String, Bitmap> {

	public ImageCache(int maxKilobytes) {
		super(maxKilobytes);
	}

	@Override
	protected int sizeOf(String url, Bitmap bitmap) {
		return Math.max(1, bitmap.getByteCount() / 1024);
	}

	/**
	 * The size of an ImageFetcher's cache. The disk cache folder name is not used.
	 */
	public static class ImageCacheParams {

		int memCacheSize = 1024;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
		}

		/**
		 * Sizes the memory cache as a share of the app's memory, e.g. 0.25f for a quarter.
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
