/*
 * Shows a gallery of bundled photo assets as swipeable full-screen pages and lets the user toggle
 * captions, share a photo, or set it as wallpaper. The pager adapter builds one viewer fragment
 * per entry of the photo file string array, pairing it with the matching title and caption, and
 * records each fragment by position in a weak-reference map. Caption visibility is kept in one
 * activity field, pushed into fragments on creation, page scroll and menu toggles, and saved under
 * "CaptionState". Setting a wallpaper first checks storage permission, then either streams the
 * asset straight to WallpaperManager or copies it into a public Pictures folder and offers an
 * ACTION_ATTACH_DATA chooser. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast when a wallpaper change arrives while a direct set is pending.
 */
package com.ixlerel.dev922353.app1106765;

import android.Manifest;
import android.app.Dialog;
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
import android.view.MenuInflater;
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
 * Detail activity that hosts the photo pager and listens to its page changes to keep caption state
 * in step across pages.
 */
public class Photogallery_1609779642_3e5ed3abf7_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Shared by all instances; isParentReachable asks it whether this activity matches the
     * "material" parent check.
     */
    private static AndromoActivity.ThemeChecker parentChecker = new AndromoActivity.ThemeChecker();

    int currentPosition = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentPosition = true;
    /**
     * Fixed when the activity is constructed; gates the wallpaper menu items and both wallpaper
     * paths, which return at once when it is false.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before WallpaperManager.setStream and reset on IOException or by the receiver
     * after it shows the toast, so only changes this activity started in the direct path produce
     * the success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts equal to captionsAllowed; onCreate and onRestoreInstanceState replace it with the
     * saved value when one exists.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Obtained in onCreate and handed to every fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    /**
     * Both are null until onCreate assigns them, so menu and page callbacks depend on onCreate
     * having run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Copies the asset at position into a fixed subfolder of the public Pictures directory under a
     * non-colliding name and asks the media scanner to index it. Returns null only when the index
     * has no asset; otherwise the computed file URI is returned whether or not the copy succeeded,
     * and a failed copy deletes the target and shows a toast.
     */
    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        // Copy full res photo to external storage
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri sourceImageUri = Uri.parse(assetPath);
            if (sourceImageUri != null) {
                String fileName = sourceImageUri.getLastPathSegment();
                // Takes everything from the last dot of the last path segment, so
                // "gallery_0/sunset.jpg" gives ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies keep the extension but take the base name "wallpaper", so
                // "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that exists.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                String applicationRootFolder = "";

                // Froyo and later ask the platform for the public Pictures directory; older
                // versions build the same path by hand from the storage root. Both end in the same
                // subfolder, which is created on first use.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    applicationRootFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Wallpaper Ikan Cupang New";
                } else {
                    applicationRootFolder = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New";
                }

                File applicationRoot = new File(applicationRootFolder);
                if (!applicationRoot.exists()) {
                    applicationRoot.mkdirs();
                }
                String storagePath = applicationRoot.getAbsolutePath();

                Uri targetImageUri;

                if (storagePath != null) {
                    // Appends a number to the base name until no file with that name exists, so an
                    // earlier copy is never overwritten.
                    String fileUriString = buildUniqueFileUri(storagePath, fileName, fileExtension);
                    if (fileUriString != null) {
                        targetImageUri = Uri.parse(fileUriString);
                    } else {
                        targetImageUri = null;
                    }
                } else {
                    targetImageUri = null;
                }

                File targetFile = null;
                if (targetImageUri != null) {
                    targetFile = new File(targetImageUri.getPath());
                }

                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the handler below.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // Make the file visible in the gallery
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetImageUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return targetImageUri;
            }
        }

        return null;
    }

    /**
     * Looks up the media store URI of an image file, inserting the file if it is not yet known.
     *
     * @param context the context
     * @param imageFile the file
     * @return the URI, or null if the file does not exist
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Finds the media store row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the external images URI, so id 42 gives that URI
                // followed by "/42".
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                // Only a file that exists on disk is inserted as a new media store row; the insert
                // returns the new row's URI.
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            // Runs for every return path above, so the cursor is closed whether a row was found,
            // inserted or not.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String buildUniqueFileUri(String path, String baseFileName, String extension) {
        String candidateFileName = baseFileName + extension;
        File targetFile = new File(path, candidateFileName);
        int fileNameIndex = 0;
        while (targetFile.exists()) {
            fileNameIndex++;
            candidateFileName = baseFileName + fileNameIndex + extension;
            targetFile = new File(path, candidateFileName);
        }
        return "file://" + path + File.separator + candidateFileName;
    }

    /**
     * Stored in a field so the anonymous dialog listener can pass it on; its value 2 must match
     * the case in onRequestPermissionsResult, which resumes the wallpaper flow after the user
     * answers.
     */
    private int storagePermissionRequestCode;

    /**
     * Sets the current page as wallpaper at once when write access to external storage is already
     * granted; otherwise requests it, possibly after a rationale dialog, and leaves the rest to
     * onRequestPermissionsResult.
     */
    private void checkStoragePermissionThenSetWallpaper(){
        final int permissionRequestCode = 2;
        storagePermissionRequestCode = permissionRequestCode;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // The same listener serves both dialog buttons, so the permission is requested
                // only when the positive button was pressed.
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == Dialog.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1609779642_3e5ed3abf7_Content.this,
                                            new String[]{
                                                    Manifest.permission
                                                            .WRITE_EXTERNAL_STORAGE
                                            },
                                            storagePermissionRequestCode);
                                }
                            }
                        });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Pushes caption visibility to the fragment at position. Out-of-range positions, such as
     * position + 1 on the last page, are ignored; instantiateItem returns the adapter's existing
     * fragment or creates one, and records it in fragmentRefs.
     */
    private void refreshFragment(int position, boolean showCaptions, boolean animateTextChange) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (photoFragment != null) {
                photoFragment.setCaptionsVisible(showCaptions, animateTextChange);
            }
        }
    }

    /**
     * Copies an asset to a file.
     *
     * @param afd asset file descriptor
     * @param outFile target file
     * @throws IOException I/O Exception
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile)
            throws IOException {
        OutputStream output = null;
        InputStream input = null;
        try {
            byte[] buffer = new byte[8192];
            int chunkSize = 0;
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((chunkSize = input.read(buffer)) != -1) {
                output.write(buffer, 0, chunkSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows message in a dialog whose OK and Cancel buttons both call okListener, which tells them
     * apart by the button id.
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(
                message)
                .setPositiveButton(android.R.string.ok, okListener).
                setNegativeButton(android.R.string.cancel, okListener).create().show();
    }

    /**
     * Returns null when sharing is off, the index has no asset, or copying fails; every exception
     * is logged. The asset is copied into private files under the current time in milliseconds
     * plus its extension. For example, a ".jpg" asset at 12345 ms becomes "12345.jpg".
     */
    private Intent createShareIntent(int index) {
        if (!shareEnabled) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            // Copy the asset to a private file that can be shared through the file provider
            String fileName = assetPath.substring(assetPath.lastIndexOf("."));
            fileName = System.currentTimeMillis() + fileName;
            File file = new File(this.getFilesDir(), fileName);
            try (InputStream is = getAssets().open(assetPath);
                    FileOutputStream fos = new FileOutputStream(file)) {
                int size = 1024;
                byte[] buffer = new byte[size];
                // Copies in 1 KB reads until read returns no more bytes; try-with-resources closes
                // both streams even when a copy fails.
                for (int len; (len = is.read(buffer, 0, 1024)) > 0; ) {
                    fos.write(buffer, 0, len);
                }

                // The file provider turns the private file into a content URI under the package
                // name plus ".provider"; the read grant flag lets the receiving app open it.
                Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                return intent;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with the share_using string; returns null
     * whenever createShareIntent does.
     */
    private Intent createShareChooser(int index) {
        if (!shareEnabled) {
            return null;
        }

        Intent intent = createShareIntent(index);
        if (intent != null) {
            return Intent.createChooser(intent, getString(R.string.share_using));
        } else {
            return null;
        }
    }

    /**
     * Maps a page index to its asset path inside the gallery folder, for example entry "a.jpg"
     * becomes ".../gallery_0/a.jpg". Out-of-range indexes and blank entries give an empty string,
     * which every caller checks before using the path.
     */
    private String getPhotoAssetPath(int index) {
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1609779642_3e5ed3abf7_photo_files);
        if (index >= 0 && index < fileNames.length && !"".equals(fileNames[index])) {
            return "Photogallery_1609779642_3e5ed3abf7/gallery_0/" + fileNames[index];
        } else {
            return "";
        }
    }

    /**
     * Before Gingerbread, when WallpaperCompat does not ask for a chooser, the asset is streamed
     * straight into WallpaperManager; every other case goes through the chooser path.
     */
    private void setWallpaper(int index) {
        if (!wallpaperSupported) {
            return;
        }

        // Set wallpaper
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && (!WallpaperCompat.useChooser())) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // the flag true and shows the success toast.
                    wallpaperPending = true;
                    // Create an input stream to read your asset file
                    InputStream inputStream = getResources().getAssets().open(assetPath);
                    // Use WallpaperManager class to set wallpaper
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaChooser(index);
        }
    }

    /**
     * Copies the photo into public Pictures, resolves its media store URI and offers an
     * ACTION_ATTACH_DATA chooser so another app can apply it. When no activity can take the
     * chooser, it uses the WallpaperCompat fallback or streams the asset to WallpaperManager
     * directly.
     */
    private void setWallpaperViaChooser(int index) {
        if (!wallpaperSupported) {
            return;
        }

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return;
        }

        // wallpaperSupported is always true here because of the early return above, so the copy is
        // named "wallpaper" plus a number.
        Uri imageUri = copyPhotoToPictures(index, wallpaperSupported);
        Uri mediaUri = getMediaStoreUri(this, new File(imageUri.getPath()));
        // Without a media store URI no chooser is shown and the method ends silently.
        if (mediaUri != null){
            Intent setWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);

            setWallpaper.setDataAndType(mediaUri, "image/*");
            setWallpaper.putExtra("mimeType", "image/*");
            // Grants the chosen app access to the media store row it receives.
            setWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(setWallpaper, getString(R.string.set_as_chooser_title));
            // Needed because the chooser is started with the flags set on the chooser intent
            // itself.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Reached only when no activity can handle the chooser intent.
                if (WallpaperCompat.hasFallback()) {
                    WallpaperCompat.showFallback(this);
                } else {
                    try {
                        // Fall back to the wallpaper manager
                        if (assetPath != "") {
                            try {
                                // Same direct path as in setWallpaper, so the receiver can report
                                // success.
                                wallpaperPending = true;
                                // Create an input stream to read your asset file
                                InputStream inputStream = getResources().getAssets().open(assetPath);
                                // Use WallpaperManager class to set wallpaper
                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }

                                getActivityTitleForAnalytics();

                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // Ignored
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1609779642_3e5ed3abf7_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Replaces the two unpinned detail styles from the base class with their pinned variants and
     * passes any other style through unchanged.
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.matches(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // group ids 1 and 3 match the items added in onCreateContextMenu; group 2 is consumed
        // without any action.
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        checkStoragePermissionThenSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(currentIndex);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1609779642_3e5ed3abf7_activity_title);

        // A recreated activity keeps the user's caption choice; a fresh start uses
        // captionsAllowed.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", captionsAllowed) : captionsAllowed;

        imageCache = ImageCache.getInstance(this);

        // Register for a wallpaper change message
        final IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver exists exactly as long as
        // the activity.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // Set a page margin between the panes
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMarginPx);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // The extra is read only when present; -1 means none, and the pager then stays on the
        // first page.
        if (useIntentPosition) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                viewPager.setCurrentItem(position, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Group ids chosen here are the ones onContextItemSelected switches on.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Removes the menu items for features switched off in this activity, leaving the
            // inflated menu otherwise unchanged.
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Add menu item
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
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

        // Unregister wallpaper change receiver
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.captions:
                // Flips caption state, animates the change on the current page, then updates every
                // other live fragment without animation so offscreen pages match when swiped in.
                captionsVisible = !captionsVisible;
                int index = viewPager.getCurrentItem();

                refreshFragment(index, captionsVisible, true);

                // Refresh offscreen fragments as well
                for (int i = 0; i < pagerAdapter.getCount(); i ++) {
                    Fragment fragment = null;
                    // Entries are missing or cleared for pages the adapter has destroyed; those
                    // pages get the current state from getItem when they are created again.
                    WeakReference<Fragment> fragmentReference = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentReference != null) {
                        fragment = fragmentReference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != index && photoFragment != null) {
                        photoFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                checkStoragePermissionThenSetWallpaper();
                return true;

            case R.id.share:
                int currentIndex = viewPager.getCurrentItem();
                Intent intent = createShareChooser(currentIndex);
                if (intent != null) {
                    startActivity(intent);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe two pages are on screen, the one at position and the next, so both are
        // kept in step with the caption state.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears viewPager.pendingPage before refreshing the page at position.
        viewPager.pendingPage = null;
        refreshFragment(
                position,
                captionsVisible, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to true here, whereas onCreate falls back to captionsAllowed.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
            // Read back by onCreate and onRestoreInstanceState after the activity is recreated.
            outState.putBoolean("CaptionState", captionsVisible);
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
     * Creates one viewer fragment per photo file entry and remembers the fragment for each
     * position so the activity can reach offscreen pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by page position, written by instantiateItem, cleared by
         * destroyItem and read when captions are toggled.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentReference = fragmentRefs.get(position);
            if (fragmentReference != null) {
                fragmentReference.clear();
            }
        }

        @Override
        public int getCount() {
            // Re-reads the string array on each call; the page count is its length, including
            // blank entries.
            String[] fileNames = getResources().getStringArray(R.array.Photogallery_1609779642_3e5ed3abf7_photo_files);
            return fileNames.length;
        }

        @Override
        public Fragment getItem(int position) {

            Resources res = getResources();
            if (res == null) {
                return null;
            }

            // The titles and captions arrays must be index-aligned with the file names and at
            // least as long, or indexing by position throws.
            String[] fileNames = res.getStringArray(R.array.Photogallery_1609779642_3e5ed3abf7_photo_files);
            String[] titles = res.getStringArray(R.array.Photogallery_1609779642_3e5ed3abf7_photo_titles);
            String[] descriptions = res.getStringArray(R.array.Photogallery_1609779642_3e5ed3abf7_photo_captions);

            if (fileNames == null || titles == null || descriptions == null) {
                return null;
            }

            String assetPath = "Photogallery_1609779642_3e5ed3abf7/gallery_0/" + fileNames[position];
            return PhotoViewerFragment.newInstance(
                    assetPath,
                    titles[position],
                    descriptions[position],
                    captionsVisible, imageCache);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for this position is cleared before the current fragment is
            // recorded, so the map holds one live entry per page.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentReference = fragmentRefs.get(position);
                if (fragmentReference != null) {
                    fragmentReference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return obj;
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        /**
         * Registered for every wallpaper change on the device, but shows the toast only while this
         * activity has a direct set pending, then resets the flag.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
