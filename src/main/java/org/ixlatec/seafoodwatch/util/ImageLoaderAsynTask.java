/*
 * Downloads one bitmap per ImageView off the UI thread, then sets each bitmap on its view when the
 * task finishes. The constructor keeps the views in order as weak references. getBitmap builds a
 * result list aligned index-for-index with those references. It holds null where a view was
 * collected or its download failed, and onPostExecute skips those entries. The string form of each
 * view's tag is the URL that gets fetched.
 */
package org.ixlatec.seafoodwatch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageLoaderAsynTask extends AsyncTask<String, Void, List<Bitmap>> {

	// Use weak reference in order to allow garbage collector to claim image as soon as it's out of scope
	private final List<WeakReference> weakReferencesList;

	public ImageLoaderAsynTask(List<ImageView> imageViewList) {
		weakReferencesList = new ArrayList<WeakReference>();

		for (int i = 0; i < imageViewList.size(); i++) {
			WeakReference<ImageView> weakReference = new WeakReference<ImageView>(
					imageViewList.get(i));
			weakReferencesList.add(weakReference);
		}

	}

	@Override
	protected List<Bitmap> doInBackground(String... urls) {
		return getBitmap();
	}

	/**
	 * Downloads run one after another over HttpURLConnection, and any exception leaves that slot's
	 * bitmap null.
	 */
	private List<Bitmap> getBitmap() {
		List<Bitmap> bitMapList = new ArrayList<Bitmap>();
		for (int i = 0; i < weakReferencesList.size(); i++) {
			WeakReference imageViewReference = weakReferencesList.get(i);
			Bitmap bmp = null;
			if (imageViewReference != null) {
				ImageView imageView = (ImageView) imageViewReference.get();
				if (imageView != null) {
					// A live view must carry a non-null tag, because the tag is read outside the
					// try block.
					String imageURL = imageView.getTag().toString();
					try {
						URL url = new URL(imageURL);
						HttpURLConnection con = (HttpURLConnection) url.openConnection();
						InputStream is = con.getInputStream();
						bmp = BitmapFactory.decodeStream(is);
						is.close();
						con.disconnect();
					} catch (Exception e) {
					}
				}
			}
			// Adding even a null keeps position i matched with view i for onPostExecute.
			bitMapList.add(bmp);
		}
		return bitMapList;
	}

	@Override
	protected void onPostExecute(List<Bitmap> bitmapList) {
		for (int i = 0; i < weakReferencesList.size(); i++) {
			WeakReference imageViewReference = weakReferencesList.get(i);
			if (imageViewReference != null) {
				Bitmap bitmap = bitmapList.get(i);
				if (bitmap != null) {
					ImageView imageView = (ImageView) imageViewReference.get();
					if (imageView != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/**
	 * Loads a named file from the MyPhotos folder under public DCIM in two passes: first bounds
	 * only, then a subsampled decode. A 1600x1200 photo gives min(1600/200, 1200/100) = min(8, 12)
	 * = 8, so it decodes at about 200x150. A photo narrower than 200 pixels gives 0, which
	 * BitmapFactory treats as 1.
	 */
	private Bitmap decodeFilefromdevice(String result) {
		File myPhotosFolder = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "MyPhotos");
		File file = new File(myPhotosFolder, result);
		Uri imageUri = Uri.fromFile(file);
		int targetW = 200;
		int targetH = 100;

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUri.getPath(), bmOptions);

		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath(), bmOptions);
		return bitmap;
	}

}
