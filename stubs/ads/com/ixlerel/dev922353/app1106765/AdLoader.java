/*
 * Stand-in for the ad service, which is not rebuilt here: loading a content ad shows nothing.
 */
package com.ixlerel.dev922353.app1106765;

public final class AdLoader {

	private AdLoader() {
	}

	/**
	 * Loads the content ad into the screen's contentAdLayout; the stand-in loads none.
	 */
	public static void load() {
	}
}
