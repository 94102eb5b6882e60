/*
 * Shows the photos of one asset gallery as a grid of square thumbnails and opens a detail activity
 * when a thumbnail is tapped. A long press opens a context menu whose item id carries the adapter
 * position and whose group id picks the action: set as wallpaper (after the storage permission is
 * granted) or share. To set a wallpaper, the asset is copied into a public Pictures folder,
 * registered in MediaStore and offered to a "set as" chooser, with WallpaperManager used directly
 * as a fallback. The wallpaperPending flag is shared with a broadcast receiver so a success toast
 * follows only wallpaper changes this activity started.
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

public class Photogallery_1609779640_65ba76c3fd extends AndromoActivity implements OnPhotoClickListener {

	/**
	 * Computed once when the class loads; the static PhotoViewHolder also reads it to decide
	 * whether to attach a context menu.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Set to 2 before asking for storage permission; onRequestPermissionsResult acts only on code
	 * 2.
	 */
	int permissionRequestCode;
	private static boolean shareEnabled = true;
	/**
	 * Keeps the long-pressed position across the permission request so setWallpaper can run for it
	 * once access is granted.
	 */
	private int pendingPosition;

	private static ThemeChecker themeChecker = new ThemeChecker();
	int galleryId = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Both are derived from the display size in onCreate; they stay 0 when the layout has no
	 * recycler view.
	 */
	private int thumbSize = 0;
	private int spanCount = 0;

	// 0 = list, 1 = grid
	private int layoutType = 1;

	private Uri createImageUri(int position, boolean isWallpaper) {
		String assetFile = getAssetPath(position);
		if (assetFile == "") {
			return null;
		}
		File targetFile = null;
		Uri fileUri = Uri.parse(assetFile);	
		if (fileUri == null) {
			return null;
		}
		String fileName = fileUri.getLastPathSegment();
		// The extension keeps its dot, so "fish.png" gives ".png".
		String fileExtension = fileName.substring(fileName.lastIndexOf("."));
		// In wallpaper mode the base name becomes "wallpaper" and the extension is kept:
		// "fish.png" is saved as wallpaper.png, or as wallpaper1.png if that already exists.
		if (isWallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				fileExtension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			} else {
				fileName = "wallpaper";
				fileExtension = ".jpg";
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExtension = ".jpg";
			}
		}
		File imageFolderPath = null;
		// getExternalStoragePublicDirectory exists from API 8 (FROYO), so older systems build the
		// same Pictures path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			imageFolderPath = new File(
				Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES
				),
				File.separator + "Wallpaper Ikan Cupang New"
			);
		} else {
			imageFolderPath = new File(
				Environment.getExternalStorageDirectory() +
				File.separator +
				"Pictures" +
				File.separator +
				"Wallpaper Ikan Cupang New"
			);
		}
		if (!imageFolderPath.exists()) {
			imageFolderPath.mkdirs();
		}
		String targetFileUri = imageFolderPath.getAbsolutePath();
		if (targetFileUri != null) {
			targetFileUri = uniqueFileUri(targetFileUri, fileName, fileExtension);
		}
		Uri imageUri = null;
		if (targetFileUri != null) {
			imageUri = Uri.parse(targetFileUri);
			if (imageUri != null) {
				targetFile = new File(imageUri.getPath());
			}
		}
		
		if (targetFile != null) {		
			try {
				copyAsset(getResources().getAssets().openFd(assetFile), targetFile);
				
				// Without this scan the copied image would not appear in gallery apps until a
				// later media scan.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
				sendBroadcast(intent);
				
			} catch (IOException e) {
				e.printStackTrace();
				targetFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return imageUri;
	}

	private static Uri findOrInsertMediaUri(Context context, File image) {
		String filePath = image.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] {
				MediaStore.Images.Media._ID
			},
			MediaStore.Images.Media.DATA + "=? ",
			new String[] {
				filePath
			},
			null
		);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					return Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(imageId)
					);
				}
			}
			if (image.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values
				);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String uniqueFileUri(String directory, String fileName, String extension) {
		String fullFileName = fileName + extension;
		File file = new File(directory, fullFileName);
		int n = 0;
		while (file.exists()) {
			n++;
			fullFileName = fileName + n + extension;
			file = new File(directory, fullFileName);
		}
		return "file://" + directory + File.separator + fullFileName;
	}

	/**
	 * Streams the asset into targetImage through 8 KB buffered chunks. IOExceptions are logged and
	 * rethrown so the caller can delete the partial file and report the failure.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File targetImage)
			throws IOException
	{
		OutputStream out = null;
		InputStream in = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetImage));
			int len;
			// read returns -1 at end of stream, and a chunk can be shorter than the buffer, so
			// only len bytes are written.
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
	 * Maps a position to an asset path through the photo_files array; an empty entry yields "".
	 * Position must be a valid index, because the array is read without a bounds check.
	 */
	private String getAssetPath(int position) {
		String[] items = getResources().getStringArray(R.array.Photogallery_1609779640_65ba76c3fd_photo_files);
		// The adapter loads thumbnails from the photo_index_files array in this same folder, so
		// both arrays must list photos in the same order for a position to mean the same photo.
		String assetFolder = "Photogallery_1609779640_65ba76c3fd/gallery_1/";
		String photoFile = items[position];
		if (!"".equals(photoFile)) {
			return assetFolder + photoFile;
		}
		return "";
	}

	/**
	 * Set just before a wallpaper is applied and cleared on failure or when WallpaperReceiver
	 * reports the change, so unrelated wallpaper changes produce no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * On GINGERBREAD and later, or when WallpaperCompat.useChooser() is true, it hands off to the
	 * chooser flow; otherwise it streams the asset straight into WallpaperManager.
	 */
	private void setWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD 
				|| WallpaperCompat.useChooser()) {
			setWallpaperWithChooser(position);
			return;
		}
		String assetFile = getAssetPath(position);
		if (assetFile == "") {
			return;
		}
		try {
			// Raised before setStream so the WALLPAPER_CHANGED broadcast, which may arrive at any
			// time after the change, finds it set.
			wallpaperPending = true;
			InputStream stream = getResources().getAssets().open(assetFile);
			WallpaperManager wm = WallpaperManager.getInstance(this);
			try {
				wm.setStream(stream);
			} finally {
				stream.close();
			}
			
			getActivityTitleForAnalytics();
			
		} catch (IOException e) {
			wallpaperPending = false;
			Toast.makeText(
				this,
				R.string.failed_to_set_wallpaper,
				Toast.LENGTH_LONG
			).show();
		}
	}

	/**
	 * Copies the asset to shared storage, resolves its MediaStore content Uri and offers it
	 * through an ACTION_ATTACH_DATA chooser. If no activity can take the intent, it uses
	 * WallpaperCompat's fallback when available, or else sets the wallpaper directly.
	 */
	private void setWallpaperWithChooser(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		String assetFile = getAssetPath(position);
		if (assetFile == "") {
			return;
		}
		// wallpaperEnabled is always true here because of the early return, so the copy is named
		// "wallpaper".
		Uri imageUri = createImageUri(position, wallpaperEnabled);
		// A content Uri is offered instead of the file Uri so the receiving app can read the image
		// through the granted read/write flags.
		Uri uri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("mimeType", "image/*");
			intent.addFlags(
				Intent.FLAG_GRANT_READ_URI_PERMISSION | 
				Intent.FLAG_GRANT_WRITE_URI_PERMISSION
		);
		Intent chooserIntent = Intent.createChooser(
			intent, 
			getString(R.string.set_as_chooser_title)
		);
		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivityTitleForAnalytics();

		try {
			startActivity(chooserIntent);
		} catch (ActivityNotFoundException e) {
			// ActivityNotFoundException means no installed app accepts ACTION_ATTACH_DATA for
			// images.
			if (WallpaperCompat.hasFallback()) {
				WallpaperCompat.showFallback(this);
			} else {
				try {
					if (assetFile != "") {
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(assetFile);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(stream);
						} finally {
							stream.close();
						}
						
						getActivityTitleForAnalytics();
						
					}
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(
						this,
						R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG
					).show();
				} catch (NullPointerException e2) {
				}
			}
		}
	}

	
	
	@Override
	protected void setContentView() {
		
			 setContentView(R.layout.photo_index_main);
		
	}

	/**
	 * Supplies one thumbnail cell per entry in photo_index_files and loads the images through the
	 * shared ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

		private final LayoutInflater inflater;
		private OnPhotoClickListener listener;
		private int thumbSize;
		private ImageCache imageCache = null;
		Resources resources;
		String[] photoFiles;
		int arrayRes = R.array.Photogallery_1609779640_65ba76c3fd_photo_index_files;

		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayRes);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(
			ViewGroup viewGroup,
			int viewType
		) {
			View view = LayoutInflater.from(
				viewGroup.getContext()).inflate(
				R.layout.index_grid_entry,
				viewGroup,
				false
			);
			return new PhotoViewHolder(view, thumbSize, listener);
		}

		@Override
		public final void onBindViewHolder(
			PhotoViewHolder holder,
			int position
		) {
			if (holder == null || holder.thumbnail == null) {
				return;
			}
			// The tag records which file the view is waiting for. If the cache returns a drawable
			// at once, it is shown and the tag cleared. Otherwise the tag stays set next to a
			// callback built with the same view and file name.
			final String fileName = "Photogallery_1609779640_65ba76c3fd/gallery_1/" + photoFiles[position];
			final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, fileName);
			holder.thumbnail.setTag(fileName);
			final BitmapDrawable bitmapDrawable = imageCache.loadDrawable(fileName, callback);
			if (bitmapDrawable != null) {
				holder.thumbnail.setImageDrawable(bitmapDrawable);
				holder.thumbnail.setTag(null);
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Forces each thumbnail to a square of thumbSize by thumbSize and reports taps and long
		 * presses using its current adapter position.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			ImageView thumbnail = null;
			private OnPhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when it would have at least one entry.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
						thumbSize,
						thumbSize
					));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
					// changing; the value is passed on unchecked.
					final int pos = getAdapterPosition();
					clickListener.onPhotoClick(pos);
				}
			}

			@Override
			public final void onCreateContextMenu(
				ContextMenu menu,
				View v,
				ContextMenu.ContextMenuInfo menuInfo
			) {
				// The position is stored as the menu item id and the group id names the action (1
				// = wallpaper, 3 = share); onContextItemSelected decodes both and passes
				// NO_POSITION on to super.
				int pos = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(
						1,
						pos,
						0,
						R.string.photo_context_menu_wallpaper
					);
				}
				if (shareEnabled) {
					menu.add(
						3,
						pos,
						0,
						R.string.photo_context_menu_share
					);
				}
			}
		}
	}
	
	
	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy. It shows
	 * the success toast only while wallpaperPending is set, then clears the flag so each request
	 * gets one toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
			// Private constructor
		}
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(
					context,
					R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG
				).show();
				wallpaperPending = false;
			}
		}
    };

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		
			return getString(R.string.Photogallery_1609779640_65ba76c3fd_activity_title);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		
			return true;
		
	}

	@Override
	protected boolean isParentReachable() {
		// The parent screen counts as reachable only when the "material" theme matches.
		return themeChecker.matches(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		
			return false;
		
	}

    @Override
    protected boolean isDetailActivity() {
    	return false;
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
	
	/**
	 * Registers the wallpaper receiver first so that it is already listening when a wallpaper
	 * change starts from this screen, then sizes and fills the thumbnail grid.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// -1 means not loaded yet, so the gallery id is fetched only once per instance.
		if (galleryId == -1) {
			galleryId = ConfigHelper.getGalleryId(this);
		}
					
			setToolbarTitle(R.string.Photogallery_1609779640_65ba76c3fd_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			// Picks a column count and then stretches cells to fill the width. For 1080×1920:
			// min(360, 640) = 360, 1080 / 360 = 3 columns, and 3 < 3.0 is false, so thumbSize =
			// 360. For 1920×1080: min(640, 360) = 360, 1920 / 360 = 5, 5 < 5.33 gives 6 columns,
			// so thumbSize = 1920 / 6 = 320.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbSize;
			if (spanCount < ((double) display.getWidth() / (double) thumbSize)) {
				spanCount++;
			}
			thumbSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// layoutType is fixed at 1, so the grid branch is the one taken.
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
			adapter = new PhotoAdapter(this, thumbSize, this);			
			if (layoutType == 1) {
				float margin = 4;
				recyclerView.addItemDecoration(
					new GridSpacingDecoration(this, margin)
				);
			}
			recyclerView.setAdapter(adapter);
		}
		findViewById(R.id.contentAdLayout);
		AdLoader.load();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reads the adapter position from the item id and the action from the group id, as set in
	 * PhotoViewHolder.onCreateContextMenu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int pos = item.getItemId();
		if(pos == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				// Code 2 routes the permission result back to the wallpaper branch of
				// onRequestPermissionsResult.
				permissionRequestCode = 2;
				pendingPosition = pos;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED)
				{
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
						)
					{
						String filePermissionRequest = getString(R.string.file_save_permission_request); 
						// Both dialog buttons share this listener; only the positive button
						// requests the permission, so Cancel just closes the dialog.
						DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {										
							@Override
							public void onClick(
								DialogInterface dialog,
								int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(
										Photogallery_1609779640_65ba76c3fd.this, 
										new String[]{ 
											Manifest.permission.WRITE_EXTERNAL_STORAGE
										}, 
										permissionRequestCode
									);
								}
							}
						};
						android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this)
							.setMessage(filePermissionRequest)
							.setPositiveButton(android.R.string.ok, okListener)
							.setNegativeButton(android.R.string.cancel, okListener);
						dialogBuilder.create().show();
					} else {
						ActivityCompat.requestPermissions(
							this, 
							new String[]{ 
								Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, 
							permissionRequestCode
						);
					}
				} else {
					// The permission is already held, so the wallpaper is set at once.
					setWallpaper(pos);									
				}
			}		
			return true;
		// Group 2 is consumed without any action.
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				Intent intent = null;
				if (shareEnabled) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					String assetPath = getAssetPath(pos);
					// Shares a content Uri made of the app's asset provider authority plus the
					// asset path. The MIME type is always image/jpeg, whatever the file extension.
					if (assetPath != "") {
						share.putExtra(
							Intent.EXTRA_STREAM, 
							Uri.parse("content://com.ixlerel.dev922353.app1106765.provider.FileAssetProvider/" + assetPath)
						);
						intent = Intent.createChooser(share, getString(R.string.share_using));
					}
				}
				if (intent != null) {
					startActivity(intent);
				}	
			}
			return true;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public final void onPhotoClick(int position) {
		try {
			// The detail activity is looked up by name at runtime; if that class cannot be loaded,
			// the tap does nothing. The tapped position travels in the "index_position" extra.
			Class<?> contentClass = Class.forName("com.ixlerel.dev922353.app1106765.Photogallery_1609779640_65ba76c3fd_Content");
			Intent detailIntent = new Intent(this, contentClass);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra("index_position", position);
			ActivityLauncher.start(this, detailIntent);
		} catch (ClassNotFoundException e1) {
			// Content not available
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		findViewById(R.id.contentAdLayout);
		AdLoader.load();
	}	

	@Override
	public void onRequestPermissionsResult(
		int requestCode,
		String[] permissions,
		int[] grantResults) 
	{
		// Any other request code is handed to the superclass.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(
				requestCode,
				permissions,
				grantResults
			);
			return;
		}
		// An empty result array (an interrupted request) is treated like a denial, and nothing is
		// shown when access is denied.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) 
		{
			setWallpaper(pendingPosition);
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The parent class names come from a resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
