/*
 * Runs every screen's creation in a fixed order. The detail style goes onto the theme before
 * super.onCreate, so it is in place before any view is inflated. The setContentView() hook then
 * inflates the layout, and the action bar is shown or hidden and given Up from
 * isParentReachable(). Up starts the first class of getParentClassNamesArray() with CLEAR_TOP.
 */
package com.ixlerel.dev922353.app1106765;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen. It applies the detail overrides to the theme on a detail screen, lets
 * the screen inflate its layout through the setContentView() hook, sets up the action bar and
 * Up, and calls onDelayedAdLoad() once the screen has first been shown.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether an activity runs in the app's theme of a given name, which is the last part
	 * of the theme's resource name ("material" for AppTheme.Material).
	 */
	public static class ThemeChecker {

		public boolean matches(Activity activity, String themeName) {
			try {
				// ActivityInfo.getThemeResource falls back to the application theme when the
				// activity declares none. An id that names no resource makes getResourceEntryName
				// throw, and the check then gives false.
				int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
				String name = activity.getResources().getResourceEntryName(theme);
				// For "AppTheme.Material" the last dot is at index 8, so the suffix "Material"
				// matches "material" but not "holo"; a name with no dot is compared whole.
				return name.substring(name.lastIndexOf('.') + 1).equalsIgnoreCase(themeName);
			} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
				return false;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		// Read after super.onCreate, where AppCompat sets up its action bar; under a theme without
		// one this is null and none of these settings apply.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}

		// A runnable posted to a view that is not attached yet runs once it is attached, so
		// after the screen is first shown.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				onDelayedAdLoad();
			}
		});
	}

	/**
	 * Up starts the first parent class on top of the task, clearing the screens above it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				// Only the first entry is used, so isParentReachable() has to be false whenever
				// the array is empty, or this index throws.
				Intent parentIntent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parentIntent);
				return true;
			} catch (ClassNotFoundException e) {
				// A class name that does not load falls through to the default handling below
				// instead of starting anything.
				e.printStackTrace();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Inflates the screen's layout. Called from onCreate, so no screen does it itself.
	 */
	protected abstract void setContentView();

	protected abstract boolean isParentReachable();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	/**
	 * The style applied over the theme on a detail screen.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int stringResId) {
		setTitle(stringResId);
	}
}
