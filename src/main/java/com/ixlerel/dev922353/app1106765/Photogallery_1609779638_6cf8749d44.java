/*
 * Shows the bundled gallery photos as a grid of thumbnails. Tapping a thumbnail opens a detail
 * screen, and a long press opens a context menu to set the photo as wallpaper or share it. For the
 * wallpaper action, onContextItemSelected first makes sure write-storage permission is granted,
 * either directly or after onRequestPermissionsResult. setAsWallpaper then either streams the
 * asset straight into WallpaperManager, or copies it into public Pictures, resolves a MediaStore
 * Uri and offers a "set as" chooser. The wallpaperPending flag is shared with WallpaperReceiver so
 * that a success toast appears only for a wallpaper change this screen started.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

public class Photogallery_1609779638_6cf8749d44 extends AndromoActivity implements OnPhotoClickListener {
  
  /**
   * -1 means the theme has not been resolved yet; onCreate fills it from ConfigHelper only while
   * it is still -1.
   */
  int themeId = -1;
  /**
   * These are static so the nested static ThumbnailHolder can read them. They decide whether a
   * context menu is registered at all and which entries it gets.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private static boolean shareEnabled = true;
  ThumbnailAdapter adapter;
  /**
   * pendingItemId keeps the photo chosen in the context menu across the asynchronous permission
   * request, so onRequestPermissionsResult can resume with it.
   */
  private int pendingIndex = -1, pendingItemId;
  /**
   * Set to true just before a direct WallpaperManager write. It is cleared when the write fails,
   * or by the receiver after it shows the success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Request code used by the rationale dialog; it is set to 2, the code that
   * onRequestPermissionsResult handles.
   */
  int permissionRequest;
  private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
  /**
   * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
   * exists.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  
  @Override
  protected boolean isDetailActivity() { return false; }
  
  @Override public void onStart() { super.onStart(); }
  
  @Override public void onStop() { super.onStop(); }
  
  private Uri copyToPictures(int itemId, boolean isWallpaper) {
    Uri result = null;
    File targetFile = null;
    final String relativePath = getPhotoAssetPath(itemId);
    if (relativePath != "") {
      final Uri parsedUri = Uri.parse(relativePath);
      if (parsedUri != null) {
        final String name = parsedUri.getLastPathSegment();
        // The extension keeps its dot, e.g. "sunset.png" gives ".png".
        String extension = name.substring(name.lastIndexOf("."));
        String baseName;
        // For wallpaper copies the base name is always "wallpaper" and the asset's extension is
        // kept, so repeated copies become wallpaper.png, wallpaper1.png and so on.
        if (isWallpaper) {
          if (name == null || "".equals(name)) {
            baseName = "wallpaper";
            extension = ".jpg";
          } else {
            baseName = "wallpaper";
            extension = name.substring(name.lastIndexOf("."));
          }
        } else {
          if (name == null || "".equals(name)) {
            baseName = "image";
            extension = ".jpg";
          } else {
            baseName = name;
          }
        }
        File folder;
        // From FROYO on, the platform's public Pictures directory is used; older builds assemble
        // the same location from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Ikan Cupang New");
        } else {
          folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New");
        }
        // Missing parent folders are created on first use.
        if (!folder.exists()) {
          folder.mkdirs();
        }
        String fullPath = folder.getAbsolutePath();
        if (fullPath != null) {
          fullPath = uniqueFileUri(fullPath, baseName, extension);
        }
        if (fullPath != null) {
          result = Uri.parse(fullPath);
          if (result != null) {
            targetFile = new File(result.getPath());
          }
        }
        if (targetFile != null) {
          try {
            // copyStream closes both streams itself, including when it throws.
            copyStream(getResources().getAssets().openFd(relativePath), targetFile);
            
    // The scan broadcast lets MediaStore index the new file, which findMediaUri then looks up.
    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
          } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed, so its name is free again for the next
            // uniqueFileUri call.
            targetFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Maps a file to a MediaStore images Uri. It queries for a row whose DATA column equals the
   * absolute path and, if one exists, appends that row's _ID to the external images Uri. If no row
   * matches but the file exists, it inserts a row holding only DATA and returns the inserted Uri.
   * It returns null when the file is absent.
   */
  private static Uri findMediaUri(Context ctx, File imageFile) {
    String filePath = imageFile.getAbsolutePath();
    
    Cursor cursor = ctx.getContentResolver().query(
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      new String[] { MediaStore.Images.Media._ID },
      MediaStore.Images.Media.DATA + "=? ",
      new String[] { filePath }, null);
    
    try {
      if (cursor != null && cursor.moveToFirst()) {
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
      } else {
        if (imageFile.exists()) {
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, filePath);
        
          return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
          return null;
        }
      }
    } finally {
      // Runs on every return path above, so the cursor is closed whichever branch answered.
      if (cursor != null) {
        cursor.close();
      }
    }
  }
  
  private static String uniqueFileUri(String path, String baseName, String extension) {
    String fileName = baseName + extension;
    File file = new File(path, fileName);
    int n = 0;
    
    while (file.exists()) {
      fileName = baseName + ++n + extension;
      file = new File(path, fileName);
    }
    return "file://" + path + File.separator + fileName;
  }
  
  /**
   * Copies the asset to the file in 8 KiB chunks, writing only the bytes each read returned.
   * IOExceptions are logged and rethrown, so the caller can delete the target and report failure.
   */
  private static void copyStream(AssetFileDescriptor src, File out)
  throws IOException {
    InputStream in = null;
    OutputStream outputStream = null;
    
    try {
      byte[] buf = new byte[8192];
      int len;
      in = new BufferedInputStream(src.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(out));
      while ( ((len = in.read(buf)) != -1) ) {
        outputStream.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  /**
   * Inner, non-static receiver, because it reads and clears the activity's wallpaperPending flag.
   */
  final class WallpaperReceiver extends BroadcastReceiver {
    
    private WallpaperReceiver() {}
    
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Only broadcast this when we had set the wallpaper with WallpaperManager
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
  
  /**
   * Looks up the photo file name at itemId in the photo_files array and prefixes it with the
   * gallery asset folder. Returns "" for an empty entry. itemId is an adapter position, so this
   * array must line up with the photo_index_files array the thumbnails come from.
   */
  private String getPhotoAssetPath(int itemId) {
    String[] array = getResources().getStringArray(R.array.Photogallery_1609779638_6cf8749d44_photo_files);
    if (!"".equals(array[itemId])) {
      return "Photogallery_1609779638_6cf8749d44" + "/gallery_2/" + array[itemId];
    } else {
      return "";
    }
  }
  
  /**
   * Nothing happens when wallpaper is disabled. Below GINGERBREAD, and only when
   * WallpaperCompat.useChooser() is false, the asset is written directly; every other case goes
   * through the chooser.
   */
  private void setAsWallpaper(int itemId) {
    if (wallpaperEnabled) {
      String assetPath = "";
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
        assetPath = getPhotoAssetPath(itemId);
        if (assetPath != "") {
          try {
            // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast caused
            // by the write finds it set.
            wallpaperPending = true;
            InputStream in = getResources().getAssets().open(assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(in);
            } finally {
              // Closed in finally so the asset stream is released even when setStream throws.
              in.close();
            }
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            // Clearing the flag on failure stops a later, unrelated wallpaper change from showing
            // the success toast.
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        launchWallpaperChooser(itemId);
      }
    }
  }
  
  /**
   * Copies the photo into Pictures, resolves its MediaStore Uri and offers an ACTION_ATTACH_DATA
   * chooser so the user picks the app that sets the wallpaper.
   */
  private void launchWallpaperChooser(int itemId) {
    if (wallpaperEnabled) {
      String assetPath = "";
      assetPath = getPhotoAssetPath(itemId);
      
      if (assetPath != "") {
        // wallpaperEnabled is true inside this branch, so the copy is named "wallpaper" plus the
        // asset's extension.
        Uri wallpaperUri = copyToPictures(itemId, wallpaperEnabled);
        Uri mediaContentUri = findMediaUri(this, new File(wallpaperUri.getPath()));
        
        if (mediaContentUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaContentUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // These flags extend the caller's access to the media Uri to whichever app the user
          // picks.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // The chooser is started as a new task.
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooserIntent);
          } catch (ActivityNotFoundException e) {
            // When no app handles the chooser, the WallpaperCompat fallback is shown if one
            // exists. Otherwise it falls back to the same direct WallpaperManager write used in
            // setAsWallpaper.
            if (WallpaperCompat.hasFallback()) {
              WallpaperCompat.showFallback(this);
            } else {
              try {
                if (assetPath != "") {
                  try {
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                      in.close();
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                // ignored
              }
            }
          }
        }
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The receiver is registered first and stays registered until onDestroy.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);
    
    if (themeId == -1) {
      themeId = ConfigHelper.getThemeId(this);
    }
    
    setToolbarTitle(R.string.Photogallery_1609779638_6cf8749d44_activity_title);
    
    // Set up the RecyclerView and populate it with our adapter.
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      // Each column is the smaller of a third of the width and a third of the height. The span
      // count is then rounded up, and the width is re-split evenly across the columns. For
      // example, 1080x1920 gives min(360,640)=360 and 3 columns of 360. For 1920x1080, 360 gives
      // 5.33, rounded up to 6 columns of 320.
      Display mDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      columnWidth = Math.min(mDisplay.getWidth()/3, mDisplay.getHeight()/3);
      spanCount = (mDisplay.getWidth() / columnWidth);
      // Round the column count up
      if (spanCount < (mDisplay.getWidth() / (double)columnWidth)) {
        spanCount++;
      }
      columnWidth = (mDisplay.getWidth() / spanCount);
      
      recyclerView.setHasFixedSize(true);
      
      // layoutMode is fixed at 1, so the grid branch is taken; 0 and any other value give a
      // vertical list.
      switch (layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this); // linear vertical
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount); // grid vertical
          break;
        default:
          layoutManager = new LinearLayoutManager(this); // linear vertical
          break;
      }
      
      recyclerView.setLayoutManager(layoutManager);
      
      // columnWidth becomes the side of each square thumbnail in ThumbnailHolder.
      adapter = new ThumbnailAdapter(this, columnWidth, this);
      if (layoutMode == 1) {
        // Spacing is added only in grid mode.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      
      recyclerView.setAdapter(adapter);
    }
    
    findViewById(R.id.contentAdLayout);
    AdLoader.load();
  }
  
  protected void setContentView() { setContentView(R.layout.photo_index_main); }
  
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private int columnWidth = 0;
  private int spanCount = 0;
  /**
   * 1 selects the grid layout in onCreate.
   */
  private int layoutMode = 1;
  
  /**
   * Resolves the detail activity by class name and passes the tapped position as "index_position",
   * with CLEAR_TOP set. If the class cannot be found, the tap is ignored.
   */
  @Override
  public final void onPhotoClick(int index) {
    try {
      Class<?> detailActivity;
      detailActivity = Class.forName("com.ixlerel.dev922353.app1106765.Photogallery_1609779638_6cf8749d44_Content");
      Intent intent = new Intent(this, detailActivity);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", index);
      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }
  
  /**
   * Provides one item per entry of the photo_index_files array and loads each thumbnail from the
   * same gallery asset folder through the shared ImageCache.
   */
  public static final class ThumbnailAdapter extends RecyclerView.Adapter {
    String[] photoFiles;
    private OnPhotoClickListener clickListener;
    private int thumbnailSize;
    private final LayoutInflater inflater;
    int photoArrayId = R.array.Photogallery_1609779638_6cf8749d44_photo_index_files;
    Resources resources;
    private ImageCache imageCache = null;
    
    public ThumbnailAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      // The array is read once here, so the item count is fixed for the adapter's life.
      photoFiles = resources.getStringArray(photoArrayId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }
    
    @Override
    public final int getItemCount() { return photoFiles.length; }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // create a new view
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      
      return new ThumbnailHolder(view, thumbnailSize, clickListener); // view holder returned
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder vh = (ThumbnailHolder) holder; // view holder
      if (vh != null) {
        if (vh.thumbnail != null) {
          // The view is tagged with the asset path before the cache lookup. A drawable returned at
          // once is shown and the tag cleared; otherwise the view stays tagged and loading is left
          // to ImageLoadCallback.
          String assetPath = "Photogallery_1609779638_6cf8749d44" + "/gallery_2/" + photoFiles[position];
          ImageLoadCallback imageLoadCallback = new ImageLoadCallback(vh.thumbnail, assetPath);
          vh.thumbnail.setTag(assetPath);
          final BitmapDrawable thumbDrawable = imageCache.loadDrawable(assetPath, imageLoadCallback);
          if (thumbDrawable != null) {
            vh.thumbnail.setImageDrawable(thumbDrawable);
            vh.thumbnail.setTag(null);
          }
        }
      }
    }
    
    /**
     * Sizes each thumbnail as an itemSize square and forwards taps with the adapter position. It
     * registers the context menu only when wallpaper or sharing is enabled.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private OnPhotoClickListener listener;
      
      public ThumbnailHolder(View view, int itemSize, OnPhotoClickListener listener) {
        super(view);
        this.listener = listener;
        
        view.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }
        
        thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        }
      }
      
      @Override
      public final void onClick(View view) {
        if (listener != null) {
          listener.onPhotoClick(getAdapterPosition());
        }
      }
      
      /**
       * The group id encodes the action (1 wallpaper, 3 share) and the item id carries the adapter
       * position. onContextItemSelected reads the position back as the photo index.
       */
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
  
  @Override
  protected boolean isToolbarEnabled() { return true; }
  
  @Override
  protected String getActivityTypeForAnalytics() { return "Photo Index"; }
  
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1609779638_6cf8749d44_activity_title);
  }
  
  /**
   * The parent screen counts as reachable only when the current theme matches "material".
   */
  @Override
  protected boolean isParentReachable() {
    return themeChecker.matches(this, "material");
  }
  
  @Override
  protected boolean getHandleCustomWindowColor() { return false; }
  
  @Override
  public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    final int itemId = item.getItemId();
    if (itemId == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }
    
    switch (item.getGroupId()) {
      case 1: {
        if (wallpaperEnabled) {
          permissionRequest = 2;
          pendingItemId = itemId;
          
          final int permissionCheck = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
          
          if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    // permissionRequest is 2 at this point, matching the case in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Photogallery_1609779638_6cf8749d44.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequest);
                  }
                }
              };
              
              String message = getString(R.string.file_save_permission_request);
              
              AlertDialog.Builder builder = new AlertDialog.Builder(this);
              builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
            } else {
              ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
          } else {
            setAsWallpaper(pendingItemId);
          }
        }
        
        return true;
      }
      case 2:
        return true;
      case 3: {
        if (shareEnabled) {
          Intent intent = null;
          if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String photoAssetPath = getPhotoAssetPath(itemId);
            // An empty photo entry leaves intent null, so no chooser is started.
            if (photoAssetPath != "") {
              shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("content://" + "com.ixlerel.dev922353.app1106765" + ".provider.FileAssetProvider/" + photoAssetPath));
              intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
          }
          if (intent != null) {
            startActivity(intent);
          }
        }
        return true;
      }
      default:
        return super.onContextItemSelected(item);
    }
  }
  
  /**
   * Code 2 resumes the wallpaper action for pendingItemId only when the first result is granted. A
   * denial or a cancelled request (empty arrays) does nothing. Other codes go to super.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          
            setAsWallpaper(pendingItemId);
          
        }
        return;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }
  
  @Override
  public void onResume() { super.onResume(); }
  
  @Override
  public void onPause() { super.onPause(); }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onBackPressed() { super.onBackPressed(); }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }
  
  /**
   * Repeats the ad load from onCreate when the base class triggers a delayed load.
   */
  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    findViewById(R.id.contentAdLayout);
    AdLoader.load();
  }
}
