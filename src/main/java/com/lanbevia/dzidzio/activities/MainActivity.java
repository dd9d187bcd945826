/*
 * Builds a five-tab screen. The first four tabs each run their own activity through an intent. The
 * fifth inflates the album layout in place, sets its title and hides its update button. Every
 * tab's indicator comes from newTab, which inflates a custom view holding a title and an icon.
 * Once all tabs exist, the launching intent's "selected_tab" extra picks the current tab, and the
 * first tab is used when the extra is absent.
 */
package com.lanbevia.dzidzio.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;

/**
 * Tab host for the five sections. The tab order matches the menu in LoadingActivity, whose
 * "selected_tab" extra picks the tab shown first.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		// Tab indices follow the order of the addTab calls, from 0 for video to 4 for album, so
		// reordering these calls changes what a given "selected_tab" value opens.
		TabHost tabHost = getTabHost();
		tabHost.addTab(newTab("video", R.string.title_video_tab, R.drawable.tab_video)
				.setContent(new Intent(this, VideosActivity.class)));
		tabHost.addTab(newTab("photo", R.string.title_photo_tab, R.drawable.tab_photo)
				.setContent(new Intent(this, PhotosActivity.class)));
		tabHost.addTab(newTab("music", R.string.title_music_tab, R.drawable.tab_music)
				.setContent(new Intent(this, MusicActivity.class)));
		tabHost.addTab(newTab("social", R.string.title_social_tab, R.drawable.tab_social)
				.setContent(new Intent(this, SocialActivity.class)));
		tabHost.addTab(newTab("album", R.string.title_album_tab, R.drawable.tab_album)
				.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						View view = getLayoutInflater().inflate(R.layout.activity_album, null);
						((TextView) view.findViewById(R.id.titleTextView))
								.setText(R.string.title_album);
						view.findViewById(R.id.updateImageButton).setVisibility(View.GONE);
						return view;
					}
				}));

		// This call must come after every addTab, because the index refers to tabs already added.
		tabHost.setCurrentTab(getIntent().getIntExtra("selected_tab", 0));
	}

	private TabHost.TabSpec newTab(String tag, int titleId, int iconId) {
		// The view is inflated against the tab widget with attachToRoot false, so it gets layout
		// params that fit the widget while setIndicator leaves the attaching to the tab host.
		View indicator = getLayoutInflater().inflate(R.layout.tab_indicator_layout,
				getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.title)).setText(titleId);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(iconId);
		return getTabHost().newTabSpec(tag).setIndicator(indicator);
	}
}
