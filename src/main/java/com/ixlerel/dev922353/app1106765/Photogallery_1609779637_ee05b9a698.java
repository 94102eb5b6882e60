/*
 * Shows a scrollable grid of photo thumbnails taken from app assets, opens a detail screen for a
 * tapped photo, and offers wallpaper and share actions from a long-press menu. ThumbnailAdapter
 * loads each thumbnail through ImageCache and reports taps and menu choices back to the activity
 * by adapter position. The wallpaper path checks write-storage permission first, then either
 * streams the asset straight to WallpaperManager or copies it into a public Pictures folder,
 * registers it with MediaStore and opens a "set as" chooser. The position to act on is kept in
 * selectedItem across the permission request, and wallpaperPending tells the broadcast receiver
 * whether a wallpaper change came from this screen.
 */
package com.ixlerel.dev922353.app1106765;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1609779637_ee05b9a698 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Read once when the class loads; it controls both whether the view holder installs a context
     * menu and whether the wallpaper actions run at all.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
    /**
     * Sentinel -1 means "not yet known"; onCreate fills it from ConfigHelper only while it still
     * holds -1.
     */
    int galleryId = -1;
    private int savedLayoutIndex = -1;
    /**
     * Set to true just before a wallpaper is applied and cleared either on IOException or by
     * WallpaperChangeReceiver once it has shown the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int itemWidth = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;
    /**
     * Set to 2 before permission is asked; onRequestPermissionsResult handles only request code 2
     * itself, so the two must stay equal.
     */
    int storageRequestCode;

    /**
     * Binds each name in the photo index files array to a square thumbnail view, and passes the
     * click listener on to every view holder it creates.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ImageCache imageCache = null;
        /**
         * Positions from this array are also passed to getAssetPath, which indexes the photo_files
         * array, so both arrays must list photos in the same order and the second must be at least
         * as long.
         */
        int filesArrayId = R.array.Photogallery_1609779637_ee05b9a698_photo_index_files;
        Resources resources;
        String[] fileNames;
        private OnPhotoClickListener clickListener;

        /**
         * size is the edge length in pixels of every square thumbnail, computed by the activity
         * from the screen size.
         */
        public ThumbnailAdapter(Context context, int size, OnPhotoClickListener callback) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(filesArrayId);
            thumbnailSize = size;
            clickListener = callback;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder h = (ThumbnailViewHolder)holder;
            if (h != null) {
                if (h.thumbnail != null) {
                    // The asset-relative path serves both as the cache key and as the tag that
                    // marks which file this view is waiting for.
                    String fileUri = "Photogallery_1609779637_ee05b9a698/gallery_3/" + fileNames[position];
                    ImageLoadCallback cb = new ImageLoadCallback(h.thumbnail, fileUri);
                    h.thumbnail.setTag(fileUri);
                    // A non-null drawable is ready at once and is shown immediately, with the tag
                    // cleared because no load is pending; otherwise the callback is left to fill
                    // the view.
                    BitmapDrawable d = imageCache.loadDrawable(fileUri, cb);
                    if (d != null) {
                        h.thumbnail.setImageDrawable(d);
                        h.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int size, OnPhotoClickListener callback) {
                super(itemView);
                clickListener = callback;
                itemView.setOnClickListener(this);
                // With both actions off no listener is set, so a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The params type assumes the thumbnail sits inside a LinearLayout in
                    // index_grid_entry; width and height both equal size, which keeps cells
                    // square.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the list is
                    // changing, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id names the action
                // (1 wallpaper, 3 share); onContextItemSelected decodes both.
                int itemPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter thumbnailAdapter;

    private Uri copyAssetToGallery(int selectedItem, boolean wallpaper) {
        String assetPath = getAssetPath(selectedItem);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String originalFileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "beach.png" gives ".png".
                String extension = originalFileName.substring(originalFileName.lastIndexOf("."));
                String fileName;
                // Wallpaper copies are always named "wallpaper" plus the original extension, so
                // "beach.png" becomes "wallpaper.png", or "wallpaper1.png" if that name is taken.
                if (wallpaper) {
                    if (originalFileName == null || "".equals(originalFileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        fileName = "wallpaper";
                        extension = originalFileName.substring(originalFileName.lastIndexOf("."));
                    }
                } else {
                    if (originalFileName == null || "".equals(originalFileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    } else {
                        fileName = originalFileName;
                    }
                }
                File parent;
                // From API 8 the public Pictures directory comes from the platform; older versions
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    parent = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Ikan Cupang New");
                } else {
                    parent = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New");
                }
                // Creates the folder, and any missing parent folders, on first use.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                String filePlusParent = parent.getAbsolutePath();
                if (filePlusParent != null) {
                    filePlusParent = buildUniqueFileUri(filePlusParent, fileName, extension);
                }

                Uri fileUri = null;
                File imageFile = null;
                if (filePlusParent != null) {
                    fileUri = Uri.parse(filePlusParent);
                    if (fileUri != null) {
                        imageFile = new File(fileUri.getPath());
                    }
                }
                if (imageFile != null) {
                    AssetFileDescriptor assetFd = null;
                    try {
                        assetFd = getResources().getAssets().openFd(assetPath);
                        copyAsset(assetFd, imageFile);
                        // Without this broadcast the new file would not be indexed, and
                        // findOrInsertMediaUri would have to insert the MediaStore row itself.
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(mediaScannerIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                    return fileUri;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content Uri built from the row id. If there is no row and the file exists, it inserts a
     * row holding only the path; otherwise it returns null. The cursor is closed in the finally
     * block on every path, including the early return.
     */
    private static Uri findOrInsertMediaUri(Context context, File image) {
        String path = image.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[] { Media._ID },
                Media.DATA + "=? ",
                new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                if (image.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(Media.DATA, path);
                    uri = context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                }
            }
            return uri;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String buildUniqueFileUri(String path, String fileName, String extension) {
        int count = 0;
        String suffix = "";
        String name = fileName + extension;
        File file = new File(path, name);
        while (file.exists()) {
            suffix = String.valueOf(count += 1);
            file = new File(path, fileName + suffix + extension);
        }
        return "file://" + path + File.separator + fileName + suffix + extension;
    }

    /**
     * Streams the asset into toFile through an 8 KiB buffer, closes both streams in finally
     * (closing the output also flushes its buffer), and rethrows any IOException so the caller can
     * delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor aFD, File toFile) throws IOException {
        InputStream from = null;
        OutputStream to = null;
        try {
            from = new BufferedInputStream(aFD.createInputStream());
            to = new BufferedOutputStream(new FileOutputStream(toFile));
            byte[] buffer = new byte[8 * 1024];
            int bytes_read;
            while ((bytes_read = from.read(buffer)) != -1)
                to.write(buffer, 0, bytes_read); // write
        } catch (IOException e)  {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (from != null) {
                    from.close();
                }
                if (to != null) {
                    to.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a list position to the asset path inside the gallery folder; an empty array entry gives
     * "", which callers treat as "no photo", and a position beyond the array throws.
     */
    private String getAssetPath(int selectedItem) {
        String assetPath = getResources().getStringArray(R.array.Photogallery_1609779637_ee05b9a698_photo_files)[selectedItem];
        if (!"".equals(assetPath)) {
            return "Photogallery_1609779637_ee05b9a698/gallery_3/" + assetPath;
        } else {
            return "";
        }
    }

    private void setAsWallpaper(int selectedItem) {
        if (wallpaperEnabled) {
            // Below API 9, unless WallpaperCompat asks for a chooser, the asset is streamed
            // straight to WallpaperManager; every other case goes through the copy-and-chooser
            // path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
                String assetPath = getAssetPath(selectedItem);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the resulting wallpaper-changed broadcast
                        // finds the flag on and shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                openWallpaperChooser(selectedItem);
            }
        }
    }

    /**
     * Copies the asset to public storage, which is why write permission is checked first, turns
     * the file into a MediaStore content Uri and offers it to other apps through an ATTACH_DATA
     * chooser. If no activity can take the intent, WallpaperCompat's fallback is shown when it has
     * one; otherwise the asset is set directly through WallpaperManager as in setAsWallpaper.
     */
    private void openWallpaperChooser(int selectedItem) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(selectedItem);
            if (assetPath != "") {
                Uri imageUri = copyAssetToGallery(selectedItem, wallpaperEnabled);
                File fileToSet = new File(imageUri.getPath());
                Uri uri = findOrInsertMediaUri(this, fileToSet);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app gets access to the content Uri only through these grant
                    // flags.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                                // pass
                            }
                        }
                    }
                }
            }
        }
    }

    private int selectedItem;

    @Override
    public final void onPhotoClick(int position) {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.ixlerel.dev922353.app1106765.Photogallery_1609779637_ee05b9a698_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // nop
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1609779637_ee05b9a698_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation to the parent is offered only when the current theme matches "material".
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedItem = item.getItemId();
        if (selectedItem != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        storageRequestCode = 2;
                        // Stored in the field so that onRequestPermissionsResult can carry on with
                        // the same photo once permission is granted.
                        this.selectedItem = selectedItem;
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the user has denied permission before, a dialog explains why it
                            // is needed; only the OK button goes on to request it, and Cancel
                            // leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Photogallery_1609779637_ee05b9a698.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set without a round
                            // trip through the permission callback.
                            setAsWallpaper(selectedItem);
                        }
                    }
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            // Sharing points at the asset through the app's content provider path,
                            // so nothing is copied to storage and no storage permission is
                            // requested.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getAssetPath(selectedItem);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev922353.app1106765.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1) {
            galleryId = ConfigHelper.getGalleryId(this);
        }
        this.setToolbarTitle(R.string.Photogallery_1609779637_ee05b9a698_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            itemWidth = Math.min(defaultDisplay.getWidth()/3, defaultDisplay.getHeight()/3);
            spanCount = defaultDisplay.getWidth() / itemWidth;
            if (spanCount < (double)defaultDisplay.getWidth()/(double)itemWidth) {
                spanCount += 1;
            }
            itemWidth = defaultDisplay.getWidth() / spanCount;

            layoutManager = null;
            // Fixed size is declared because the thumbnail cells never change the RecyclerView's
            // own size.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            thumbnailAdapter = new ThumbnailAdapter(this, itemWidth, this);
            if (layoutType == 1) {
                // The spacing decoration applies only to the grid layout; the list layout gets
                // none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(thumbnailAdapter);
        }
        findViewById(R.id.contentAdLayout);
        // Ads are loaded once at creation and again whenever onDelayedAdLoad is called.
        AdLoader.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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

        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItem);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The layout must contain R.id.recycler; without it onCreate skips all grid setup and the
        // screen shows no thumbnails.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Any wallpaper-changed broadcast that arrives while wallpaperPending is set shows the success
     * toast once and clears the flag, so changes not started from this screen produce no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, getString(R.string.wallpaper_set_successfully), Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
