/*
 * Builds the home list from two parallel arrays: the title at index i names the gallery class at
 * index i, so a tap at list position i starts GALLERIES[i]. The layout already exists when
 * onCreate looks up R.id.galleries, because the base onCreate calls the setContentView() hook
 * before this code runs. The overrides below tell the base class to skip the detail theme and the
 * Up arrow on this screen.
 */
package com.ixlerel.dev922353.app1106765;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen and the app's launcher: lists the five galleries by title and opens the index
 * screen of the one tapped. Up from every gallery screen returns here.
 */
public class Activity_000 extends AndromoActivity {

	/**
	 * Must keep the same order and length as GALLERY_TITLES, since the tapped list position
	 * indexes this array directly.
	 */
	private static final Class<?>[] GALLERIES = {
			Photogallery_1609779642_3e5ed3abf7.class,
			Photogallery_1609779640_65ba76c3fd.class,
			Photogallery_1609779638_6cf8749d44.class,
			Photogallery_1609779637_ee05b9a698.class,
			Photogallery_1609779635_04b12a48f5.class
	};
	private static final int[] GALLERY_TITLES = {
			R.string.Photogallery_1609779642_3e5ed3abf7_activity_title,
			R.string.Photogallery_1609779640_65ba76c3fd_activity_title,
			R.string.Photogallery_1609779638_6cf8749d44_activity_title,
			R.string.Photogallery_1609779637_ee05b9a698_activity_title,
			R.string.Photogallery_1609779635_04b12a48f5_activity_title
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each string id is resolved to text, because ArrayAdapter shows the toString of its
		// items.
		String[] titles = new String[GALLERY_TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(GALLERY_TITLES[i]);
		}
		ListView galleries = findViewById(R.id.galleries);
		galleries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		galleries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Activity_000.this, GALLERIES[position]));
			}
		});
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_000);
	}

	@Override
	protected boolean isParentReachable() {
		// False hides the Up arrow, and the base onOptionsItemSelected then never indexes the
		// empty parent array returned below.
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Home";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
