/*
 * Delegates to the support FileProvider, which throws IllegalArgumentException for a file outside
 * the paths configured for the authority.
 */
package com.ixlerel.dev922353.app1106765;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs of the app's own files, for the apps a photo is shared with.
 */
public final class FileProviderWrapper {

	private FileProviderWrapper() {
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}
}
