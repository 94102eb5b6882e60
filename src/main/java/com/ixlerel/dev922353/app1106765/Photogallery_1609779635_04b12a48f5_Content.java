/*
 * Shows a swipeable gallery of images bundled as app assets, with one page per entry of the
 * photo_files string array, and lets the user toggle captions, share a photo or set it as
 * wallpaper. The pager adapter builds each page from the parallel file, title and caption arrays
 * and keeps weak references so caption changes can reach the pages that are alive. Sharing copies
 * the asset into internal storage and hands out a provider URI. Setting a wallpaper first checks
 * the write-storage permission, then either streams the asset to WallpaperManager or exports it to
 * the public Pictures folder, resolves a MediaStore URI and launches a "set as" chooser. A
 * receiver registered in onCreate and unregistered in onDestroy confirms a pending direct set, and
 * the caption state survives recreation through the saved-instance bundle.
 */
package com.ixlerel.dev922353.app1106765;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that hosts the pager and also serves as its page-change listener, so scrolling keeps
 * each page's caption state in step with captionsShown.
 */
public class Photogallery_1609779635_04b12a48f5_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one checker is shared by every instance; only isParentReachable uses it.
     */
    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of page 0.
     */
    private boolean useIntentIndex = true;

    /**
     * Read once when the instance is built; it gates the wallpaper menu entries and both wallpaper
     * paths.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private boolean canShare        = true;
    private boolean captionsEnabled = true;

    /**
     * Final so that the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager stream and cleared on failure or by the
     * receiver, so the success toast only follows a set started here.
     */
    private boolean wallpaperPending = false;
    /**
     * This initial value is overwritten in onCreate from the saved state or from captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;

    /**
     * Always set to 2, the same code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    /**
     * Obtained in onCreate and passed to every fragment that getItem builds.
     */
    private ImageCache imageCache = null;

    /**
     * Inner class, so it reads and clears the outer activity's wallpaperPending flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The wallpaper-changed broadcast fires for any change, so the flag limits the toast
            // to a set this activity began.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportToPictures(int index, boolean isWallpaper) {
        String uriname = getPhotoAssetPath(index);
        File f = null;
        Uri uri = null;
        String folder;
        String filename;

        if (uriname != "") {
            uri = Uri.parse(uriname);
            String path;

            if (uri != null) {
                path = uri.getLastPathSegment();
                filename  = path;
                // The extension keeps its dot, e.g. "fish.png" gives ".png".
                String ext = path.substring(path.lastIndexOf("."));

                // A wallpaper export replaces the base name but keeps the extension, so "fish.png"
                // becomes "wallpaper.png", or "wallpaper1.png" once uniqueFileName finds that name
                // taken.
                if (isWallpaper) {
                    if (path == null || "".equals(path)) {
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        filename = "wallpaper";
                        ext = path.substring(path.lastIndexOf("."));
                    }
                } else {
                    if (path == null || "".equals(path)) {
                        filename = "image";
                        ext = ".jpg";
                    }
                }

                // API 8 and above ask the platform for the public Pictures directory; older builds
                // put together the same path under the external storage root by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Ikan Cupang New").getAbsolutePath();
                } else {
                    folder = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New";
                }

                File folderFile = new File(folder);
                // mkdirs also creates any missing parent folders.
                if (!folderFile.exists()) {
                    folderFile.mkdirs();
                }
                String outpath = null;
                String newfile = null;

                if (folder != null)
                    newfile = uniqueFileName(folder, filename, ext);

                if (newfile != null) {
                    outpath = newfile;
                    uri = Uri.parse(outpath);
                    if (uri != null) {
                        f = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (f != null) {
                    try {
                        // openFd only works for assets stored uncompressed; otherwise it throws an
                        // IOException, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(uriname), f);
                        // The scan broadcast makes the new file visible to gallery apps and to the
                        // MediaStore lookup that follows in setWallpaperViaIntent.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        f.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. If no row exists but the file does, it inserts a row and returns
     * the new URI; otherwise it returns null. The finally block closes the cursor on every return.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filepath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media._ID
        }, MediaStore.Images.Media.DATA + "=? ", new String[]{filepath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }

            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filepath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileName(String outpath, String filename, String extension) {
        File f = null;

        String name = filename + extension;
        f = new File(outpath, name);
        int counter = 0;

        while (f.exists()) {
            counter++;
            name = filename + counter + extension;
            f = new File(outpath, name);
        }

        return "file://" + outpath + File.separator + name;
    }

    /**
     * If the write-storage permission is already granted, this sets the current page as wallpaper
     * at once. If not, it requests the permission, showing a rationale dialog first when the
     * system advises one, and the wallpaper is set later in onRequestPermissionsResult under code
     * 2.
     */
    private void checkStoragePermissionAndSet() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK and Cancel share this listener, so only the positive button goes on
                        // to request the permission; Cancel just dismisses the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1609779635_04b12a48f5_Content.this, new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
            // Returning here defers the wallpaper until the permission callback arrives.
            return;
        }
        setWallpaperFromAssets(viewPager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the current page and the next one are on screen, so both are brought
        // in line with captionsShown.
        updateFragmentState(position, captionsShown, false);
        // On the last page position + 1 is out of range, and updateFragmentState ignores it.
        updateFragmentState(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.pendingPage = null;
        updateFragmentState(position, captionsShown, false);
    }

    /**
     * After the bounds check, instantiateItem returns the page's existing fragment or builds one
     * through getItem, then applies the caption visibility to it.
     */
    private void updateFragmentState(int position, boolean show, boolean animate) {
        PhotoViewerFragment fragment;

        if (position >= 0 && position < pagerAdapter.getCount()) {
            fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(show, animate);
            }
        }
    }

    /**
     * Streams the asset to the file through an 8 KB buffer. Errors are logged and rethrown so that
     * exportToPictures can delete the partial file; the finally block closes both streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
                throw closeEx;
            }
        }
    }

    /**
     * The same listener serves both buttons, and it tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond-timestamp name
     * with the original extension, e.g. "<millis>.png", and wraps it in a content URI from the
     * package's ".provider" authority. Returns null when sharing is off, the path is empty or the
     * copy fails, so callers skip startActivity.
     */
    private Intent createShareIntent(int index) {
        if (canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String imagePath = getPhotoAssetPath(index);
            if (imagePath != "") {
                File sharedFile;
                String ext = imagePath.substring(imagePath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + ext;
                sharedFile = new File(getFilesDir(), filename);

                try (final InputStream is = getAssets().open(imagePath);
                        final FileOutputStream outputStream = new FileOutputStream(sharedFile)) {
                    final byte[] buffer = new byte[1024]; int size = 0;

                    while ((size = is.read(buffer, 0, 1024)) > 0) {
                        outputStream.write(buffer, 0, size);
                    }

                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);
                    // The read grant lets the receiving app open the content URI without holding
                    // any storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null intent yields null.
     */
    private Intent createShareChooser(int index) {
        Intent intent;
        if (canShare) {
            intent = createShareIntent(index);
            if (intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps an index to its asset path, e.g. entry "a.jpg" becomes
     * "Photogallery_1609779635_04b12a48f5/gallery_4/a.jpg". It returns "" for an out-of-range
     * index or a blank entry. getItem builds its paths with the same prefix.
     */
    private String getPhotoAssetPath(int index) {
        final String[] photo_files = getResources().getStringArray(R.array.Photogallery_1609779635_04b12a48f5_photo_files);
        if (index >= 0 && index < photo_files.length && !"".equals(photo_files[index])) {
            return "Photogallery_1609779635_04b12a48f5/gallery_4/" + photo_files[index];
        }
        return "";
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps their saved state; the map
     * lets the activity reach the pages that still exist.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Weak references keep the map from holding fragments alive after
         * the pager drops them.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> w_ref = fragments.get(position);
            // The reference is cleared but its entry stays, so later lookups see a null get() and
            // skip that page.
            if (w_ref != null) w_ref.clear();
        }

        @Override
        public final int getCount() {
            // Re-reads the array on each call; the page count is the length of the file list.
            return getResources().getStringArray(R.array.Photogallery_1609779635_04b12a48f5_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photo_files = res.getStringArray(R.array.Photogallery_1609779635_04b12a48f5_photo_files);
                String[] photo_titles = res.getStringArray(R.array.Photogallery_1609779635_04b12a48f5_photo_titles);
                String[] photo_captions = res.getStringArray(R.array.Photogallery_1609779635_04b12a48f5_photo_captions);
                // The three arrays are read with the same position, so the title and caption
                // arrays must be at least as long as the file array.
                if (photo_files != null && photo_titles != null && photo_captions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1609779635_04b12a48f5/gallery_4/"
                            + photo_files[position], photo_titles[position], photo_captions[position],
                            captionsShown, imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already attached for this position, or calls getItem to
            // make one; the map entry is then replaced with a fresh weak reference.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                WeakReference<Fragment> w_ref = fragments.get(position);
                if (w_ref != null) w_ref.clear();
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return object;
        }
    }

    /**
     * The direct WallpaperManager branch runs only when the SDK is below Gingerbread and
     * WallpaperCompat.useChooser() is false; every other case goes through setWallpaperViaIntent.
     */
    private void setWallpaperFromAssets(int index) {
        if (canSetWallpaper) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
                setWallpaperViaIntent(index);

            } else {
                String imagePath = getPhotoAssetPath(index);
                if (imagePath != "") {
                    try {
                        InputStream inputStream;
                        // Set before streaming so that the change broadcast the set causes
                        // triggers the success toast.
                        wallpaperPending = true;
                        inputStream = getResources().getAssets().open(imagePath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);

                        try {
                            wpm.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        // Cleared on failure so that an unrelated later wallpaper change shows no
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to Pictures, resolves a MediaStore URI for it and offers an
     * ACTION_ATTACH_DATA "set as" chooser. If no activity can take the chooser, it shows
     * WallpaperCompat's fallback when one exists, or else streams the asset straight to
     * WallpaperManager.
     */
    private void setWallpaperViaIntent(int index) {
        if (canSetWallpaper) {
            String imagePath = getPhotoAssetPath(index);
            if (imagePath != "") {
                // canSetWallpaper is true inside this guard, so the export is always named as a
                // wallpaper file.
                Uri uri = exportToPictures(index, canSetWallpaper);
                File f = null;

                if (uri != null) {
                    f = new File(uri.getPath());
                }
                uri = findOrInsertMediaUri(this, f);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app read and write the MediaStore entry it
                    // receives.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a task of its own.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // A fallback from WallpaperCompat takes precedence over setting the
                        // wallpaper directly.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                            return;
                        }

                        try {
                            if (imagePath != "") {
                                try {
                                    InputStream inputStream;
                                    wallpaperPending = true;
                                    inputStream = getResources().getAssets().open(imagePath);
                                    WallpaperManager wpm = WallpaperManager.getInstance(this);

                                    try {
                                        wpm.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();

                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // wallpaper could not be set directly; ignored
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        // The photo_main layout must supply R.id.pager, which onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when the theme checker matches "material".
        return themeChecker.matches(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return  getString(R.string.Photogallery_1609779635_04b12a48f5_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return  "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart, e.g.
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Caption state and the image cache are set up before the adapter exists, so the first pages
     * getItem builds start with the right values. The adapter is attached before setCurrentItem,
     * which needs a page count to jump within.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1609779635_04b12a48f5_activity_title);

        if (savedInstanceState != null) {
            // A bundle without the key defaults to showing captions.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registration here is matched by unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        // The support FragmentManager holds the page fragments and restores them after recreation.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // The margin is 16dp, which is 32 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // An "index_position" extra of -1, or no extras at all, leaves the pager on page 0.
        if (useIntentIndex) {
            int index = -1;
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                index = bundle.getInt("index_position", -1);
            }
            if (index != -1) {
                // Passing false jumps straight to the page without a smooth scroll animation.
                viewPager.setCurrentItem(index, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with registerReceiver in onCreate; without it Android reports a
        // leaked receiver when the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Entries are told apart by group id, 1 for wallpaper and 3 for share, each with item id 0,
     * which is what onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both actions work on the page currently shown in the pager.
        final int currentItem = viewPager.getCurrentItem();

        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper)
                        checkStoragePermissionAndSet();
                    break;

                case 3:
                    if (canShare) {
                        Intent chooseImg = createShareChooser(currentItem);
                        if (chooseImg != null) startActivity(chooseImg);
                    }
                    break;

                // Group 2 is consumed with no action and still returns true.
                case 2:
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off,
     * and adds a share item that always shows as a toolbar action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        MenuItem menuItem;

        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);

            if (!canSetWallpaper)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (canShare) {
            menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSet();
                break;

            case R.id.share:
                Intent chooser = createShareChooser(viewPager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                break;

            case R.id.captions:
                // The flipped value also reaches pages created later, because getItem passes
                // captionsShown to each new fragment.
                captionsShown = !captionsShown;

                int currentItem = viewPager.getCurrentItem();
                // Only the visible page animates its change; the pages off screen switch at once
                // in the loop below.
                updateFragmentState(currentItem, captionsShown, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment fragment;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragments.get(i);

                    if (weakRef != null) {
                        fragment = (PhotoViewerFragment)weakRef.get();
                    } else {
                        fragment = null;
                    }

                    // The current page was already updated above, and pages whose references have
                    // been cleared are skipped.
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under "CaptionState", the key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // Defaults to showing captions when the key is missing.
            captionsShown = inState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(inState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches permissionRequestCode. The wallpaper is set from whichever page is
        // current when the grant arrives, and a denial does nothing.
        switch (requestCode)
        {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
