/*
 * newInstance puts everything the page shows into its arguments and hands over the shared cache in
 * a field. A re-created page has only its arguments, so onCreateView falls back to
 * ImageCache.getInstance. The photo's tag is set to its asset path before loading, so an
 * ImageLoadCallback can match it. setCaptionsVisible writes the arguments first and touches the
 * view only once it exists.
 */
package com.ixlerel.dev922353.app1106765;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a viewer: the photo, loaded from the assets, with its title and caption over it.
 * Everything it shows is in its arguments, so the pager can re-create it. A long press on the
 * photo opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String SHOW_CAPTIONS = "showCaptions";
	private static final long FADE_MILLIS = 250;

	private ImageCache imageCache;
	private View captions;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean showCaptions, ImageCache cache) {
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(SHOW_CAPTIONS, showCaptions);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Not kept in the arguments, so it is lost when the fragment is re-created.
		fragment.imageCache = cache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) page.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captions = page.findViewById(R.id.captions);
		captions.setVisibility(args.getBoolean(SHOW_CAPTIONS) ? View.VISIBLE : View.GONE);

		if (imageCache == null) {
			// Re-created by the pager, which has no cache to hand on.
			imageCache = ImageCache.getInstance(inflater.getContext());
		}
		String assetPath = args.getString(ASSET_PATH);
		ImageView photo = page.findViewById(R.id.photo);
		// Set before loadDrawable, so that on a miss the callback finds its path; on a hit the tag
		// is cleared at once, just as the callback would.
		photo.setTag(assetPath);
		BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		registerForContextMenu(photo);
		return page;
	}

	/**
	 * Shows or hides the title and caption, with a short fade when animate is set. The state is
	 * kept in the arguments, so a re-created page follows it.
	 */
	public void setCaptionsVisible(final boolean show, boolean animate) {
		// Written even when no view exists, so the next onCreateView shows the new state.
		getArguments().putBoolean(SHOW_CAPTIONS, show);
		// Before onCreateView, captions is null and only the argument changes.
		if (captions == null) {
			return;
		}
		captions.animate().cancel();
		if (animate) {
			// The fade starts from the opposite end: showing goes from 0 to 1 and hiding from 1 to
			// 0. VISIBLE is set first so that a fade-out can be seen.
			captions.setAlpha(show ? 0f : 1f);
			captions.setVisibility(View.VISIBLE);
			captions.animate().alpha(show ? 1f : 0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
				@Override
				public void run() {
					// Hiding switches to GONE only after the fade, so the captions then take no
					// layout space.
					captions.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			});
		} else {
			// Resets alpha, so a fade cancelled midway does not leave the captions partly
			// transparent.
			captions.setAlpha(1f);
			captions.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
