/*
 * Runs every test once per row of Screens.galleries, opening that gallery's "_Content" activity
 * with an optional "index_position" extra. It checks the pages' titles and captions, the captions
 * toggle and its survival across recreation, and the wallpaper and share flows. open stores the
 * controller, activity and pager in fields that the other helpers read, so every test must call
 * open or openAt first. setUp installs the legacy media store and empties FileProvider's static
 * cache, so each test's provider roots resolve against its own application.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The viewer of each gallery: paging through the photos with their titles and captions, the
 * captions toggle, and set as wallpaper and share from the menus.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ViewerScreenTest {

	/**
	 * Tests that want the wallpaper or long-press flows to proceed grant this first; without it
	 * the screen asks for it, as the last test shows.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * "{0}" names each run after its gallery prefix.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> galleries() {
		return Screens.galleries();
	}

	private final String gallery;
	private final String folder;
	private Application app;
	private ActivityController<? extends Activity> controller;
	private Activity viewer;
	private PhotoViewPager pager;

	/**
	 * Receives one row of Screens.galleries: the prefix, then the asset folder.
	 */
	public ViewerScreenTest(String gallery, String folder) {
		this.gallery = gallery;
		this.folder = folder;
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Screens.useLegacyMediaStore();
		// FileProvider keeps its roots in a static map that outlives each test's application.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	private void open(Intent intent) throws Exception {
		// setup drives the activity through create, start and resume. The idle in this method then
		// lets the pager build its first pages.
		controller = Robolectric.buildActivity(Screens.screen(gallery + "_Content"), intent).setup();
		viewer = controller.get();
		// This reference belongs to the current activity and must be fetched again after a
		// recreate.
		pager = viewer.findViewById(R.id.pager);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void openAt(int position) throws Exception {
		// Without this extra the viewer opens at position 0.
		open(new Intent().putExtra("index_position", position));
	}

	/** The page view that the pager holds for a position, made if it is not live. */
	private View page(int position) {
		PagerAdapter adapter = pager.getAdapter();
		// startUpdate and finishUpdate bracket instantiateItem as the pager does itself.
		// finishUpdate commits any fragment added, and the idle lets it create its view, so
		// getView is not null afterwards.
		adapter.startUpdate(pager);
		PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
		adapter.finishUpdate(pager);
		shadowOf(Looper.getMainLooper()).idle();
		return fragment.getView();
	}

	private boolean captionsShown(int position) {
		// INVISIBLE and GONE both count as hidden.
		return page(position).findViewById(R.id.captions).getVisibility() == View.VISIBLE;
	}

	private byte[] photo(int position) throws Exception {
		return Screens.photo(app, gallery, folder, position);
	}

	private void selectMenuItem(int id) {
		// Selects the options item as the menu would, then runs what the handler posted.
		shadowOf(viewer).clickMenuItem(id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensAtTheGivenPhotoAndPagesThroughAllWithTitlesAndCaptions() throws Exception {
		// Needs at least three photos in every gallery.
		openAt(2);
		assertEquals(2, pager.getCurrentItem());
		String[] files = array(app, gallery + "_photo_files");
		String[] titles = array(app, gallery + "_photo_titles");
		String[] captions = array(app, gallery + "_photo_captions");
		assertEquals(files.length, pager.getAdapter().getCount());
		// Walking down from the last photo visits every page, including those created far from the
		// start position.
		for (int i = files.length - 1; i >= 0; i--) {
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			View page = page(i);
			final ImageView photo = page.findViewById(R.id.photo);
			// The photo is decoded in the background, so this idles until the drawable arrives
			// instead of asserting at once.
			waitFor(() -> photo.getDrawable() != null);
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
			assertEquals(captions[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
			assertTrue(captionsShown(i));
		}
		// The screen title comes from the string "<prefix>_activity_title".
		assertEquals(app.getString(app.getResources().getIdentifier(gallery + "_activity_title", "string", Screens.PACKAGE)),
				viewer.getTitle().toString());
	}

	@Test
	public void withoutAnIndexPositionItOpensAtTheFirstPhoto() throws Exception {
		open(new Intent());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void theCaptionsItemHidesAndShowsCaptionsOnEveryPage() throws Exception {
		openAt(0);
		selectMenuItem(R.id.captions);
		// Page 1 is a live neighbour and hides at once. Only the current page fades, which is why
		// it is checked after a second of looper time.
		assertFalse("the other live page at once", captionsShown(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse("the current page after its fade", captionsShown(0));
		// Passing false skips the smooth scroll. Page 2 is created after the toggle, which shows
		// that new pages read the shared caption state.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("a page made later", captionsShown(2));

		selectMenuItem(R.id.captions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(captionsShown(2));
		assertTrue(captionsShown(1));
	}

	@Test
	public void theCaptionStateSurvivesTheScreenBeingRecreated() throws Exception {
		openAt(1);
		selectMenuItem(R.id.captions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// recreate destroys the activity and builds a new one from the saved state, so viewer and
		// pager must be read again.
		viewer = controller.recreate().get();
		pager = viewer.findViewById(R.id.pager);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, pager.getCurrentItem());
		assertFalse(captionsShown(1));
		assertFalse(captionsShown(2));
	}

	@Test
	public void setAsWallpaperFromTheMenuExportsTheCurrentPhotoToTheSetAsChooser() throws Exception {
		// Granted beforehand so the menu item exports right away instead of asking for permission.
		shadowOf(app).grantPermissions(WRITE);
		openAt(1);
		selectMenuItem(R.id.set_as_wallpaper);

		Intent attach = chosen(shadowOf(viewer).getNextStartedActivity());
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertNotNull(attach.getData());
		// The exported copy must match the asset byte for byte.
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Wallpaper Ikan Cupang New/wallpaper.jpg");
		assertArrayEquals(photo(1), read(new FileInputStream(copy)));
	}

	@Test
	public void aLongPressOnThePhotoSetsItAsWallpaperOrSharesIt() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		openAt(2);
		View photo = page(2).findViewById(R.id.photo);

		pickFromLongPressMenu(photo, app.getString(R.string.photo_context_menu_wallpaper));
		// Started activities are consumed from a queue, so each pick must be checked before the
		// next.
		assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(viewer).getNextStartedActivity()).getAction());

		pickFromLongPressMenu(photo, app.getString(R.string.photo_context_menu_share));
		Intent send = chosen(shadowOf(viewer).getNextStartedActivity());
		// The shared URI is read through the content resolver, as a receiving app would read it.
		assertArrayEquals(photo(2), read(app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))));
	}

	@Test
	public void theShareIconSendsACopyThroughTheFileProvider() throws Exception {
		openAt(1);
		// Clicks the toolbar's own button as a user would, unlike clickMenuItem. If the item sat
		// in the overflow menu, no such view would be found and share would be null.
		ActionMenuItemView share = findMenuItemView(viewer.getWindow().getDecorView(), R.id.share);
		assertNotNull(share.getItemData().getIcon());
		share.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent send = chosen(shadowOf(viewer).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The read grant lets the receiving app open the URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Screens.PACKAGE + ".provider", stream.getAuthority());
		assertArrayEquals(photo(1), read(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void aShareFromTheMenuWhoseCopyFailsStartsNothing() throws Exception {
		openAt(0);
		File files = viewer.getFilesDir();
		// Replacing the files folder with a plain file makes creating the copy's folder fail.
		// delete only removes an empty folder, which the assertion guards.
		assertTrue("a plain file where the copy's folder should be", files.delete() && files.createNewFile());

		selectMenuItem(R.id.share);
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void withoutPermissionItIsAskedForAndADenialDoesNothing() throws Exception {
		openAt(0);
		selectMenuItem(R.id.set_as_wallpaper);

		// Request code 2 is the one this callback is then given.
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		// The request is queued like a started activity and must be taken off, or the last check
		// would see it.
		shadowOf(viewer).getNextStartedActivity(); // the system's permission dialog
		// The denial is delivered by calling the callback directly, with the same request code.
		viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	/**
	 * Depth-first search for the first action item view with that id, or null when the tree has
	 * none.
	 */
	private static ActionMenuItemView findMenuItemView(View view, int itemId) {
		if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
			return (ActionMenuItemView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ActionMenuItemView found = findMenuItemView(((ViewGroup) view).getChildAt(i), itemId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
