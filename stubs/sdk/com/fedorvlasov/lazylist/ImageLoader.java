// Replacement for Fedor Vlasov's LazyList ImageLoader (a small working one): shows a bitmap kept
// in memory at once; otherwise shows the app's "stub" drawable, fetches the URL on a shared
// background pool (plain HttpURLConnection), decodes it with BitmapFactory and sets it on the
// main thread, unless the ImageView has since been given another URL.
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {

	private static final String TAG = "lazylist.ImageLoader";

	// A loader is made per row or screen, so what they share is static.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(50);
	private static final Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final ExecutorService executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final int stubId;

	public ImageLoader(Context context) {
		stubId = context.getResources().getIdentifier("stub", "drawable", context.getPackageName());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		synchronized (imageViews) {
			imageViews.put(imageView, url);
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stubId);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded != null) {
					memoryCache.put(url, loaded);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (imageViews) {
							if (!url.equals(imageViews.get(imageView))) {
								return;
							}
						}
						if (loaded != null) {
							imageView.setImageBitmap(loaded);
						} else {
							imageView.setImageResource(stubId);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.w(TAG, "could not load " + url + ": " + e);
			return null;
		}
	}
}
