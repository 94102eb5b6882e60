/*
 * Starts the given intent from the given activity with a plain startActivity call, adding no flags
 * or extras.
 */
package com.ixlerel.dev922353.app1106765;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that an index screen opens.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
