/*
 * Helpers shared by the Robolectric screen tests. They map each gallery to its activity class and
 * asset folder, read a gallery's string arrays and photo bytes, and drive the main looper until
 * background work has delivered. They also operate long-press menus by finding the ListView inside
 * the newest dialog. useLegacyMediaStore replaces the provider behind the MediaStore authority, so
 * call it before the screen under test inserts or queries images. Everything is static and
 * stateless, except the path list kept by each registered provider instance.
 */
package com.ixlerel.dev922353.app1106765;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the screen tests share: the five galleries, waiting for background loads, and the
 * long-press menu as a user picks from it.
 */
final class Screens {

	/**
	 * Serves both as the prefix for activity class names and as the package that getIdentifier
	 * searches for resources.
	 */
	static final String PACKAGE = "com.ixlerel.dev922353.app1106765";

	private Screens() {
	}

	/** Each gallery as its screens' id and its asset folder. */
	static List<Object[]> galleries() {
		// Each row is {prefix, asset folder}. Tests append suffixes such as "_Content" to the
		// prefix for the activity class. Resource names are built the same way, as in
		// "<prefix>_photo_files".
		return Arrays.asList(new Object[][] {
				{"Photogallery_1609779642_3e5ed3abf7", "gallery_0"},
				{"Photogallery_1609779640_65ba76c3fd", "gallery_1"},
				{"Photogallery_1609779638_6cf8749d44", "gallery_2"},
				{"Photogallery_1609779637_ee05b9a698", "gallery_3"},
				{"Photogallery_1609779635_04b12a48f5", "gallery_4"}});
	}

	static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
		// Throws ClassNotFoundException when no class of that name exists under PACKAGE, and
		// ClassCastException from asSubclass when the class is not an Activity.
		return Class.forName(PACKAGE + "." + name).asSubclass(Activity.class);
	}

	static String[] array(Context context, String name) {
		// getIdentifier returns 0 when no array of that name exists, and getStringArray then
		// throws Resources.NotFoundException, so a wrong name fails loudly.
		return context.getResources().getStringArray(
				context.getResources().getIdentifier(name, "array", PACKAGE));
	}

	/** The asset path of a gallery's photo, as its screens build it. */
	static String assetPath(Context context, String gallery, String folder, int position) {
		// For gallery "G", folder "gallery_0" and position 2, this yields "G/gallery_0/" followed
		// by the third entry of G_photo_files. A position past the array's end throws
		// ArrayIndexOutOfBoundsException.
		return gallery + "/" + folder + "/" + array(context, gallery + "_photo_files")[position];
	}

	/** The bytes of a gallery's photo. */
	static byte[] photo(Context context, String gallery, String folder, int position) throws IOException {
		// The asset stream is closed by read, even when reading fails.
		return read(context.getAssets().open(assetPath(context, gallery, folder, position)));
	}

	/** Runs the main looper until the condition holds, giving background loads their time. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 250 rounds with a 20 ms sleep each give about five seconds of real time before the test
		// fails. The condition is checked after each idle, so callbacks posted from background
		// threads have run first.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Real sleep, not looper time, so background threads can make progress between idles.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Long-presses the view and picks the item with that title from the menu that opens. */
	static void pickFromLongPressMenu(View view, String title) {
		ListView items = openLongPressMenu(view);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// The first item whose toString equals the title wins, so duplicate titles always pick
			// the earliest.
			if (title.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(items).performItemClick(i);
				// Runs what the click posted, so the caller can assert on its effects right away.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no menu item " + title);
	}

	/** The titles of the long-press menu's items. */
	static String[] longPressMenu(View view) {
		ListView items = openLongPressMenu(view);
		String[] titles = new String[items.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = items.getAdapter().getItem(i).toString();
		}
		// Closes the menu so the screen is left as it was before the listing.
		ShadowDialog.getLatestDialog().dismiss();
		return titles;
	}

	/** The list of items in the menu that a long press on the view opens. */
	private static ListView openLongPressMenu(View view) {
		view.performLongClick();
		// The dialog is only shown once posted work runs. If no dialog was ever shown,
		// getLatestDialog gives null and the next line throws instead of failing the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertNotNull(items);
		return items;
	}

	/**
	 * Depth-first search in child order, returning the first ListView met, or null when the tree
	 * has none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** The intent inside a chooser, after checking that it is one. */
	static Intent chosen(Intent chooser) {
		// getNextStartedActivity gives null when nothing was started, hence the message.
		assertNotNull("no activity started", chooser);
		org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static byte[] read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = stream.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/**
	 * Plays the system's media store as an app that targets API 28 sees it, where the app may
	 * register a file by its path (Robolectric's own media store refuses that, as newer targets
	 * do). Rows are found by their path or by their content URI.
	 */
	static void useLegacyMediaStore() {
		// Every resolver call to MediaStore.AUTHORITY in the test now reaches a new
		// LegacyMediaStore instead of Robolectric's provider.
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
	}

	/**
	 * A row's id is its 1-based position in paths. Nothing is ever removed and duplicates are not
	 * merged, so inserting the same path twice gives two ids.
	 */
	public static class LegacyMediaStore extends ContentProvider {

		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Only the DATA value is kept, and any other column in values is dropped.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The id is the new list size. For example, the first insert into EXTERNAL_CONTENT_URI
			// returns that URI with "/1" appended.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
			for (int id = 1; id <= paths.size(); id++) {
				String path = paths.get(id - 1);
				// With selection arguments, only the first argument is compared with each exact
				// path, and the selection text and URI are ignored. Without them, a row matches
				// when the query URI equals EXTERNAL_CONTENT_URI plus its id. Projection and sort
				// order are ignored, so the columns are always _id and _data.
				if (selectionArgs != null ? path.equals(selectionArgs[0])
						: uri.equals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))) {
					rows.addRow(new Object[] {id, path});
				}
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Deletes and updates change nothing and report zero rows.
		 */
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
