// Replacement for droid-fu's ImageLoaderHandler: a main-thread Handler that receives the bitmap
// fetched by ImageLoader and passes it to handleImageLoaded (which the app overrides); by default
// it sets the bitmap on the ImageView if the view still shows that URL.
package com.github.droidfu.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

public class ImageLoaderHandler extends Handler {

	static final int HANDLER_MESSAGE_ID = 0;

	final ImageView imageView;
	private final String imageUrl;

	public ImageLoaderHandler(ImageView imageView, String imageUrl) {
		super(Looper.getMainLooper());
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == HANDLER_MESSAGE_ID) {
			handleImageLoaded((Bitmap) msg.obj, msg);
		}
	}

	protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
		if (imageUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			return true;
		}
		return false;
	}
}
