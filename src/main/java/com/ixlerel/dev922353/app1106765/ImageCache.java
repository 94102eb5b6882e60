/*
 * Keeps one process-wide cache, built from the first context's application resources. loadDrawable
 * checks the LruCache, and on a miss decodes on AsyncTask's shared pool. It then posts to the main
 * looper, which stores the drawable and runs the callback, in that order. Because of that order, a
 * later main-thread call made after the callback finds the drawable cached.
 */
package com.ixlerel.dev922353.app1106765;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * One per process. Decodes photos from the assets off the main thread and keeps the drawables in
 * memory, up to an eighth of the heap.
 */
public class ImageCache {

	private static ImageCache instance;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Sized in bytes: a 256 MB heap gives a 32 MB limit, and sizeOf counts a 64 x 64 ARGB_8888
	 * bitmap as 16,384 bytes.
	 */
	private final LruCache<String, BitmapDrawable> drawables =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getByteCount();
				}
			};

	private ImageCache(Context context) {
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset at once. Otherwise returns null, decodes the asset
	 * in the background and hands the drawable to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable cached = drawables.get(assetPath);
		// Each miss starts its own decode, even while another decode of the same path is still
		// running.
		if (cached != null) {
			return cached;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				// A failed decode posts nothing, so the callback never runs and the view keeps its
				// pending tag.
				if (drawable != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							drawables.put(assetPath, drawable);
							callback.onImageLoaded(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		try (InputStream in = resources.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
