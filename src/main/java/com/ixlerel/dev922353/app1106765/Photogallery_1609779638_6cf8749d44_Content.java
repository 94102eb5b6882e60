/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one PhotoViewerFragment per
 * page, with caption toggling, sharing and setting a photo as wallpaper. getPhotoPath turns a page
 * index into an asset path taken from a string array resource, and both the share and wallpaper
 * flows start from it. Caption visibility lives in captionsShown, survives recreation under
 * "CaptionState", and reaches live fragments through updateFragment and the adapter's
 * weak-reference map. A wallpaper request checks WRITE_EXTERNAL_STORAGE under request code 2. It
 * then either copies the asset to Pictures and offers an ACTION_ATTACH_DATA chooser, or streams it
 * to WallpaperManager, and a receiver registered in onCreate confirms success.
 */
package com.ixlerel.dev922353.app1106765;

import android.Manifest;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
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

public class Photogallery_1609779638_6cf8749d44_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    int currentIndex = -1;
    /**
     * Set to true here, so onCreate always honours the "index_position" extra of the launching
     * intent.
     */
    private boolean applyIntentIndex = true;
    /**
     * Wallpaper actions are offered only when FeatureFlags.isWallpaperDisabled() returns false.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share entries in both menus as well as createShareIntent and createShareChooser,
     * which return null when it is false.
     */
    private boolean shareEnabled = true;
    /**
     * When false, the captions item is removed from the options menu; it also seeds captionsShown
     * before any saved state is read.
     */
    private boolean captionsAvailable = true;
    /**
     * One instance is registered in onCreate and unregistered in onDestroy, so the same object
     * must be used for both calls.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct setStream call and cleared either on failure or by
     * WallpaperReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Later overridden in onCreate and onRestoreInstanceState from the "CaptionState" entry of a
     * saved bundle.
     */
    private boolean captionsShown = captionsAvailable;
    /**
     * Obtained in onCreate and handed to every fragment the pager adapter creates.
     */
    private ImageCache imageCache = null;
    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
    /**
     * Set to 2 by setAsWallpaper and used by the rationale dialog's request;
     * onRequestPermissionsResult matches the literal 2.
     */
    private int permissionRequestCode;

    private Uri copyToPictures(int position, boolean isWallpaper) {
        Uri uri;
        File file = null;
        String sourcePath = getPhotoPath(position);
        if (sourcePath != "") {
            uri = Uri.parse(sourcePath);
            if (uri != null) {
                String fname = uri.getLastPathSegment();
                String extension = fname.substring(fname.lastIndexOf("."));
                // With isWallpaper set, the base name is always "wallpaper" and the source
                // extension is kept. For example, "gallery_2/p3.png" becomes "wallpaper.png", or
                // "wallpaper1.png" if that file already exists.
                if (isWallpaper) {
                    if (fname != null && !"".equals(fname)) {
                        extension = fname.substring(fname.lastIndexOf("."));
                        fname = "wallpaper";
                    } else {
                        fname = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    // An empty last segment falls back to the name "image" with ".jpg".
                    if (fname == null || "".equals(fname)) {
                        fname = "image";
                        extension = ".jpg";
                    }
                }
                File path;
                // FROYO and later ask the platform for the public Pictures directory, while older
                // builds assemble the same location under the external storage root; both end in
                // the same named subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Ikan Cupang New");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New");
                }
                // The folder is created along with any missing parents on first use, so
                // uniqueFileUri can probe names inside it.
                if (!path.exists()) {
                    path.mkdirs();
                }
                String parentPath = path.getAbsolutePath();
                String destUri = null;
                if (parentPath != null) {
                    destUri = uniqueFileUri(parentPath, fname, extension);
                }
                if (destUri != null) {
                    uri = Uri.parse(destUri);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // The asset is opened as a file descriptor, and copyStream reads through
                        // that descriptor's input stream.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(sourcePath);
                        copyStream(afd, file);
                        // The scan broadcast lets the copy enter the media store, which
                        // findMediaUri then queries by the file's path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                uri = null;
            }
        } else {
            uri = null;
        }
        return uri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns the images content Uri with its _ID appended; for example, id 42 gives the base URI
     * plus "/42". If no row exists but the file does, it inserts a row holding only DATA and
     * returns the Uri from that insert. It returns null otherwise. The cursor is closed in
     * finally, including on the early return from the insert branch.
     */
    private static Uri findMediaUri(Context context, File file) {
        Uri filesUri = null;
        String path = file.getAbsolutePath();
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                    new String[]{path}, null);
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                filesUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else {
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, path);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return filesUri;
    }

    private static String uniqueFileUri(String path, String fname, String ext) {
        String fullname = fname + ext;
        File nfile = new File(path, fullname);
        int i = 0;
        while (nfile.exists()) {
            fullname = fname + (++i) + ext;
            nfile = new File(path, fullname);
        }
        return ("file://" + path + File.separator + fullname);
    }

    /**
     * With the permission already granted, it applies the wallpaper for the current page at once.
     * Otherwise it requests the permission, showing a rationale dialog first when the system says
     * one is due. The answer arrives in onRequestPermissionsResult, which applies the wallpaper to
     * whichever page is current at that moment.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK triggers the request; Cancel closes the dialog and
                                // leaves the permission unrequested.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1609779638_6cf8749d44_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Refreshes caption visibility, without animation, on the page being left and the one to its
     * right, so both halves shown during a swipe follow captionsShown. updateFragment checks
     * bounds, so position + 1 past the last page is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1609779638_6cf8749d44_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart and passes any other style
     * through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int res = super.getDetailOverridesResId();
        if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            res = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (res == R.style.DetailOverrides_UnpinnedNoImage) {
            res = R.style.DetailOverrides_PinnedNoImage;
        }
        return res;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Up navigation to a parent is offered only when the shared theme checker matches "material".
     */
    @Override
    protected boolean isParentReachable() {
        return themeChecker.matches(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the item's group id, not its item id, because onCreateContextMenu gives every
     * entry item id 0. Menu.FIRST (1) is wallpaper and 3 is share. Group 2 is consumed without
     * action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = pager.getCurrentItem();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case Menu.FIRST: {
                if (wallpaperEnabled) {
                    setAsWallpaper();
                }
                return true;
            }
            case 2: {

                return true;
            }
            case 3: {
                if (shareEnabled) {
                    // The chooser is null when sharing is disabled or copying the asset failed,
                    // and in that case nothing is started.
                    final Intent shareChooser = createShareChooser(index);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                return true;
            }
            default:
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1609779638_6cf8749d44_activity_title);
        captionsShown = (savedInstanceState != null ? savedInstanceState.getBoolean(
                "CaptionState", true) : captionsAvailable);
        imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // A 16dp gap between pages is converted to pixels for the display density; at density 2.0
        // that is 32 pixels.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // A missing extra or missing extras bundle gives -1, which leaves the pager on its default
        // page. Otherwise it jumps to the requested page without a scroll animation.
        if (applyIntentIndex) {
            int position;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position",
                        -1);
            } else {
                position = -1;
            }
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(Menu.FIRST, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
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
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.captions: {
                captionsShown = !captionsShown;
                final int currentItem = pager.getCurrentItem();
                updateFragment(currentItem, captionsShown, true);
                int count = adapter.getCount();
                for (int i = 0; i < count; ++i) {
                    // A missing map entry, or a reference cleared by destroyItem or by garbage
                    // collection, yields null, and that page is skipped.
                    PhotoViewerFragment f = (PhotoViewerFragment) (adapter.fragments.get(i) != null ? adapter.fragments.get(i).get() : null);
                    if (i != currentItem && f != null) {
                        f.setCaptionsVisible(captionsShown, false);
                    }
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                setAsWallpaper();
                break;
            }
            case R.id.share: {
                final Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean(
                    "CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * The same listener serves both OK and Cancel, so the listener must tell them apart by the
     * which argument.
     */
    private void showRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    @Override
    public void onPageSelected(int position) {
        pager.pendingPage = null;
        updateFragment(position, captionsShown, false);
    }

    /**
     * instantiateItem returns the page's existing fragment or creates one, and in both cases
     * records it in the adapter's weak map. Positions outside 0 to count minus 1 are ignored.
     */
    private void updateFragment(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (f != null) {
                f.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Copies the asset into the app's internal files directory under the current time in
     * milliseconds plus the source extension, such as "123456789.png", copying 1024 bytes at a
     * time until read returns 0 or less. It then wraps the file in a content Uri for the authority
     * of the package name plus ".provider" and grants read access to the receiving app. Any
     * exception is printed and null is returned.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            final String mimeType = "image/*";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            String path = getPhotoPath(index);
            if (path != "") {
                final String extension = path.substring(path.lastIndexOf("."));
                final String fname = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fname);
                try (InputStream inputStream = getAssets().open(path);
                        FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    int size = 1024;
                    byte[] buffer = new byte[size];
                    while (true) {
                        int read = inputStream.read(buffer, 0, size);
                        if (read <= 0) break;
                        fileOutputStream.write(buffer, 0, read);
                    }
                    Uri attachmentUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                    return shareIntent;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Indexes outside the photo array, and empty entries, give "", which every caller treats as no
     * photo. Otherwise entry "p3.jpg" becomes
     * "Photogallery_1609779638_6cf8749d44/gallery_2/p3.jpg", the same prefix getItem uses.
     */
    private String getPhotoPath(int index) {
        final String[] photoArray = getResources().getStringArray(
                R.array.Photogallery_1609779638_6cf8749d44_photo_files);
        if (index >= 0 && index < photoArray.length) {
            String photoFile = photoArray[index];
            if (!"".equals(photoFile)) {
                return "Photogallery_1609779638_6cf8749d44/gallery_2/" + photoFile;
            }
        }
        return "";
    }

    /**
     * On GINGERBREAD or later, or when WallpaperCompat asks for the chooser, the
     * copy-and-chooser path is used. Otherwise the asset stream is set directly.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperCompat.useChooser()) {
                setWallpaperFromIntent(index);
            } else {
                String path = getPhotoPath(index);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast that follows a successful set produces the success toast in
                        // WallpaperReceiver.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to Pictures under a "wallpaper" name, which applies because
     * wallpaperEnabled is true on this path. It resolves a MediaStore content Uri for the copy and
     * offers an ACTION_ATTACH_DATA chooser with read and write grants, so the chosen app sets the
     * wallpaper.
     */
    private void setWallpaperFromIntent(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(index);
            if (path != "") {
                Uri uri = copyToPictures(index, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(uri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the chooser, WallpaperCompat's fallback is
                        // shown if it has one. Otherwise the asset is streamed straight to
                        // WallpaperManager, as in applyWallpaper.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the descriptor's stream to dst through an 8192-byte buffer until read returns -1.
     * Both streams are closed in finally, input before output, and an IOException from copying or
     * closing is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor src, File dst)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Being an inner class, it reads and clears the activity's wallpaperPending. Only wallpaper
     * changes made while the flag is set produce a toast, and any other change is ignored.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Page count equals the length of the photo file array. Live fragments are tracked by position
     * through weak references, so the activity can reach them without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new HashMap<>();
        }

        /**
         * The reference is cleared but its key is kept, so lookups then see a reference whose get
         * returns null.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> f = fragments.get(position);
            if (f != null) {
                f.clear();
            }
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1609779638_6cf8749d44_photo_files).length;
        }

        /**
         * Builds the fragment from the entries at the same index of the file, title and caption
         * arrays, so the title and caption arrays must be at least as long as the file array. Each
         * fragment receives the current captionsShown and the shared image cache. It returns null
         * when resources or any array is unavailable.
         */
        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoArray = res.getStringArray(R.array.Photogallery_1609779638_6cf8749d44_photo_files);
                String[] titleArray = res.getStringArray(R.array.Photogallery_1609779638_6cf8749d44_photo_titles);
                String[] captionArray = res.getStringArray(R.array.Photogallery_1609779638_6cf8749d44_photo_captions);
                if (photoArray != null && titleArray != null && captionArray != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1609779638_6cf8749d44/gallery_2/" +
                                    photoArray[position],
                            titleArray[position], captionArray[position],
                            captionsShown, imageCache);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) obj;
                WeakReference<Fragment> old = fragments.get(position);
                if (old != null) {
                    old.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(f));
            }
            return obj;
        }

    }
}
