/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a context menu per photo to share it or set it as wallpaper. onCreate sizes
 * the thumbnails from the display and hands them to PhotoAdapter, whose view holders build the
 * context menu with the item's adapter position as the menu item id and the action as the group
 * id. onContextItemSelected sends group 3 to a share chooser and group 1 through a storage
 * permission check to setWallpaper. setWallpaper either streams the asset straight to
 * WallpaperManager, or copies it to public pictures storage, registers it with the media store and
 * launches a "set as" chooser. The wallpaperPending flag is set before a direct wallpaper write
 * and cleared by WallpaperChangeReceiver, which shows the success toast when the system reports
 * the wallpaper change.
 */
package com.ixlerel.dev922353.app1106765;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class Photogallery_1609779635_04b12a48f5 extends AndromoActivity implements OnPhotoClickListener {

	/**
	 * Extra key under which onPhotoClick passes the tapped position to the detail activity.
	 */
	private static final String INDEX_POSITION = "index_position";
	/**
	 * Request code for the storage permission asked before a wallpaper copy is saved;
	 * onRequestPermissionsResult acts only on this code.
	 */
	private static final int WALL_PAPER_REQUEST = 2;
	PhotoAdapter photoAdapter;
	protected RecyclerView recycler;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Read by the rationale dialog's OK handler when it requests the permission; it is set to
	 * WALL_PAPER_REQUEST just before that dialog can appear.
	 */
	int requestCode;
	/**
	 * -1 means not yet resolved, in which case onCreate fetches the id from ConfigHelper.
	 */
	int galleryId = -1;
	private int selectedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on an IO failure or by the
	 * receiver, so the success toast appears only for writes started here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Static so that PhotoViewHolder, a static nested class, can read it when deciding whether to
	 * attach a context menu and which items to add.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	private static boolean canShare = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a single-column list and 1 a grid with spacing; any other value falls back to the
	 * list.
	 */
	private int layoutMode = 1;

	private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();

	@SuppressLint({"NewApi", "LocalSuppress"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register the broadcast receiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		if (galleryId == -1) {
			galleryId = ConfigHelper.getGalleryId(this);
		}

		setToolbarTitle(R.string.Photogallery_1609779635_04b12a48f5_activity_title);

		recycler = findViewById(R.id.recycler);

		if (recycler != null) {

			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Start from a third of the shorter side, e.g. 1000x1920 gives min(333, 640) = 333,
			// and 1000 / 333 = 3 columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple: 3 < 1000 / 333.0
			// = 3.003, so 4 columns; on 1080 wide, 1080 / 360 is exactly 3 and the count stays 3.
			if (columnCount < ((double)display.getWidth() / (double)thumbnailSize)) {
				columnCount++;
			}
			// Shrinks the thumbnails so the rounded-up column count fills the width: 1000 / 4 =
			// 250 pixels each.
			thumbnailSize = (display.getWidth() / columnCount);

			recycler.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recycler.setLayoutManager(layoutManager);

			// The activity itself is the click listener, so a tap on a thumbnail reaches
			// onPhotoClick.
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

			if (layoutMode == 1) {
				// Spacing is added only in grid mode; the list layout gets no decoration.
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recycler.setAdapter(photoAdapter);
		}

		findViewById(R.id.contentAdLayout);
		AdLoader.load();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		findViewById(R.id.contentAdLayout);
		AdLoader.load();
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
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the photo's adapter position and the group id carries the action (1
		// for wallpaper, 3 for share), as set in PhotoViewHolder.onCreateContextMenu.
		int itemId = item.getItemId();
		// Items from a holder with no adapter position go to the superclass.
		if (itemId == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		int group = item.getGroupId();
		switch (group) {
			case 3: {
				Intent shareIntent = null;
				if (canShare) {
					if (canShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						// The stream URI appends the asset-relative path to the app's file asset
						// provider, e.g.
						// ".../FileAssetProvider/Photogallery_1609779635_04b12a48f5/gallery_4/a.jpg";
						// if there is no path, no chooser is started.
						String mediaPath = getPhotoPath(itemId);
						if (mediaPath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.ixlerel.dev922353.app1106765.provider.FileAssetProvider/"
											.concat(String.valueOf(mediaPath))));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				break;
			}
			// Group 2 is consumed with no action; the view holder adds no item in this group.
			case 2: {
				break;
			}
			case 1: {
				if (canSetWallpaper) {
					requestCode = WALL_PAPER_REQUEST;
					// Stored so the wallpaper can be set for the same photo once the permission
					// result comes back.
					pendingPosition = itemId;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						// If the user denied the permission before, an explanation dialog comes
						// first; only its OK button asks again, and Cancel leaves the request
						// dropped.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogEvent = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == Dialog.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1609779635_04b12a48f5.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												requestCode);
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder dlg = new android.support.v7.app.AlertDialog.Builder(this);
							dlg.setMessage(message).setPositiveButton(android.R.string.ok, dialogEvent).setNegativeButton(android.R.string.cancel, dialogEvent).create().show();

						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALL_PAPER_REQUEST);
						}
					} else {
						// Permission already held, so the wallpaper is set straight away.
						setWallpaper(pendingPosition);
					}
				}
				break;
			}
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[],
			int[] grantResults) {
		switch (requestCode) {
			case WALL_PAPER_REQUEST: {
				// A denial, or an empty result from a cancelled request, leaves the wallpaper
				// unchanged.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}

			}
			break;
			default:
				// let the super class handle any requests we did not initiate ourselves
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Looks up a media store image row whose DATA column equals the file's absolute path and, if
	 * found, returns a content URI built from its _ID. Returns null when there is no row and the
	 * file does not exist; otherwise inserts a row with that path and returns whatever insert
	 * gives back. The cursor is closed in the finally block on every path, including the early
	 * returns.
	 */
	private static Uri findOrInsertMediaUri( Context context, File imageFile ) {
		final String imageAbsPath = imageFile.getAbsolutePath();

		final Cursor existingCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[]{ imageAbsPath }, null );
		try {
			if( existingCursor != null && existingCursor.moveToFirst() ){
				// file exists + in Media store
				final int columnIndex = existingCursor.getInt( existingCursor.getColumnIndex(MediaStore.Images.Media._ID) );
				return Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(columnIndex) );
			} else if( !imageFile.exists() ){
				return null;
			}
		} finally {
			if (existingCursor != null) {
				existingCursor.close();
			}
		}

		// file exists but is not yet in Media store
		final ContentValues values = new ContentValues();
		values.put( MediaStore.Images.Media.DATA, imageAbsPath );
		return context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
	}

	private Uri prepareWallpaperUri(int position, boolean isWallpaper) {
		Uri destinationUri = null;
		String assetPath = getPhotoPath(position);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper) {
					if ((fileName != null) && (!"".equals(fileName))) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					fileName = "wallpaper";
				} else {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				File pictureDirectory = null;
				// Picks the public pictures directory on API 8 and later, and a path built by hand
				// under external storage on older releases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// Get the directory for the user's public pictures directory.
					pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Ikan Cupang New");
				} else {
					pictureDirectory = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New");
				}
				// Creates the target folder on first use so the copy has a place to go.
				if (!pictureDirectory.exists()) {
					pictureDirectory.mkdirs();
				}
				String savePathValue = pictureDirectory.getAbsolutePath();
				if (savePathValue != null) {
					savePathValue = buildUniqueFileUrl(savePathValue, fileName, fileExtension);
				}
				if (savePathValue != null) {
					destinationUri = Uri.parse(savePathValue);
				}
				File destinationFile = null;
				if (destinationUri != null) {
					destinationFile = new File(destinationUri.getPath());
				}
				// A failed copy is logged, its partial file deleted and the failure toast shown.
				// The URI is still returned, and the media lookup that follows then gets null.
				if (destinationFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						copyAsset(afd, destinationFile);
						// The scan broadcast makes the new file visible to galleries and lets the
						// media store pick it up.
						final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
						this.sendBroadcast(intent);
					} catch (IOException io) {
						io.printStackTrace();
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return destinationUri;
	}

	private static String buildUniqueFileUrl(String directory, String filename, String extension) {
		String fullFileUrl = filename + extension;
		File f = new File(directory, fullFileUrl);
		int suffix = 0;
		while (f.exists()) {
			suffix++;
			fullFileUrl = filename + suffix  + extension;
			f = new File(directory, fullFileUrl);
		}
		return "file://" + directory + File.separator + fullFileUrl;
	}

	/**
	 * Streams the asset into the destination file in 8 KB chunks. Any IOException is printed and
	 * rethrown so the caller can delete the partial file and report the failure; the streams are
	 * closed in the finally block, the input first.
	 */
	private static void copyAsset(AssetFileDescriptor fileDescriptor,
			File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(fileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));

			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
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

	@SuppressLint("NewApi")
	private String getPhotoPath(int position) {
		String mediaPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1609779635_04b12a48f5_photo_files);
		if (!"".equals(photoFiles[position])) {
			mediaPath = "Photogallery_1609779635_04b12a48f5" + "/" + "gallery_4" + "/" + photoFiles[position];
		}
		return mediaPath;
	}

	@SuppressLint("NewApi")
	private void setWallpaper(int position) {
		if (canSetWallpaper) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
				String mediaPath = getPhotoPath(position);
				if (mediaPath != "") {
					try {
						// Set before setStream so that the change broadcast the write produces
						// finds the flag already raised.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(mediaPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsWallpaperViaIntent(position);
			}
		}
	}

	@SuppressLint("NewApi")
	private void setAsWallpaperViaIntent(int position) {
		if (canSetWallpaper) {
			String mediaPath = getPhotoPath(position);
			if (mediaPath != "") {
				Uri wallpaperUri = prepareWallpaperUri(position, canSetWallpaper);
				final Uri contentUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
				if (contentUri != null) {
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooserIntent = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (WallpaperCompat.hasFallback()) {
							WallpaperCompat.showFallback(this);
						} else {
							try {
								if (mediaPath != "") {
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(mediaPath);
										WallpaperManager wm = WallpaperManager.getInstance(this);
										try {
											wm.setStream(is);
										} finally {
											is.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException ioe) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException np) {
								// do nothing
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onPhotoClick(int position) {
		Class<?> detailActivityClass = null;
		try {
			detailActivityClass = Class.forName("com.ixlerel.dev922353.app1106765.Photogallery_1609779635_04b12a48f5_Content");
			final Intent detailIntent = new Intent(this,
					detailActivityClass);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra(INDEX_POSITION, position);

			ActivityLauncher.start(this, detailIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the theme checker matches "material".
		return themeChecker.matches(this, "material");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1609779635_04b12a48f5_activity_title);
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
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver is not left registered after the
		// activity is gone.
		unregisterReceiver(wallpaperReceiver);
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
	public void onBackPressed() {
		super.onBackPressed();
	}

    /**
     * Position awaiting a wallpaper once the storage permission is granted; onContextItemSelected
     * sets it and onRequestPermissionsResult reads it.
     */
    private int pendingPosition;

    /**
     * Shows one item per entry in the photo_index_files array, loading each thumbnail through the
     * shared ImageCache and building holders that report taps and context menus back to the
     * listener.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        private int thumbSize;
        private ImageCache imageCache = null;
        private OnPhotoClickListener clickListener;
        String[] photoFiles;
        int photoArrayId = R.array.Photogallery_1609779635_04b12a48f5_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String mediaPath = "Photogallery_1609779635_04b12a48f5" + "/" + "gallery_4" + "/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, mediaPath);
                photoViewHolder.thumbnail.setTag(mediaPath);
                BitmapDrawable bitmap = imageCache.loadDrawable(mediaPath, imageLoadCallback);
                if (bitmap != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmap);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnPhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // This may be RecyclerView.NO_POSITION (-1) while the item is being removed or
                    // rebound, and it is passed on unchanged.
                    int index = getAdapterPosition();
                    clickListener.onPhotoClick(index);
                }
            }

            @SuppressLint({"NewApi", "LocalSuppress"})
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The menu item id is this position; onContextItemSelected hands NO_POSITION items
                // to the superclass.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Group 1 for wallpaper and group 3 for share match the cases in
                    // onContextItemSelected.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending flag. It shows the
     * success toast once for each direct write started here and ignores wallpaper changes that
     * come from anywhere else.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
