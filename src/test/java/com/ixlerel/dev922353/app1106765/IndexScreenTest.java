/*
 * Runs once per gallery with the gallery's screen name and asset folder, on an index screen built
 * fresh in openIndex. The tests click and long-press grid cells, then inspect the intents,
 * permission requests, files, MediaStore rows, toasts and wallpaper the screen leaves behind.
 */
package com.ixlerel.dev922353.app1106765;

import static com.ixlerel.dev922353.app1106765.Screens.array;
import static com.ixlerel.dev922353.app1106765.Screens.chosen;
import static com.ixlerel.dev922353.app1106765.Screens.pickFromLongPressMenu;
import static com.ixlerel.dev922353.app1106765.Screens.read;
import static com.ixlerel.dev922353.app1106765.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The index screen of each gallery: the thumbnail grid, opening the viewer, and set as wallpaper
 * and share from a long press.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class IndexScreenTest {

	/**
	 * Needed for the wallpaper copy; the share test runs without granting it.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> galleries() {
		return Screens.galleries();
	}

	private final String gallery;
	private final String folder;
	private Application app;
	private Activity index;
	private RecyclerView grid;

	public IndexScreenTest(String gallery, String folder) {
		this.gallery = gallery;
		this.folder = folder;
	}

	@Before
	public void openIndex() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Screens.useLegacyMediaStore();
		// setup() brings the screen to resumed, so the grid has laid out its first holders before
		// a test looks them up.
		index = Robolectric.buildActivity(Screens.screen(gallery)).setup().get();
		grid = index.findViewById(R.id.recycler);
	}

	private byte[] photo(int position) throws Exception {
		return Screens.photo(app, gallery, folder, position);
	}

	private void pick(int position, int titleRes) {
		// The menu item is matched by its shown title, the same string resource that
		// longPressOffersWallpaperAndShare checks.
		pickFromLongPressMenu(grid.findViewHolderForAdapterPosition(position).itemView, app.getString(titleRes));
	}

	private File wallpaperFile(String name) {
		// Where the screen is expected to write copies; a taken name gets a number, as in
		// "wallpaper1.jpg".
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Wallpaper Ikan Cupang New/" + name);
	}

	private String mediaStorePath(Uri uri) {
		try (Cursor cursor = app.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			// Fails the test when the URI matches no row; otherwise the DATA column of the first
			// row gives the recorded file path.
			assertTrue(cursor.moveToFirst());
			return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		}
	}

	@Test
	public void gridShowsEveryThumbnailAsASquareCell() throws Exception {
		String[] thumbnails = array(app, gallery + "_photo_index_files");
		// The adapter must hold exactly one item per name in the gallery's thumbnail array.
		assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
		int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
		// 320 x 470 px: a third of the shorter side is 106, which leaves a remainder, so 4 columns.
		assertEquals(4, columns);
		for (int i = 0; i < thumbnails.length; i++) {
			final ImageView thumbnail = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			// After the wait, a null tag shows that the drawable came either from the cache or
			// through the callback that clears it.
			waitFor(() -> thumbnail.getDrawable() != null);
			assertNull(thumbnail.getTag());
			// Cells are square, sized to the screen width split by the span count: 320 / 4 = 80 px
			// wide and high.
			assertEquals(320 / columns, thumbnail.getLayoutParams().width);
			assertEquals(320 / columns, thumbnail.getLayoutParams().height);
		}
	}

	@Test
	public void tappingAThumbnailOpensTheViewerAtThatPhoto() throws Exception {
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent viewer = shadowOf(index).getNextStartedActivity();
		assertEquals(Screens.PACKAGE + "." + gallery + "_Content", viewer.getComponent().getClassName());
		// The tapped position travels as the "index_position" extra, so the viewer opens on the
		// third photo.
		assertEquals(2, viewer.getIntExtra("index_position", -1));
		// CLEAR_TOP removes any screens above an existing viewer before it is started.
		assertTrue((viewer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		// Exactly these two items, in this order; an added or reordered item fails the test.
		assertArrayEquals(new String[] {app.getString(R.string.photo_context_menu_wallpaper), app.getString(R.string.photo_context_menu_share)},
				Screens.longPressMenu(grid.findViewHolderForAdapterPosition(0).itemView));
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
		// Granting first skips the permission request, so the pick goes straight to the copy and
		// the chooser.
		shadowOf(app).grantPermissions(WRITE);
		pick(1, R.string.photo_context_menu_wallpaper);

		Intent attach = chosen(shadowOf(index).getNextStartedActivity());
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		File copy = wallpaperFile("wallpaper.jpg");
		// The copy in Pictures must hold the same bytes as the photo at position 1.
		assertArrayEquals(photo(1), read(new FileInputStream(copy)));
		// The chooser's data URI is a MediaStore row that records the copy's path.
		assertEquals(copy.getAbsolutePath(), mediaStorePath(attach.getData()));
	}

	@Test
	public void aTakenNameGetsANumberAndAKnownFileKeepsItsMediaStoreRow() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		pick(0, R.string.photo_context_menu_wallpaper);
		chosen(shadowOf(index).getNextStartedActivity());
		ContentValues known = new ContentValues();
		known.put(MediaStore.Images.Media.DATA, wallpaperFile("wallpaper1.jpg").getAbsolutePath());
		// A row already recorded for the next numbered name, made before that file exists.
		Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);

		pick(2, R.string.photo_context_menu_wallpaper);

		// The plain name is taken, so the second copy becomes "wallpaper1.jpg", and its URI must
		// be the existing row rather than a new one.
		assertEquals(row, chosen(shadowOf(index).getNextStartedActivity()).getData());
		assertArrayEquals(photo(2), read(new FileInputStream(wallpaperFile("wallpaper1.jpg"))));
	}

	@Test
	public void withoutPermissionItIsAskedForAndADenialDoesNothing() {
		pick(1, R.string.photo_context_menu_wallpaper);

		// Without the grant, the pick ends in a request with code 2 for the write permission
		// alone.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] {WRITE}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
		shadowOf(index).getNextStartedActivity(); // the system's permission dialog
		index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		// An empty result array, as a cancelled request delivers, must be handled like a denial.
		index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[0]);
		assertNull(shadowOf(index).getNextStartedActivity());
		// Neither answer may start the chooser or leave a copy behind.
		assertFalse(wallpaperFile("wallpaper.jpg").exists());
	}

	@Test
	public void theRationaleDialogAsksOnlyFromItsPositiveButtonAndAGrantGoesOn() throws Exception {
		// Makes the screen show its own explanation dialog before it asks.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		pick(2, R.string.photo_context_menu_wallpaper);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the explanation with its negative button must leave the permission
		// unrequested.
		assertNull(shadowOf(index).getLastRequestedPermission());

		pick(2, R.string.photo_context_menu_wallpaper);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the positive button sends the request, again with code 2.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		shadowOf(index).getNextStartedActivity(); // the system's permission dialog
		shadowOf(app).grantPermissions(WRITE);
		// A grant reported for code 2 carries on with the pending wallpaper action for position 2
		// without a new pick.
		index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});

		assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(index).getNextStartedActivity()).getAction());
		assertArrayEquals(photo(2), read(new FileInputStream(wallpaperFile("wallpaper.jpg"))));
	}

	@Test
	public void whenNothingHandlesTheChooserTheWallpaperIsSetDirectly() throws Exception {
		// SET_WALLPAPER is granted too, because on this path the app writes the wallpaper itself.
		shadowOf(app).grantPermissions(WRITE, Manifest.permission.SET_WALLPAPER);
		// With activity checking on, an intent that no activity resolves cannot be started, so the
		// chooser fails.
		shadowOf(app).checkActivities(true);
		pick(0, R.string.photo_context_menu_wallpaper);
		// No toast yet, because success is reported only once the wallpaper change is broadcast.
		assertNull(ShadowToast.getLatestToast());
		// the placeholder photos are 64 px squares
		assertEquals(64, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

		// Sends the broadcast that follows a wallpaper change; idling the main looper delivers it
		// to the screen's receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// Only the change started here is reported.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void shareSendsTheProviderUriThatReadsThePhoto() throws Exception {
		// Share is picked with no permission granted, unlike the wallpaper tests.
		pick(1, R.string.photo_context_menu_share);

		Intent send = chosen(shadowOf(index).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the provider's authority followed by the asset path of photo 1, the
		// form FileAssetProvider.openAssetFile reads.
		assertEquals("content://" + Screens.PACKAGE + ".provider.FileAssetProvider/" + Screens.assetPath(app, gallery, folder, 1), stream.toString());
		assertEquals("image/jpeg", app.getContentResolver().getType(stream));
		// Reading through the resolver goes through openAssetFile, and the bytes must match the
		// packaged photo.
		assertArrayEquals(photo(1), read(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void theProviderRefusesAMissingAsset() {
		Uri missing = Uri.parse("content://" + Screens.PACKAGE + ".provider.FileAssetProvider/" + gallery + "/none.jpg");
		try {
			app.getContentResolver().openInputStream(missing);
			org.junit.Assert.fail();
		} catch (java.io.FileNotFoundException expected) {
			// The provider puts the URI into the message, so it is never null here.
			assertNotNull(expected.getMessage());
		}
	}
}
