/*
 * Shows a swipeable pager of photos read from app assets, where each page is a fragment built from
 * three string arrays (file names, titles, captions) indexed by the same position. Caption
 * visibility is one activity-wide flag: it is saved under "CaptionState", pushed to live fragments
 * through the adapter's weak cache, and handed to new fragments in getItem. The context and
 * options menus lead to share and set-as-wallpaper. Share copies the asset into the app's files
 * directory and exposes it through FileProviderWrapper. Wallpaper first checks storage permission,
 * then either exports to public Pictures and launches an ATTACH_DATA chooser, or streams the asset
 * to WallpaperManager.
 */
package com.ixlerel.dev922353.app1106765;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import android.support.v4.view.ViewPager;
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
 * Also acts as the pager's page-change listener, so that captions on pages scrolled into view
 * follow captionsVisible.
 */
public class Photogallery_1609779637_ee05b9a698_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra of the launching
     * intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once, when the activity is constructed. It gates the context-menu entry, the
     * options item and both wallpaper paths.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled      = true;
    private boolean captionsDefault   = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only exists while the activity
     * does.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write, so that only wallpaper changes started here
     * produce the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Seeded from captionsDefault and then overwritten in onCreate or onRestoreInstanceState from
     * the saved "CaptionState" value.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Stays null until onCreate. It is set there before the adapter is created, so every fragment
     * built by getItem receives the cache.
     */
    private ImageCache imageCache = null;

    private static AndromoActivity.ThemeChecker themeChecker = new ThemeChecker();

    /**
     * Reacts to the system wallpaper-changed broadcast. Because the flag is cleared after the
     * first toast, later changes made by other apps show nothing.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1609779637_ee05b9a698_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1609779637_ee05b9a698_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per asset entry and tracks live instances per position
     * through weak references, so caption toggles can reach them without keeping destroyed pages
     * in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The key is the page position. Entries are never removed, only cleared, so a lookup can
         * return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference but keeps the map entry. Readers must therefore treat a null
            // referent as "no live fragment".
            final WeakReference<Fragment> weakRef = fragmentCache.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the array again on every call, so the page count always equals the number of
            // entries in the photo_files array.
            final Resources r = getResources();
            final String[] imgSrcs = r.getStringArray(R.array.Photogallery_1609779637_ee05b9a698_photo_files);
            return imgSrcs.length;
        }

        /**
         * Returns null when resources or any array are missing. All three arrays are indexed with
         * the same i, so titles and captions need at least as many entries as photo_files;
         * otherwise an ArrayIndexOutOfBoundsException is thrown.
         */
        @Override
        public final Fragment getItem(int i) {
            PhotoViewerFragment fragment = null;

            final Resources r = getResources();

            if (r != null) {
                final String imgSrcs[]        = r.getStringArray(R.array.Photogallery_1609779637_ee05b9a698_photo_files);
                final String imgTitles[]      = r.getStringArray(R.array.Photogallery_1609779637_ee05b9a698_photo_titles);
                final String imgDescriptions[]= r.getStringArray(R.array.Photogallery_1609779637_ee05b9a698_photo_captions);

                if (imgSrcs != null && imgTitles != null && imgDescriptions != null) {
                    // Uses the same prefix as getAssetPath, so the viewer, share and wallpaper
                    // code all open the same asset. For example, an entry "a.jpg" becomes the
                    // gallery_3 subfolder path ending in "/a.jpg".
                    final String source      = "Photogallery_1609779637_ee05b9a698/gallery_3/" + imgSrcs[i];
                    final String title       = imgTitles[i];
                    final String description = imgDescriptions[i];

                    // captionsVisible is read at creation time. This is how pages not yet built
                    // pick up the current toggle state.
                    fragment = PhotoViewerFragment.newInstance(source, title, description,
                                                    captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position, or calls getItem
            // to make a new one.
            final Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                // The cast assumes getItem only ever produces PhotoViewerFragment instances.
                final PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                final WeakReference<Fragment> weakRef = fragmentCache.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                // Replaces any older reference, so the map always points at the most recent
                // instance for the position.
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1609779637_ee05b9a698_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart. Any other style id is returned
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int id = super.getDetailOverridesResId();

        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }

        return id;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent can be reached only when the theme matches "material".
        return themeChecker.matches(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id set in onCreateContextMenu: FIRST sets the wallpaper and FIRST +
     * 2 shares. FIRST + 1 is consumed without action. Those three return true, and every other
     * group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int i = pager.getCurrentItem();
        if (i != -1) {
            switch (item.getGroupId()) {
            case Menu.FIRST:
                if (wallpaperSupported) {
                    // Goes through the permission check first, because the export path writes to
                    // shared external storage.
                    checkStoragePermissionThenSet();
                }
                break;
            case Menu.FIRST + 1:
                break;
            case Menu.FIRST + 2:
                if (shareEnabled) {
                    // A null chooser means the copy or the Uri lookup failed, so nothing is
                    // started.
                    final Intent intent = createShareChooser(i);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Set to 2 before each request, which matches the literal 2 used in the direct request and in
     * onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode;

    private Uri exportImageToStorage(final int position, boolean isWallpaper) {
        final String imagePath = getAssetPath(position);

        String fname = "";
        String ext   = ".jpg";

        Uri assetUri = null;
        Uri fileUri = null;

        if (imagePath != "") {
            assetUri = Uri.parse(imagePath);
        }

        if (assetUri != null) {
            String path = assetUri.getLastPathSegment();
            // The extension is taken from the last dot, so "sea.png" gives ".png".
            ext = path.substring(path.lastIndexOf("."));
            // Wallpaper exports are always named "wallpaper" plus the source extension.
            // uniqueFilePath then numbers them when earlier copies exist.
            if (isWallpaper) {
                if (path != null && !"".equals(path)) {
                    fname = "wallpaper";
                    ext = path.substring(path.lastIndexOf("."));
                } else {
                    fname = "wallpaper";
                    ext = ".jpg";
                }
            } else {
                if (path == null || "".equals(path)) {
                    fname = "image";
                    ext = ".jpg";
                } else {
                    fname = path;
                }
            }
        }

        if (fname != "") {
            final File dir;
            // From FROYO on, the public Pictures directory comes from the platform API. Older
            // builds assemble the same location by hand from the external storage root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Ikan Cupang New");
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New");
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }

            String absPath = dir.getAbsolutePath();

            if (absPath != null) {
                absPath = uniqueFilePath(absPath, fname, ext);
            }
            if (absPath != null) {
                fileUri = Uri.parse(absPath);
            }

            File file = null;

            if (fileUri != null) {
                file = new File(fileUri.getPath());
            }

            try {
                if (file != null) {
                    AssetManager am = getResources().getAssets();
                    // openFd throws an IOException for assets it cannot map directly, which lands
                    // in the catch below.
                    AssetFileDescriptor afd = am.openFd(imagePath);

                    copyAssetToFile(afd, file);
                    // Asks the media scanner to index the new file, so that it appears in the
                    // gallery and in MediaStore.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partially written file and reports the failure with the same toast
                // the wallpaper paths use.
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return fileUri;
    }

    /**
     * Maps a file path to a MediaStore content Uri by matching the DATA column. If a row has _ID
     * 42, the result is EXTERNAL_CONTENT_URI followed by "/42". If no row exists but the file
     * does, a new row is inserted and its Uri is returned. Otherwise the result is null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        final String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
        final String []selectionArgs = { imageFile.getAbsolutePath() };
        final String []projection    = { MediaStore.Images.ImageColumns._ID };

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);

        // The finally block closes the cursor on every return path, including the early return
        // from the match branch.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id   = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                final String idStr = String.valueOf(id);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idStr);
            } else if (imageFile.exists()) {
                // no entry yet in database, register image file as new resource
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // no entry yet in the database and file doesn't exist
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFilePath(String basePath, String fileName, String ext) {
        String path = fileName + ext;
        File f = new File(basePath, path);
        int i = 0;

        while (f.exists()) {
            i++;
            path = fileName + i + ext;
            f = new File(basePath, path);
        }

        return "file://" + basePath + File.separator + path;
    }

    /**
     * If permission is already granted, the wallpaper is set immediately from the current page.
     * Otherwise the result arrives later in onRequestPermissionsResult. When the system says a
     * rationale is due, a dialog is shown first, and only its positive button sends the request;
     * Cancel falls through the switch and does nothing.
     */
    private void checkStoragePermissionThenSet() {
        storagePermissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1609779637_ee05b9a698_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                                  Photogallery_1609779637_ee05b9a698_Content.this.storagePermissionRequestCode);
                                break;
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        } else {
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Caption state is restored before the adapter exists, so the first fragments built by
        // getItem already use the saved flag.
        super.onCreate(bundle);
        setToolbarTitle(R.string.Photogallery_1609779637_ee05b9a698_activity_title);

        if (bundle != null) {
            captionsVisible = bundle.getBoolean("CaptionState", captionsDefault);
        } else {
            captionsVisible = captionsDefault;
        }

        this.imageCache = ImageCache.getInstance(this);

        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages. At a density of 2.0 the margin is 32
        // px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        pager.setPageMargin(margin);

        pager.setAdapter(adapter);
        // Registers this activity for scroll and selection events, which drive refreshFragment.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Intent intent   = getIntent();
            Bundle bundleIn = intent.getExtras();
            int index = -1;

            // -1 stands for "no index given", which leaves the pager on its first page. A given
            // index is shown without a scroll animation.
            if (bundleIn != null)
                index = bundleIn.getInt("index_position", -1);
            if (index != -1)
                pager.setCurrentItem(index, false);
        }

        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    /**
     * Ignores indices outside 0..getCount()-1. instantiateItem returns the existing fragment for
     * the index, or builds one through getItem, and then applies the caption state.
     */
    private void refreshFragment(final int index, final boolean visible, final boolean animate) {
        if (index >= 0 && index < adapter.getCount()) {
            final PhotoViewerFragment f = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
            if (f != null) {
                f.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // During a swipe both the current page and the next one are visible, so both are updated.
        // At the last page, position + 1 is out of range and is skipped by the bounds check.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

    }

    @Override
    public final void onPageSelected(final int position) {
        pager.pendingPage = null;
        // The newly selected page gets the current caption state without animation.
        refreshFragment(position, captionsVisible, false);
    }

    /**
     * Group ids carry the meaning here, and every item uses id 0. onContextItemSelected must
     * switch on the same groups.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            contextMenu.add(Menu.FIRST, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(Menu.FIRST + 2, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions item is offered only when captions are on by default. The wallpaper
            // item is removed when wallpaper support is off.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code rather than inflated, and is shown as an icon action
            // in the toolbar.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver is removed before the activity is
        // gone.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int resId = item.getItemId();

        switch (resId) {
            case R.id.captions:
                // The current page is refreshed with animation. Other live pages are reached
                // through the weak cache without it. Pages not yet created pick up
                // captionsVisible in getItem.
                captionsVisible = !captionsVisible;
                final int curIndex = pager.getCurrentItem();
                refreshFragment(curIndex, captionsVisible, true);

                final int n = adapter.getCount();
                // The current page is skipped because it was already refreshed with animation just
                // above.
                for (int i = 0; i < n; i++) {
                    final WeakReference<Fragment> c = adapter.fragmentCache.get(i);
                    final PhotoViewerFragment f = (PhotoViewerFragment) (c != null ? c.get() : null);

                    if (i != curIndex && f != null) {
                        f.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionThenSet();
                return true;
            case R.id.share:
                // Shares the page currently shown. A failed copy produces a null chooser and
                // nothing is launched.
                final Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the only request this activity issues. Only the first result is checked
        // because a single permission is requested, and a denial does nothing.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so the flag is correct even when
            // restoration happens after onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", captionsDefault);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the caption flag so that recreation, such as rotation, keeps the user's toggle.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Streams the descriptor's contents into out in 8 KB chunks. Errors are logged and rethrown,
     * so the caller's catch can delete the file and show the failure toast. Both streams are
     * closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File out) throws IOException {
        InputStream in = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192]; // 8k buffer
            int read;

            in = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(out));

            while((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener is attached to both buttons, so callers tell OK from Cancel by the which
     * argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the asset into app-private storage under a name made from the current time in
     * milliseconds plus the source extension; at 123456 ms with ".jpg" the name is "123456.jpg".
     * The file is exposed through a content Uri with authority package name + ".provider". Any
     * exception during the copy or the Uri lookup returns null.
     */
    private Intent buildShareIntent(int currIndex) {
        if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String imagePath = getAssetPath(currIndex);
            String shareFileName;
            String shareFileExtension;

            if (imagePath != "") {
                shareFileExtension = imagePath.substring(imagePath.lastIndexOf("."));
                long tstamp = System.currentTimeMillis();
                shareFileName = tstamp + shareFileExtension;

                final File shareFile = new File(getFilesDir(), shareFileName);

                try (final InputStream in = getAssets().open(imagePath);
                        final OutputStream out = new FileOutputStream(shareFile)) {
                    final byte []buf = new byte[1024];
                    int len;

                    // The loop stops on the first read that returns 0 or less, which includes -1
                    // at the end of the stream.
                    while ((len = in.read(buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, len);
                    }

                    final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);

                    // Lets the receiving app read the content Uri without holding storage
                    // permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int currIndex) {
        if (shareEnabled) {
            final Intent si = buildShareIntent(currIndex);
            if (si != null) {
                String shareImageCaption = getString(R.string.share_using);
                // Wraps the send intent in a chooser titled with the share_using string, so the
                // user picks the target app.
                return Intent.createChooser(si, shareImageCaption);
            }
        }
        return null;
    }

    /**
     * Returns "" for a position outside the array or an empty entry. Every caller tests for ""
     * before opening the asset.
     */
    private String getAssetPath(int position) {
        final String[] assetFiles = getResources().getStringArray(R.array.Photogallery_1609779637_ee05b9a698_photo_files);
        String name = "";

        if (position >= 0 && position < assetFiles.length) {
            if (!"".equals(assetFiles[position]))
                name = "Photogallery_1609779637_ee05b9a698/gallery_3/" + assetFiles[position];
        }

        return name;
    }

    /**
     * On SDK 9 and up, or when WallpaperCompat asks for the chooser, the image goes through
     * export plus an ATTACH_DATA chooser. Otherwise the asset stream goes straight to
     * WallpaperManager. The pending flag is set first so the change broadcast triggers the success
     * toast. On an IOException the flag is reset and a failure toast is shown instead.
     */
    private void setWallpaperFromAsset(final int pos) {
        if (wallpaperSupported) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
                setAsWallpaper(pos);
            } else {
                String imagePath = getAssetPath(pos);
                if (imagePath != "") {
                    try {
                        wallpaperSetPending = true;

                        InputStream in = getResources().getAssets().open(imagePath);

                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the image, resolves its MediaStore Uri, and offers an ATTACH_DATA chooser so that
     * another app sets the wallpaper. Nothing happens when no MediaStore Uri can be found.
     */
    private void setAsWallpaper(int currIndex) {
        if (wallpaperSupported) {
            final String assetPath = getAssetPath(currIndex);

            if (assetPath != "") {
                // The flag passed is true inside this guard, so the exported file is always named
                // with the "wallpaper" base.
                final Uri exportedUri = exportImageToStorage(currIndex, wallpaperSupported);
                final File wallpaperFile = new File(exportedUri.getPath());
                final Uri uri = findMediaUri(this, wallpaperFile);

                if (uri != null) {
                    // Set descriptor for Intent
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the MediaStore entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final String title = getString(R.string.set_as_chooser_title);
                    final Intent chooser = Intent.createChooser(intent, title);
                    // NEW_TASK makes the chooser start as its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        // Launch chooser
                        startActivity(chooser);

                    } catch (ActivityNotFoundException e) {
                        // Runs only when no activity can handle the chooser. The WallpaperCompat
                        // fallback takes priority. Without it, the asset is streamed straight to
                        // WallpaperManager, with the pending flag driving the same success and
                        // failure toasts as setWallpaperFromAsset.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    wallpaperSetPending = true;

                                    InputStream in = getResources().getAssets().open(assetPath);

                                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                                    try {
                                        wpm.setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    getActivityTitleForAnalytics();

                                }
                            } catch (IOException ioe) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {

                            }
                        }
                    }
                }
            }
        }
    }
}
