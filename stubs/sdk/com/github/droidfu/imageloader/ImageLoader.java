// Replacement for droid-fu's ImageLoader (a small working one): fetches the image URL on a
// background pool (plain HttpURLConnection), decodes it with BitmapFactory and hands the bitmap
// (null if the fetch failed) to the ImageLoaderHandler, which runs on the main thread. A bitmap
// already in memory is handed over at once, as droid-fu does.
package com.github.droidfu.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader implements Runnable {

	private static final String TAG = "droidfu.ImageLoader";

	private static ExecutorService executor;
	private static LruCache<String, Bitmap> imageCache;

	private final String imageUrl;
	private final ImageLoaderHandler handler;

	private ImageLoader(String imageUrl, ImageLoaderHandler handler) {
		this.imageUrl = imageUrl;
		this.handler = handler;
	}

	public static synchronized void initialize(Context context) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, TAG);
					thread.setDaemon(true);
					return thread;
				}
			});
			imageCache = new LruCache<String, Bitmap>(50);
		}
	}

	public static void start(String imageUrl, ImageLoaderHandler handler) {
		ImageView imageView = handler.imageView;
		if (imageView != null) {
			if (imageUrl.equals(imageView.getTag())) {
				return;
			}
			imageView.setTag(imageUrl);
		}
		Bitmap bitmap = imageCache.get(imageUrl);
		if (bitmap != null) {
			handler.handleImageLoaded(bitmap, null);
		} else {
			executor.execute(new ImageLoader(imageUrl, handler));
		}
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.w(TAG, "could not load " + imageUrl + ": " + e);
		}
		if (bitmap != null) {
			imageCache.put(imageUrl, bitmap);
		}
		handler.sendMessage(handler.obtainMessage(ImageLoaderHandler.HANDLER_MESSAGE_ID, bitmap));
	}
}
