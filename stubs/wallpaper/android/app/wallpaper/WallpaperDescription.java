/*
 * Stand-in for the API 36 class that Robolectric's WallpaperManager shadow touches and that
 * android-all 15 lacks. On the test class path only; an empty class is enough.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
