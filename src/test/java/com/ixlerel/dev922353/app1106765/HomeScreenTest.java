/*
 * Robolectric tests of navigation. They start the activity that the package manager names as
 * launcher, click the home list and Up, and check the intents each screen starts.
 * Screens.galleries() must list the gallery screen names in the same order as the home list.
 */
package com.ixlerel.dev922353.app1106765;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen as the launcher opens it, the galleries it opens, and Up back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private Activity launch() throws Exception {
		// The launcher class is resolved from the manifest rather than named here, so the test
		// follows whichever screen the launcher entry points to.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() drives the activity through create, start and resume, so the list is filled
		// before it is read.
		return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
	}

	@Test
	public void theLauncherOpensTheHomeScreenListingTheFiveGalleries() throws Exception {
		ListView galleries = launch().findViewById(R.id.galleries);
		assertEquals(5, galleries.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals("Gallery " + (i + 1), galleries.getAdapter().getItem(i));
		}
	}

	@Test
	public void tappingAGalleryOpensItsIndexScreenWithItsTitle() throws Exception {
		Activity home = launch();
		ListView galleries = home.findViewById(R.id.galleries);
		for (int i = 0; i < 5; i++) {
			String gallery = (String) Screens.galleries().get(i)[0];
			// Each click leaves one started intent on the home shadow, and getNextStartedActivity
			// removes it, so every loop turn reads its own.
			shadowOf(galleries).performItemClick(i);
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(Screens.PACKAGE + "." + gallery, opened.getComponent().getClassName());

			Activity index = Robolectric.buildActivity(Screens.screen(gallery), opened).setup().get();
			// The index screen must carry the same title text that the home list showed for it.
			assertEquals(galleries.getAdapter().getItem(i), index.getTitle().toString());
		}
	}

	@Test
	public void upFromAnIndexScreenAndFromAViewerReturnsHome() throws Exception {
		for (Object[] gallery : Screens.galleries()) {
			// Every gallery has two screens, its index and its viewer named with the "_Content"
			// suffix, and both must offer Up to home.
			for (String screen : new String[] {(String) gallery[0], gallery[0] + "_Content"}) {
				Activity activity = Robolectric.buildActivity(Screens.screen(screen)).setup().get();
				ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
				assertTrue(bar.isShowing());
				assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

				shadowOf(activity).clickMenuItem(android.R.id.home);
				Intent up = shadowOf(activity).getNextStartedActivity();
				assertEquals(Activity_000.class.getName(), up.getComponent().getClassName());
				// CLEAR_TOP makes Up return to the existing home screen and removes the screens
				// above it.
				assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			}
		}
	}

	@Test
	public void theHomeScreenHasNoUp() throws Exception {
		Activity home = launch();
		assertEquals(0, ((AppCompatActivity) home).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(home).clickMenuItem(android.R.id.home);
		// With isParentReachable() false, the base class passes the click on, and nothing may be
		// started.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void onlyTheAppThemeMatchesItsName() throws Exception {
		Activity home = launch();
		AndromoActivity.ThemeChecker checker = new AndromoActivity.ThemeChecker();
		assertTrue(checker.matches(home, "material"));
		assertFalse(checker.matches(home, "holo"));
	}
}
