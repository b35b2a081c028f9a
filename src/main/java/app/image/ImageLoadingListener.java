/*
 * Callbacks for loading an image into a view: start, failure with a reason, completion with the
 * bitmap, or cancellation.
 */
package app.image;

import android.graphics.Bitmap;
import android.view.View;

import imageload.FailReason;

public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);
	
	void onLoadingFailed(String imageUri, View view, FailReason failReason);
	
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
	
	void onLoadingCancelled(String imageUri, View view);
}
