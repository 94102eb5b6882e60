/*
 * Holds a single fixed switch; its constant false keeps the wallpaper items and actions on every
 * screen.
 */
package com.ixlerel.dev922353.app1106765;

/**
 * The app's feature switches.
 */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	/**
	 * True removes the wallpaper menu items and actions from every screen. This app ships with
	 * the wallpaper feature on.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
