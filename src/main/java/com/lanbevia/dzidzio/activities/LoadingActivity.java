/*
 * Shows a menu of five titled, iconed entries in a list, and makes the list visible with a fade-in
 * after a background task waits two seconds. onCreate builds the entries, turns them into row maps
 * for a SimpleAdapter, and then starts the delay task. Tapping a row opens MainActivity with the
 * row's position as the "selected_tab" extra, so the order in which onCreate adds the items
 * decides which tab each row selects.
 */
package com.lanbevia.dzidzio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanbevia.dzidzio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Kept so the task's onPostExecute, in an inner class, can load the animation with this
	 * activity.
	 */
	private Context context;
	/**
	 * These keys are used both to fill each row map and in the adapter's from array, so the two
	 * must stay the same for the fields to bind.
	 */
	private static final String ATTRIBUTE_NAME_TITLE = "title";
	private static final String ATTRIBUTE_NAME_ICON = "icon";
	private ListView listView;
	/**
	 * Menu entries in display order; an entry's index here is the tab index sent to MainActivity.
	 */
	private ArrayList<MainItem> items;

	View.OnClickListener onVideoButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_loading);
		this.context = this;

		// The order of the adds matters: video is 0, photo 1, music 2, social 3 and album 4, and
		// these are the positions passed on as selected_tab.
		items = new ArrayList<MainItem>();
		items.add(new MainItem(getString(R.string.title_video_tab)
				.toUpperCase(), R.drawable.video_icon_main));
		items.add(new MainItem(getString(R.string.title_photo_tab)
				.toUpperCase(), R.drawable.photo_icon_main));
		items.add(new MainItem(getString(R.string.title_music_tab)
				.toUpperCase(), R.drawable.music_icon_main));
		items.add(new MainItem(getString(R.string.title_social_tab)
				.toUpperCase(), R.drawable.social_icon_main));
		items.add(new MainItem(getString(R.string.title_album_tab)
				.toUpperCase(), R.drawable.album_icon_main));

		listView = (ListView) findViewById(R.id.listView);

		listView.setAdapter(createAdapter());
		listView.setOnItemClickListener(this);

		// Started after the adapter is set, so the rows already exist when the fade-in runs.
		new ShowListTask().execute();
	}

	private class ShowListTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// This is only a fixed two-second pause; an interrupt ends it early and the list
				// still appears.
				Thread.sleep(2000);
			} catch (InterruptedException ignored) {

			}
			return null;
		}

		/**
		 * AsyncTask runs this on the UI thread, so it may change the list view directly.
		 */
		protected void onPostExecute(Void result) {
			Animation fadeInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.fade_in_anim);
			listView.startAnimation(fadeInAnimation);
			listView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds one map per item, holding the title text and the icon resource id. SimpleAdapter
	 * pairs from[i] with to[i], so the title fills titleTextView and the icon id fills
	 * iconImageView.
	 */
	private SimpleAdapter createAdapter() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				items.size());
		Map<String, Object> m;
		for (int i = 0; i < items.size(); i++) {
			m = new HashMap<String, Object>();
			m.put(ATTRIBUTE_NAME_TITLE, items.get(i).title);
			m.put(ATTRIBUTE_NAME_ICON, items.get(i).icon);
			data.add(m);
		}

		String[] from = { ATTRIBUTE_NAME_TITLE, ATTRIBUTE_NAME_ICON };

		int[] to = { R.id.titleTextView, R.id.iconImageView };

		return new SimpleAdapter(this, data,
				R.layout.main_listview_item, from, to);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MainActivity.class);
		// position is the row index, 0 to 4 for the five items.
		intent.putExtra("selected_tab", position);
		startActivity(intent);
	}

	/**
	 * Holder for one row's label text and drawable resource id.
	 */
	public class MainItem {
		public String title;
		public int icon;

		public MainItem(String title, int icon) {
			this.title = title;
			this.icon = icon;
		}

	}
}
