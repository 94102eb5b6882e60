/*
 * Stand-in for the ad service's settings, which is not rebuilt here: the content-ad mode that the
 * screens read before they load an ad.
 */
package com.ixlerel.dev922353.app1106765;

public final class AppConstants {

	private AppConstants() {
	}

	public static final class AdConstants {

		public static final int contentAdMode = 0;

		private AdConstants() {
		}
	}
}
