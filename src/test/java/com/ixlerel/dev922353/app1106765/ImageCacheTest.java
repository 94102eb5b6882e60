/*
 * Checks ImageCache and ImageLoadCallback together. Two views ask for one photo, one is rebound
 * before the decode ends, and only the other gets the drawable, after which the photo is cached.
 */
package com.ixlerel.dev922353.app1106765;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The background loads behind thumbnails and pages, where a view may be rebound to another photo
 * before its load ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	private static final String PATH = "Photogallery_1609779642_3e5ed3abf7/gallery_0/photo_1.jpg";

	@Test
	public void aLoadLandsOnlyOnAViewStillWaitingForItAndIsThenCached() throws Exception {
		Field instance = ImageCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static singleton makes the first request miss, even if an earlier test
		// already cached this photo.
		instance.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		ImageCache cache = ImageCache.getInstance(app);

		ImageView rebound = new ImageView(app);
		rebound.setTag(PATH);
		assertNull(cache.loadDrawable(PATH, new ImageLoadCallback(rebound, PATH)));
		// Rebinding after the request, but before the decode ends, makes this view's callback find
		// a different tag.
		rebound.setTag("another photo");
		final ImageView waiting = new ImageView(app);
		waiting.setTag(PATH);
		assertNull(cache.loadDrawable(PATH, new ImageLoadCallback(waiting, PATH)));

		Screens.waitFor(() -> waiting.getDrawable() != null);
		// Gives the rebound view's decode time to finish; idling the main looper then runs its
		// posted callback, so the checks below come after it.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(waiting.getTag());
		assertNull(rebound.getDrawable());
		assertEquals("another photo", rebound.getTag());
		assertNotNull("cached, so returned at once", cache.loadDrawable(PATH, new ImageLoadCallback(rebound, PATH)));
	}
}
