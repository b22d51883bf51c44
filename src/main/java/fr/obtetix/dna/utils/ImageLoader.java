/*
 * Starts one background download per call, decodes the stream into a bitmap and sets it on the
 * view on the UI thread. The view's tag records the latest URL requested, so a view reused for
 * another URL drops older results. Nothing is cached, and the context is unused.
 */
package fr.obtetix.dna.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * loads remote images in the background and shows them in image views
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * downloads the image and sets it on the view, unless the view waits for another url by then;
	 * a failed download leaves the view as it was
	 */
	public void loadImage(final String url, final ImageView view) {
		// Replaces any other tag the view held, so callers must not use the tag for anything else.
		view.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
