/*
 * Reads a gallery screen's id from its own class name, and the application's theme id and primary
 * colour.
 */
package com.ixlerel.dev922353.app1106765;

import android.content.Context;
import android.util.TypedValue;

/**
 * Configuration values a gallery screen reads once when it is created.
 */
public final class ConfigHelper {

	private ConfigHelper() {
	}

	/**
	 * The gallery's id, the number in its screen's class name: 1609779635 for
	 * Photogallery_1609779635_04b12a48f5.
	 */
	public static int getGalleryId(Context context) {
		// A class name without an underscore, or with a non-numeric second part, throws instead of
		// returning.
		return Integer.parseInt(context.getClass().getSimpleName().split("_")[1]);
	}

	/**
	 * The resource id of the app's theme.
	 */
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}

	/**
	 * The primary colour of the context's theme.
	 */
	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		// With resolveRefs set, data holds the colour itself rather than a reference; an attribute
		// that is not found leaves it 0.
		return value.data;
	}
}
