package com.FendaNex.barshaloni.imgload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.FendaNex.barshaloni.bitmaputil.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures over HTTP off the main thread into image views, keeping them in a small memory
 * cache. ImageFetcher uses the same path.
 */
public class ImageLoaders {

	protected ImageCache mMemoryCache = new ImageCache(2 * 1024);

	/** Shown while a picture loads; 0 leaves the view empty. */
	protected int mLoadingImage;

	/**
	 * The URL each view waits for, so a recycled row shows only its latest picture. Used on the
	 * main thread only.
	 */
	private final Map<ImageView, String> mViews = new WeakHashMap<ImageView, String>();

	public ImageLoaders(Context context) {
	}

	/**
	 * Shows the cached picture of url at once, or the loading image until the picture arrives.
	 * A picture that fails to load, or has no url, leaves the loading image.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		mViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : mMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(mLoadingImage);
		new LoadTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void DisplayImageFlag(String url, ImageView imageView) {
		DisplayImage(url, imageView);
	}

	public void DisplayImagePlayers(String url, ImageView imageView) {
		DisplayImage(url, imageView);
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {

		private final String url;
		private final ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null)
				return;
			mMemoryCache.put(url, bitmap);
			if (url.equals(mViews.get(imageView)))
				imageView.setImageBitmap(bitmap);
		}
	}
}
