/*
 * Shows a scrolling grid of photo thumbnails taken from the app's bundled assets and lets the user
 * open, share or set one as the wallpaper. ThumbnailAdapter binds the thumbnails. Its holders send
 * taps to onPhotoClick and build a long-press menu in which the group id picks the action and the
 * item id carries the adapter position. Setting a wallpaper first checks the external-storage
 * write permission, saving the position in pendingItemId so onRequestPermissionsResult can resume
 * the set later. The image is then either streamed straight into WallpaperManager, or exported to
 * public Pictures storage and offered through a system chooser. The wallpaperSetPending flag links
 * a direct set to WallpaperChangeReceiver, which shows a success toast when the system broadcasts
 * the change.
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

public class Photogallery_1609779642_3e5ed3abf7 extends AndromoActivity implements OnPhotoClickListener
{
	/**
	 * Read once when the class loads; it gates the wallpaper menu entry, the holder's context-menu
	 * listener and both wallpaper paths.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	private static boolean canShare = true;
	/**
	 * Shared by all instances; isParentReachable asks it whether this activity matches the
	 * "material" theme.
	 */
	private static AndromoActivity.ThemeChecker parentChecker = new AndromoActivity.ThemeChecker();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	/**
	 * -1 means not yet resolved; onCreate fills it from ConfigHelper only while it still holds
	 * this value.
	 */
	int themeColor = -1;
	/**
	 * Request code for the storage permission prompt; set to 2 before asking, so the rationale
	 * dialog uses the same code that onRequestPermissionsResult handles.
	 */
	int requestCode;
	/**
	 * Adapter position of the photo awaiting a wallpaper set, kept across the asynchronous
	 * permission request.
	 */
	private int pendingItemId;
	private int lastPosition = -1;
	/**
	 * True between starting a direct WallpaperManager set and the next wallpaper-changed
	 * broadcast, so the receiver toasts only for changes made here.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Both values are computed in onCreate from the display size and stay zero until then.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1; // 0: list, 1: grid

	private Uri exportImage( int position, boolean isWallpaper )
	{
		String photoFile = this.getPhotoPath( position );
		Uri fileUri = null;
		File toFile = null;

		if ( photoFile != "" )
		{
			Uri uri = Uri.parse( photoFile );
			String filename = null;
			String fileExt = null;
			File directory;

			if ( uri != null )
			{
				filename = uri.getLastPathSegment();
				// The extension includes the dot and is taken from the last dot in the segment.
				fileExt = filename.substring( filename.lastIndexOf( "." ) );

				if ( isWallpaper )
				{
					if ( filename == null || "".equals( filename ) )
					{
						filename = "wallpaper";
						fileExt = ".jpg";
					}
					else
					{
						fileExt = filename.substring( filename.lastIndexOf( "." ) );
						filename = "wallpaper";
					}
				}
				else if ( filename == null || "".equals( filename ) )
				{
					filename = "image";
					fileExt = ".jpg";
				}

				// API 8 and later expose a public Pictures directory; older devices build the same
				// path under the storage root by hand.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
				{
					directory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Wallpaper Ikan Cupang New" );
				}
				else
				{
					directory = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Ikan Cupang New" );
				}

				// mkdirs also creates any missing parent folders; its result is not checked.
				if ( !directory.exists() )
				{
					directory.mkdirs();
				}

				String filePath = directory.getAbsolutePath();
				String uniqueUriString = null;

				if ( filePath != null )
				{
					// Picks a name that does not yet exist, so earlier exports are not
					// overwritten.
					uniqueUriString = uniqueFileUri( filePath, filename, fileExt );
				}

				if ( uniqueUriString != null )
				{
					fileUri = Uri.parse( uniqueUriString );

					if ( fileUri != null )
					{
						toFile = new File( fileUri.getPath() );
					}
				}

				if ( toFile != null )
				{
					try
					{
						// The asset is opened by file descriptor, which requires it to be stored
						// uncompressed in the package.
						copyAssetToFile( getResources().getAssets().openFd( photoFile ), toFile );

						Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri );
						sendBroadcast( intent );
					}
					catch ( IOException e )
					{
						e.printStackTrace();
						toFile.delete();
						Toast.makeText( this, com.ixlerel.dev922353.app1106765.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
					}
				}
			}
		}

		return fileUri;
	}

	private static Uri getMediaStoreUri( Context context, File newFile )
	{
		Cursor cursor = null;
		Uri uri = null;
		Uri targetUri = null;
		String imagePath = newFile.getAbsolutePath();

		cursor = context.getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { imagePath }, null );

		try
		{
			if ( cursor != null && cursor.moveToFirst() )
			{
				int id = cursor.getInt( cursor.getColumnIndex( MediaStore.MediaColumns._ID ) );
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Builds the row URI by appending the numeric id, for example .../images/media/42.
				targetUri = Uri.withAppendedPath( uri, String.valueOf( id ) );
			}
			else
			{
				if ( newFile.exists() )
				{
					ContentValues values = new ContentValues();
					values.put( MediaStore.Images.Media.DATA, imagePath );
					targetUri = context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
				}
			}

			return targetUri;
		}
		finally
		{
			if ( cursor != null )
			{
				cursor.close();
			}
		}
	}

	private static String uniqueFileUri( String filePath, String filename, String fileExt )
	{
		String name = filename + fileExt;
		File file = new File( filePath, name );

		// append a counter to the base name until the file name is unused
		for ( int i = 1; file.exists(); ++i )
		{
			name = filename + i + fileExt;

			file = new File( filePath, name );
		}

		return "file://" + filePath + File.separator + name;
	}

	/**
	 * Streams the asset into file in 8 KiB chunks, creating or truncating the file. Errors are
	 * logged and rethrown to the caller. Both streams are closed in finally, and a failure while
	 * closing is also rethrown.
	 */
	private static void copyAssetToFile( AssetFileDescriptor asset, File file ) throws IOException
	{
		InputStream inStr = null;
		OutputStream outStr = null;

		try
		{
			byte[] buffer = new byte[1024 * 8];
			int length;
			inStr = new BufferedInputStream( asset.createInputStream() );
			outStr = new BufferedOutputStream( new FileOutputStream( file ) );
			while ( (length = inStr.read( buffer )) != -1 )
			{
				outStr.write( buffer, 0, length );
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();

			throw e;
		}
		finally
		{
			try
			{
				if ( inStr != null )
				{
					inStr.close();
				}
				if ( outStr != null )
				{
					outStr.close();
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();

				throw e;
			}
		}
	}

	/**
	 * Maps a position to the asset path under the gallery folder using the photo_files array, or
	 * returns an empty string when that entry is blank; callers treat the empty string as no
	 * photo. The position must be inside the array, or the lookup throws.
	 */
	private String getPhotoPath( int position )
	{
		String[] photoFiles = getResources().getStringArray( com.ixlerel.dev922353.app1106765.R.array.Photogallery_1609779642_3e5ed3abf7_photo_files );

		if ( !"".equals( photoFiles[position] ) )
		{
			return "Photogallery_1609779642_3e5ed3abf7/gallery_0/".concat( String.valueOf( photoFiles[position] ) );
		}
		else
		{
			return "";
		}
	}

	/**
	 * Sets the photo at itemId as the wallpaper. On API 9 and later, or when WallpaperCompat asks
	 * for it, the work goes to the chooser; otherwise the asset is streamed into WallpaperManager
	 * directly.
	 */
	@SuppressWarnings( { "deprecation" } )
	private void setAsWallpaper( int itemId )
	{
		if ( canSetWallpaper )
		{
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser() )
			{
				openSetWallpaperChooser( itemId );
			}
			else
			{
				String photoAssetPath = getPhotoPath( itemId );
				if ( photoAssetPath != "" )
				{
					try
					{
						// Raised before the call so the wallpaper-changed broadcast that follows
						// is recognised; reset if reading the asset fails.
						this.wallpaperSetPending = true;

						InputStream in = getResources().getAssets().open( photoAssetPath );

						try
						{
							WallpaperManager.getInstance( this ).setStream( in );
						}
						finally
						{
							// Closed in finally, so the asset stream is released even when
							// setStream throws.
							in.close();
						}

						getActivityTitleForAnalytics();
					}
					catch ( IOException e )
					{
						this.wallpaperSetPending = false;
						Toast.makeText( this, com.ixlerel.dev922353.app1106765.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
					}
				}
			}
		}
	}

	/**
	 * Exports a copy of the photo, resolves it to a MediaStore content URI and offers it to other
	 * apps through an ACTION_ATTACH_DATA chooser. Read and write grants let the receiving app open
	 * the URI. If no activity can handle the chooser, the WallpaperCompat fallback is shown when
	 * one exists; otherwise the asset is set directly, as in setAsWallpaper.
	 */
	@SuppressWarnings( "deprecation" )
	private void openSetWallpaperChooser( int itemId )
	{
		if ( canSetWallpaper )
		{
			String photoAssetPath = getPhotoPath( itemId );
			if ( photoAssetPath != "" )
			{
				// canSetWallpaper is true here, so the copy is named as a wallpaper export.
				Uri tmpUri = this.exportImage( itemId, canSetWallpaper );

				// The MediaStore lookup needs the plain filesystem path of the exported file.
				tmpUri = getMediaStoreUri( this, new File( tmpUri.getPath() ) );

				if ( tmpUri != null )
				{
					Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
					intent.setDataAndType( tmpUri, "image/*" );
					intent.putExtra( "mimeType", "image/*" );
					intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

					Intent chooser = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
					chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

					getActivityTitleForAnalytics();

					try
					{
						startActivity( chooser );
					}
					catch ( ActivityNotFoundException e )
					{
						// Reached only when startActivity finds no activity for the chooser.
						if ( WallpaperCompat.hasFallback() )
						{
							WallpaperCompat.showFallback( this );
						}
						else
						{
							try
							{
								if ( photoAssetPath != "" )
								{
									// no app handles the chooser, so set the wallpaper directly
									try
									{
										this.wallpaperSetPending = true;

										InputStream in = getResources().getAssets().open( photoAssetPath );

										try
										{
											WallpaperManager.getInstance( this ).setStream( in );
										}
										finally
										{
											in.close();
										}

										getActivityTitleForAnalytics();
									}
									catch ( IOException ex )
									{
										this.wallpaperSetPending = false;
										Toast.makeText( this, com.ixlerel.dev922353.app1106765.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
									}
								}
							}
							catch ( NullPointerException e3 )
							{
								;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the detail screen for the tapped photo, passing its adapter position as
	 * index_position. The class is looked up by name; if it cannot be found, the tap does nothing.
	 * CLEAR_TOP clears any activities above an existing instance of that screen in the task.
	 */
	@Override
	public final void onPhotoClick( int position )
	{
		try
		{
			Class contentClass = Class.forName( "com.ixlerel.dev922353.app1106765.Photogallery_1609779642_3e5ed3abf7_Content" );
			Intent intent = new Intent( this, contentClass );
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			intent.putExtra( "index_position", position );
			ActivityLauncher.start( this, intent );
		}
		catch ( ClassNotFoundException e )
		{
		}
	}

	/**
	 * Handles the long-press menu built by ThumbnailHolder. The group id names the action (1 for
	 * wallpaper, 3 for share) and the item id is the adapter position. NO_POSITION means the
	 * holder had no valid position when the menu was built, so the base class handles it.
	 */
	@SuppressWarnings( "deprecation" )
	@Override
	public boolean onContextItemSelected( MenuItem item )
	{
		int itemId = item.getItemId();

		if ( itemId == RecyclerView.NO_POSITION )
		{
			return super.onContextItemSelected( item );
		}

		switch ( item.getGroupId() )
		{
			case 1:
				if ( canSetWallpaper )
				{
					// Stored so that both the rationale dialog and onRequestPermissionsResult work
					// with the same code and item.
					this.requestCode = 2;
					this.pendingItemId = itemId;

					// Exporting a wallpaper copy writes to public storage, so the write permission
					// is checked first.
					if ( ContextCompat.checkSelfPermission( Photogallery_1609779642_3e5ed3abf7.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
					{
						// After an earlier denial, a dialog explains the need before asking again;
						// only OK starts the request, and Cancel just closes the dialog.
						if ( ActivityCompat.shouldShowRequestPermissionRationale( Photogallery_1609779642_3e5ed3abf7.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
						{
							String message = getString( R.string.file_save_permission_request );
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								public void onClick( DialogInterface dialogInterface, int which )
								{
									switch ( which )
									{
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions( Photogallery_1609779642_3e5ed3abf7.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode );

											break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder( Photogallery_1609779642_3e5ed3abf7.this ).setMessage( message ).setPositiveButton( android.R.string.ok, listener ).setNegativeButton( android.R.string.cancel, listener ).create().show();
						}
						else
						{
							ActivityCompat.requestPermissions( Photogallery_1609779642_3e5ed3abf7.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
						}
					}
					else
					{
						// The permission is already granted, so the set goes ahead at once.
						setAsWallpaper( this.pendingItemId );
					}
				}
			// Group 1 falls through to here and also reports the item as handled.
			case 2:
				return true;
			case 3:
				// Shares the asset through the app's FileAssetProvider content URI, with the asset
				// path appended after the authority, sent as image/jpeg through a chooser. Nothing
				// is started when the asset path is empty.
				if ( canShare )
				{
					Intent shareIntent = null;

					if ( canShare )
					{
						shareIntent = new Intent( Intent.ACTION_SEND );
						shareIntent.setType( "image/jpeg" );

						String photoAssetPath = getPhotoPath( itemId );
						if ( photoAssetPath != "" )
						{
							shareIntent.putExtra( Intent.EXTRA_STREAM, Uri.parse( "content://com.ixlerel.dev922353.app1106765.provider.FileAssetProvider/".concat( String.valueOf( photoAssetPath ) ) ) );

							shareIntent = Intent.createChooser( shareIntent, getString( com.ixlerel.dev922353.app1106765.R.string.share_using ) );
						}
						else
						{
							shareIntent = null;
						}
					}

					if ( shareIntent != null )
					{
						startActivity( shareIntent );
					}
				}
				return true;
			default:
				return super.onContextItemSelected( item );
		}
	}

	protected String getActivityTitleForAnalytics()
	{
		// Uses the same title resource that onCreate sets on the toolbar.
		return getString( R.string.Photogallery_1609779642_3e5ed3abf7_activity_title );
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray( R.array.activity_000_classes );
	}

	@Override
	protected void setContentView()
	{
		setContentView( R.layout.photo_index_main );
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Parent navigation is offered only when the shared checker matches the "material" theme.
		return parentChecker.matches( this, "material" );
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

	/**
	 * Registers the wallpaper receiver, resolves the theme color, then sizes the thumbnail grid
	 * from the display. The base size is a third of the shorter side, the column count is rounded
	 * up to fill the width, and the size is recomputed so the columns span the width exactly. On a
	 * 1000 by 1500 display that gives 333, then 1000/333 = 3, rounded up to 4 columns of 250
	 * pixels; on 1080 by 1920 it stays at 3 columns of 360.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
		registerReceiver( this.wallpaperReceiver, filter );

		if ( themeColor == -1 )
		{
			themeColor = ConfigHelper.getThemeColor( this );
		}
		
		setToolbarTitle( R.string.Photogallery_1609779642_3e5ed3abf7_activity_title );
		
		recyclerView = findViewById( R.id.recycler );

		if ( recyclerView != null )
		{
			// determine number of columns from the screen width and a base thumbnail size of a third of the screen
			WindowManager windowManager = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
			Display display = windowManager.getDefaultDisplay();


			thumbnailSize = Math.min( display.getWidth() / 3, display.getHeight() / 3 );
			columnCount = display.getWidth() / thumbnailSize;
			// Integer division truncates, so this comparison detects a remainder and adds one more
			// column.
			if ( columnCount < ( double ) display.getWidth() / ( double ) thumbnailSize )
				columnCount += 1;
			// Shrinks the cell so the whole number of columns covers the width.
			thumbnailSize = display.getWidth() / columnCount;

			// The RecyclerView's own size does not change with the adapter contents.
			recyclerView.setHasFixedSize( true );

			//  set up the RecyclerView
			switch ( layoutType )
			{
				case 0:
					layoutManager = new LinearLayoutManager( this );
					break;

				case 1:
					layoutManager = new GridLayoutManager( this, columnCount );
					break;
				default:
					layoutManager = new LinearLayoutManager( this );
					break;
			}

			recyclerView.setLayoutManager( layoutManager );

			adapter = new ThumbnailAdapter( this, thumbnailSize, this );

			// add item decorator to adjust spacing between items
			if ( layoutType == 1 )
				recyclerView.addItemDecoration( new GridSpacingDecoration( this, 4.0f ) );

			recyclerView.setAdapter( adapter );
		}
		findViewById( com.ixlerel.dev922353.app1106765.R.id.contentAdLayout );
		AdLoader.load();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		findViewById( com.ixlerel.dev922353.app1106765.R.id.contentAdLayout );
		AdLoader.load();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver( this.wallpaperReceiver );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Resumes the wallpaper set for pendingItemId once the write permission is granted. A denial,
	 * or an empty result as when the request is cancelled, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		switch ( requestCode )
		{
			case 2:
				if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
				{
					setAsWallpaper( this.pendingItemId );
				}

				break;

			default:
				super.onRequestPermissionsResult( requestCode, permissions, grantResults );
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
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

	/**
	 * Binds asset thumbnails listed in the photo_index_files array, each a square of thumbnailSize
	 * pixels, loading bitmaps through ImageCache.
	 */
	static public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder>
	{
		private final LayoutInflater inflater;
		private ImageCache bitmapCache = null;
		Resources resources;
		String[] photoFiles;
		int photoArrayId = R.array.Photogallery_1609779642_3e5ed3abf7_photo_index_files;
		private int thumbnailSize;
		private OnPhotoClickListener clickListener;

		public ThumbnailAdapter( Context context, int thumbnailSize, OnPhotoClickListener clickListener )
		{
			inflater = LayoutInflater.from( context );
			bitmapCache = ImageCache.getInstance( context );
			resources = context.getResources();
			photoFiles = resources.getStringArray( photoArrayId );
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		public int getItemCount()
		{
			return photoFiles.length;
		}

		/**
		 * Tags the image view with its asset path before loading. If the cache returns a drawable
		 * at once, it is shown and the tag is cleared; otherwise the image is left to the
		 * callback, which was given the same view and path.
		 */
		public void onBindViewHolder( ThumbnailHolder holder, int position )
		{
			if ( holder != null && holder.thumbnail != null )
			{
				String photoPath = "Photogallery_1609779642_3e5ed3abf7/gallery_0/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback( holder.thumbnail, photoPath );
				holder.thumbnail.setTag( photoPath );
				BitmapDrawable drawable = bitmapCache.loadDrawable( photoPath, callback );

				if ( drawable != null )
				{
					holder.thumbnail.setImageDrawable( drawable );
					holder.thumbnail.setTag( null );
				}
			}
		}

		public ThumbnailHolder onCreateViewHolder( ViewGroup parent, int viewType )
		{
			View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.index_grid_entry, parent, false );
			return new ThumbnailHolder( view, thumbnailSize, clickListener );
		}

		/**
		 * Each holder handles taps and long-press menus for its row, reading the position with
		 * getAdapterPosition when the event happens.
		 */
		static public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private OnPhotoClickListener listener;

			public ThumbnailHolder( View itemView, int thumbnailSize, OnPhotoClickListener clickListener )
			{
				super( itemView );
				listener = clickListener;
				itemView.setOnClickListener( this );
				// The context menu is attached only when at least one of its actions is enabled.
				if ( canSetWallpaper || canShare )
					itemView.setOnCreateContextMenuListener( this );
				
				thumbnail = itemView.findViewById( R.id.thumbnail );
				if ( thumbnail != null )
				{
					// Square cell sized to match the grid column width worked out in onCreate.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams( layoutParams );
				}
			}

			public void onClick( View v )
			{
				if ( listener != null )
				{
					listener.onPhotoClick( getAdapterPosition() );
				}
			}

			@Override
			public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo )
			{
				int index = getAdapterPosition();
				menu.setHeaderTitle( R.string.photo_context_menu_title );

				// Groups 1 and 3, with the position as item id, are what onContextItemSelected
				// decodes.
				if ( canSetWallpaper )
				menu.add( 1, index, 0, R.string.photo_context_menu_wallpaper );

				if ( canShare )
				menu.add( 3, index, 0, R.string.photo_context_menu_share );
			}
		}
	}
	
	/**
	 * Listens for system wallpaper-changed broadcasts and shows a success toast only when
	 * wallpaperSetPending is set, then clears the flag so one set gives one toast.
	 */
	class WallpaperChangeReceiver extends BroadcastReceiver
	{
		private WallpaperChangeReceiver()
		{
		}

		public void onReceive( Context context, Intent intent )
		{
			if ( Photogallery_1609779642_3e5ed3abf7.this.wallpaperSetPending )
			{
				Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();

				Photogallery_1609779642_3e5ed3abf7.this.wallpaperSetPending = false;
			}
		}
	}
}
