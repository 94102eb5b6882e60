/*
 * Adds only the package-visible pendingPage field to ViewPager; the two-argument constructor is
 * the one the layout inflater calls.
 */
package com.ixlerel.dev922353.app1106765;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, inflated from photo_main.
 */
public class PhotoViewPager extends ViewPager {

	/**
	 * Held for the screens, which clear it once a page is selected.
	 */
	Object pendingPage;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
