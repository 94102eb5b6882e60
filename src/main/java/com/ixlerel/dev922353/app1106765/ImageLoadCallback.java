/*
 * Pairs a view with the asset path it asked for; onImageLoaded sets the drawable only while the
 * view's tag still equals that path.
 */
package com.ixlerel.dev922353.app1106765;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a drawable that ImageCache loaded for a view. The view's tag holds the asset path it
 * still waits for; a view that was rebound to another path in the meantime is left alone.
 */
public class ImageLoadCallback {

	private final ImageView target;
	private final String assetPath;

	public ImageLoadCallback(ImageView target, String assetPath) {
		this.target = target;
		this.assetPath = assetPath;
	}

	void onImageLoaded(BitmapDrawable drawable) {
		if (assetPath.equals(target.getTag())) {
			target.setImageDrawable(drawable);
			// Clearing the tag marks the view as loaded, so a later callback for the same path
			// leaves it alone.
			target.setTag(null);
		}
	}
}
