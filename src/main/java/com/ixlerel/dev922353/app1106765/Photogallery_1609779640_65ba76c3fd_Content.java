/*
 * A full-screen photo viewer that pages through images stored as assets, described by three
 * parallel string arrays of file names, titles and captions. The pager adapter builds one viewer
 * fragment per index and keeps weak references to live fragments so the caption toggle can reach
 * pages other than the current one. A wallpaper request first passes a storage-permission check.
 * It then either streams the asset straight into WallpaperManager, or copies it into public
 * Pictures storage, finds or inserts its MediaStore row and opens a "set as" chooser. Sharing
 * copies the asset into private storage and sends it through a file-provider URI, while caption
 * visibility is shared state saved under "CaptionState" and pushed to fragments as pages move.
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
import android.content.res.AssetManager;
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

public class Photogallery_1609779640_65ba76c3fd_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	
	/**
	 * Set to 2 in checkStoragePermission; onRequestPermissionsResult matches that same value in
	 * its case 2.
	 */
	private int permissionRequestCode;
	/**
	 * When true, onCreate jumps the pager to the "index_position" intent extra, if one is present.
	 */
	private boolean restoreIndexFromExtras = true;
	/**
	 * Read once when the activity object is created; it gates both menus and both wallpaper paths.
	 */
	private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives for exactly one activity
	 * instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Set just before a direct setStream call so that the following ACTION_WALLPAPER_CHANGED
	 * broadcast shows the success toast; cleared on IOException or once the toast is shown.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts from captionsAvailable; onCreate and onRestoreInstanceState overwrite it with the
	 * saved value when there is one.
	 */
	private boolean captionsVisible = captionsAvailable;
	/**
	 * Assigned in onCreate before the adapter is created, so every fragment built by getItem
	 * receives the cache.
	 */
	private ImageCache imageCache = null;
	
	/**
	 * Acts only while wallpaperPending is true, so wallpaper changes this activity did not start
	 * produce no toast.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		private WallpaperChangedReceiver()
		{ // empty
		}
		
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps a page position to the last fragment instantiated there. The references are weak so
		 * the map never keeps a destroyed fragment alive; entries are cleared but never removed.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public final int getCount()
		{
			// The page count is the length of the files array; titles and captions are read at the
			// same index, so they need at least as many entries.
			return getResources().getStringArray(R.array.Photogallery_1609779640_65ba76c3fd_photo_files).length;
		}
		
		@Override
		public final Fragment getItem(int position)
		{
			Resources res = getResources();
			
			if (res != null) {
				String[] files = res.getStringArray(R.array.Photogallery_1609779640_65ba76c3fd_photo_files);
				String[] titles = res.getStringArray(R.array.Photogallery_1609779640_65ba76c3fd_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1609779640_65ba76c3fd_photo_captions);
				
				if (files != null && titles != null && captions != null) {
					// Builds the asset path the same way as getPhotoPath, so the viewer and the
					// save/share code refer to the same file.
					return PhotoViewerFragment.newInstance(
							"Photogallery_1609779640_65ba76c3fd" + "/" + "gallery_1" + "/" + files[position],
							titles[position],
							captions[position],
							captionsVisible,
							imageCache);
				}
			}
			
			return null;
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			
			// Clearing the reference makes the caption loop in onOptionsItemSelected skip this
			// page until it is instantiated again.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			
			if (ref != null) {
				ref.clear();
			}
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// Super returns the fragment already attached at this position, or creates one through
			// getItem; either way it is recorded below.
			Object object = super.instantiateItem(container, position);
			
			if (object != null) {
				Fragment fragment = (PhotoViewerFragment)object;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				
				if (ref != null) {
					ref.clear();
				}
				
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			
			return object;
		}
	}
	
	private Uri saveWallpaperFile(int position, boolean isWallpaper)
	{
		String fromPathStr = getPhotoPath(position);
		Uri toUri;
		File toFile = null;
		
		if (fromPathStr != "") {
			Uri fromUri = Uri.parse(fromPathStr);
			
			if (fromUri != null) {
				String fileName = fromUri.getLastPathSegment();
				// The extension keeps its dot: for the last segment "photo.jpg", lastIndexOf gives
				// 5 and the substring is ".jpg".
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileExt = ".jpg";
						fileName = "wallpaper";
					} else {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileExt = ".jpg";
						fileName = "image";
					}
				}
				
				File saveDirectory;
				
				// FROYO and later ask the platform for the public Pictures directory; older
				// releases build the same path by hand from external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveDirectory = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Wallpaper Ikan Cupang New");
				} else {
					saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Wallpaper Ikan Cupang New");
				}
				
				if (!saveDirectory.exists()) {
					// Creates the folder and any missing parents on the first save.
					saveDirectory.mkdirs();
				}
				
				String dirName = saveDirectory.getAbsolutePath();
				String filePathStr = null;
				
				if (dirName != null) {
					filePathStr = uniqueFileName(dirName, fileName, fileExt);
				}
				
				if (filePathStr != null) {
					toUri = Uri.parse(filePathStr);
					
					if (toUri != null) {
						toFile = new File(toUri.getPath());
					}
				} else {
					toUri = null;
				}
				
				if (toFile != null) {
					try {
						AssetManager assets = getResources().getAssets();
						AssetFileDescriptor afd = assets.openFd(fromPathStr);
						copyAssetToFile(afd, toFile);
						// The media scanner broadcast makes the copied image visible to gallery
						// apps and to the MediaStore lookup that follows.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partly written copy before reporting the failure.
						toFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				return toUri;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns a content URI for the image at this file path. An existing MediaStore row gives
	 * EXTERNAL_CONTENT_URI plus its id; otherwise a row is inserted for a file that exists, and
	 * null is returned when the file is missing.
	 */
	private static Uri findMediaStoreUri(Context context, File file)
	{
		String path = file.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID },
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { path },
				null);
		
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return Uri.withAppendedPath(baseUri, String.valueOf(id));
			} else {
				if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.DATA, path);
					return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} else {
					return null;
				}
			}
		} finally {
			// The finally block closes the cursor on every return path, including the early return
			// inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Appends a counter before the extension, with no separator, until the name is free. Example:
	 * with wallpaper.jpg and wallpaper1.jpg present, "wallpaper" plus ".jpg" gives wallpaper2.jpg.
	 */
	private static String uniqueFileName(String dirpath, String name, String ext)
	{
		String file = name + ext;
		File nf = new File(dirpath, file);
		int i = 0;
		
		// append a counter until the name is free
		while (nf.exists()) {
			i++;
			file = name + i + ext;
			nf = new File(dirpath, file);
		}
		
		return "file://" + dirpath + File.separator + file;
	}
	
	/**
	 * Makes sure WRITE_EXTERNAL_STORAGE is granted before a wallpaper is saved. When it is already
	 * granted, the wallpaper is set at once; otherwise onRequestPermissionsResult resumes the work
	 * for the page showing at that moment.
	 */
	private void checkStoragePermission()
	{
		permissionRequestCode = 2;
		
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The rationale dialog appears when the system reports an earlier denial. Only OK
			// leads to the permission request, and Cancel simply ends the flow.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(
										Photogallery_1609779640_65ba76c3fd_Content.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										permissionRequestCode);
								break;
							
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(
						this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						permissionRequestCode);
			}
		} else {
			// Uses the page current at this moment, not one passed in by the caller.
			setWallpaper(pager.getCurrentItem());
		}
	}
	
	private void updatePageFragment(int position, boolean visible, boolean animate)
	{
		// Out-of-range positions are skipped; onPageScrolled passes page + 1, which equals the
		// count while on the last page.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (frag != null)
				frag.setCaptionsVisible(visible, animate);
		}
	}
	
	/**
	 * Streams the asset to the destination file in 8 KB chunks. Errors are logged and rethrown,
	 * and both streams are closed in finally; an error while closing is also rethrown, replacing
	 * any earlier one.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File dstFile) throws IOException
	{
		InputStream stream = null;
		OutputStream output = null;
		
		try {
			byte[] buff = new byte[8192];
			int len;
			
			stream = new BufferedInputStream(afd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(dstFile));
			
			while ((len = stream.read(buff)) != -1)
				output.write(buff, 0, len);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		} finally {
			try {
				if (stream != null)
					stream.close();
				if (output != null)
					output.close();
			} catch (IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
		}
	}
	
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
	{
		// Both buttons share one listener, which tells them apart by the which argument.
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}
	
	/**
	 * Copies the page's asset into the app's private files directory, named with the current time
	 * in milliseconds plus the asset's extension. The copy is exposed through FileProviderWrapper
	 * with the authority package name plus ".provider", and the receiver gets read permission. Any
	 * exception is logged and null is returned, so callers must check for it.
	 */
	private Intent createShareIntent(int position)
	{
		if (shareEnabled) {
			Intent shareIntent = null;
			
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			
			String fileName;
			String fromPathStr = getPhotoPath(position);
			
			if (fromPathStr != "") {
				String fileExt = fromPathStr.substring(fromPathStr.lastIndexOf("."));
				fileName = System.currentTimeMillis() + fileExt;
				
				File toFile = new File(getFilesDir(), fileName);
				
				// try-with-resources closes both streams before the intent is returned or the
				// exception is caught.
				try (InputStream fromStream = getAssets().open(fromPathStr);
						FileOutputStream toStream = new FileOutputStream(toFile)) {
					byte[] buf = new byte[1024];
					int len;
					
					while ((len = fromStream.read(buf, 0, buf.length)) > 0)
						toStream.write(buf, 0, len);
					
					Context context = getApplicationContext();
					String authority = getPackageName() + ".provider";
					Uri fileUri = FileProviderWrapper.getUriForFile(context, authority, toFile);
					
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
					
					return shareIntent;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Wraps the share intent in a chooser titled share_using; a null intent passes through as
	 * null, so callers skip startActivity.
	 */
	private Intent createShareChooser(int position)
	{
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			
			if (shareIntent != null) {
				String title = getString(R.string.share_using);
				return Intent.createChooser(shareIntent, title);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the asset path for a position, or "" when the position is out of range or its file
	 * entry is blank; callers test for "" before using the path.
	 */
	private String getPhotoPath(int position)
	{
		Resources res = getResources();
		String[] files = res.getStringArray(R.array.Photogallery_1609779640_65ba76c3fd_photo_files);
		
		if (position >= 0 && position < files.length) {
			if (!"".equals(files[position]))
				return "Photogallery_1609779640_65ba76c3fd"
						+ "/" + "gallery_1"
						+ "/" + files[position];
			else
				return "";
		} else {
			return "";
		}
	}
	
	/**
	 * On SDK below 9, unless WallpaperCompat asks for the chooser, the asset is streamed
	 * straight into WallpaperManager. Otherwise the image goes through a "set as" chooser.
	 */
	private void setWallpaper(int position)
	{
		if (wallpaperSupported) {
			String fromPathStr = "";
			InputStream fromStream;
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
				fromPathStr = getPhotoPath(position);
				
				if (fromPathStr != "") {
					try {
						// Set before setStream so the broadcast that call triggers is recognised
						// by the receiver; the catch below resets it.
						wallpaperPending = true;
						AssetManager assets = getResources().getAssets();
						fromStream = assets.open(fromPathStr);
						try {
							WallpaperManager.getInstance(this).setStream(fromStream);
						} finally {
							// Closes the asset stream even when setStream throws.
							fromStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				attachWallpaperIntent(position);
			}
		}
	}
	
	/**
	 * Saves the asset as a wallpaper file, resolves its MediaStore content URI and offers it to
	 * apps that accept ACTION_ATTACH_DATA. When no activity can handle that, it uses
	 * WallpaperCompat's fallback if one exists, and otherwise streams the asset straight into
	 * WallpaperManager.
	 */
	private void attachWallpaperIntent(int position)
	{
		if (wallpaperSupported) {
			Intent galleryIntent;
			String fromPathStr = getPhotoPath(position);
			
			if (fromPathStr != "") {
				Uri toUri = saveWallpaperFile(position, wallpaperSupported);
				Uri uri = findMediaStoreUri(this, new File(toUri.getPath()));
				
				if (uri != null) {
					galleryIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					galleryIntent.setDataAndType(uri, "image/*");
					// Sends the MIME type again as a "mimeType" extra, alongside the intent's own
					// type.
					galleryIntent.putExtra("mimeType", "image/*");
					galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					String title = getString(R.string.set_as_chooser_title);
					Intent chooserIntent = Intent.createChooser(galleryIntent, title);
					// NEW_TASK starts the chooser in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (WallpaperCompat.hasFallback()) {
							WallpaperCompat.showFallback(this);
						} else {
							// no chooser available: set the wallpaper directly from the asset
							try {
								if (fromPathStr != "") {
									try {
										wallpaperPending = true;
										InputStream fromStream = getResources().getAssets().open(fromPathStr);
										try {
											WallpaperManager.getInstance(this).setStream(fromStream);
										} finally {
											fromStream.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// ignored
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public final void onPageScrollStateChanged(int state)
	{
		// empty
	}
	
	// page scrolled: refresh the captions of the visible pages
	@Override
	public final void onPageScrolled(int page, float positionOffset, int positionOffsetPixels)
	{
		// While a drag is in progress, both page and page + 1 can be on screen, so both are
		// refreshed without animation to match captionsVisible.
		updatePageFragment(page, captionsVisible, false);
		updatePageFragment(page + 1, captionsVisible, false);
	}
	
	@Override
	public final void onPageSelected(int page)
	{
		pager.pendingPage = null;
		// Gives the newly selected page the current caption state, without animation.
		updatePageFragment(page, captionsVisible, false);
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1609779640_65ba76c3fd_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	
	@Override
	protected int getDetailOverridesResId()
	{
		// Pinned detail styles replace their two unpinned counterparts; any other style id is
		// returned unchanged.
		int overridesId = super.getDetailOverridesResId();
		
		if (overridesId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (overridesId == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		
		return overridesId;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static AndromoActivity.ThemeChecker parentChecker = new AndromoActivity.ThemeChecker();
	
	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.matches(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Menu actions always apply to the page the pager is currently showing.
		int position = pager.getCurrentItem();
		
		if (position != -1) {
			// Group ids match the items added in onCreateContextMenu: 1 is wallpaper and 3 is
			// share; group 2 is consumed without any action.
			switch (item.getGroupId()) {
				case 1: // wallpaper
					if (wallpaperSupported)
						checkStoragePermission();
					return true;
				
				case 2:
					return true;
				
				case 3: // share
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(position);
						if (shareIntent != null)
							startActivity(shareIntent);
					}
					return true;
			}
		}
		
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1609779640_65ba76c3fd_activity_title);
		// After recreation the saved "CaptionState" value is used, defaulting to true; a fresh
		// start uses captionsAvailable.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;
		
		imageCache = ImageCache.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
		// px.
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(padding);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if (restoreIndexFromExtras) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			// The default of -1 leaves the pager on its first page when there is no extra.
			int startPosition = -1;
			
			if (extras != null)
				startPosition = extras.getInt("index_position", -1);
			if (startPosition != -1)
				pager.setCurrentItem(startPosition, false);
		}
		
		findViewById(R.id.contentAdLayout);
		// The same ad load is repeated in onDelayedAdLoad.
		AdLoader.load();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperSupported)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			// Removes inflated items for features that are turned off, so they never show.
			if (!captionsAvailable)
				menu.removeItem(R.id.captions);
			if (!wallpaperSupported)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		
		if (shareEnabled) {
			// The share item is added in code rather than inflated, and is always shown as an
			// action in the app bar.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			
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
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		findViewById(R.id.contentAdLayout);
		AdLoader.load();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case R.id.captions:
				// Flips the shared state and animates it on the current page. Other live fragments
				// reached through the weak references change without animation; pages not alive
				// now get the new state when getItem rebuilds them.
				captionsVisible = !captionsVisible;
				int position = pager.getCurrentItem();
				updatePageFragment(position, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					Fragment frag = (ref != null) ? ref.get() : null;
					PhotoViewerFragment viewerFrag = (PhotoViewerFragment)frag;
					if (i != position && viewerFrag != null)
						viewerFrag.setCaptionsVisible(captionsVisible, false);
				}
				return true;
			
			case R.id.set_as_wallpaper:
				checkStoragePermission();
				return true;
			
			case R.id.share:
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null)
					startActivity(shareIntent);
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode) {
			case 2: // WRITE_EXTERNAL_STORAGE
				// An empty grantResults array, which the platform gives for an interrupted
				// request, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void setContentView()
	{
		// This layout must contain R.id.pager, which onCreate looks up and configures.
		setContentView(R.layout.photo_main);
	}
}
