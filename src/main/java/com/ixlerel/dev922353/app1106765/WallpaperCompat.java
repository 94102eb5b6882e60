/*
 * Gives the screens three wallpaper decisions. useChooser picks between the chooser and the direct
 * WallpaperManager path by API level, hasFallback is fixed to false, and showFallback opens the
 * system picker.
 */
package com.ixlerel.dev922353.app1106765;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The wallpaper paths beside the "set as" chooser.
 */
public final class WallpaperCompat {

	private WallpaperCompat() {
	}

	/**
	 * The "set as" chooser needs API 9. Below it the photo is streamed into WallpaperManager.
	 */
	public static boolean useChooser() {
		// GINGERBREAD is API 9, so every device at or above it takes the chooser path.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Whether the system's wallpaper picker stands in when nothing handles the "set as" chooser.
	 * The picker cannot take the exported photo, so this app sets the photo directly instead.
	 */
	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void showFallback(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
