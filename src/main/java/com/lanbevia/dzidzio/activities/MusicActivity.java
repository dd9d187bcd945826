/*
 * Lists songs fetched on a background thread and hands the fetched list to the shared Player as
 * its playlist. onCreate binds an adapter to an empty list and starts a fetch, and the refresh
 * button starts another. getMusic replaces m_songs off the UI thread and then posts returnRes.
 * returnRes refills the adapter or shows the no-info text, then hides the progress bar. A tapped
 * row opens PlayerActivity with the row position.
 */
package com.lanbevia.dzidzio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.adapters.MusicArrayAdapter;
import com.lanbevia.dzidzio.models.DataFetcher;
import com.lanbevia.dzidzio.models.Player;
import com.lanbevia.dzidzio.models.Song;

import java.util.ArrayList;

public class MusicActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private MusicArrayAdapter m_adapter;
	private ArrayList<Song> m_songs;
	ListView songsListView;
	private Runnable viewMusic;
	private ProgressBar m_ProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_music);

		/* Set title text */
		TextView titleTextView = (TextView) this
				.findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.title_music);

		songsListView = (ListView) this.findViewById(R.id.songsLstView);

		m_ProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Each fetch reassigns m_songs to whatever it returns, so returnRes adds the songs to the
		// adapter one by one rather than relying on this first list.
		m_songs = new ArrayList<Song>();
		m_adapter = new MusicArrayAdapter(MusicActivity.this,
				R.layout.music_listview_item, m_songs);

		songsListView.setAdapter(m_adapter);
		songsListView.setClickable(true);
		songsListView.setOnItemClickListener(this);

		updateMusic();

		ImageButton imageButton = (ImageButton) this
				.findViewById(R.id.updateImageButton);

		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateMusic();
			}
		});
	}

	/**
	 * Each call starts its own thread and shows the progress bar at once; returnRes hides the bar
	 * when the fetch posts back.
	 */
	private void updateMusic() {
		viewMusic = new Runnable() {
			@Override
			public void run() {
				getMusic();
			}
		};

		Thread thread = new Thread(null, viewMusic, "MusicActivityBackground");
		thread.start();

		m_ProgressBar.setVisibility(View.VISIBLE);
	}

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// An exception in getMusic leaves m_songs as it was, so a failed refresh redisplays
			// the previous list. A null or empty result shows the no-info text instead.
			if (m_songs != null && m_songs.size() > 0) {
				findViewById(R.id.noInfoTextView)
						.setVisibility(View.GONE);

				// Cleared before re-adding, so that a refresh does not append the same songs a
				// second time.
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();

				for (int i = 0; i < m_songs.size(); i++) {
					m_adapter.add(m_songs.get(i));
				}
				// The same list becomes the player playlist along with the rows, so list
				// positions match playlist positions.
				Player.getInstance().setPlaylist(m_songs);
			} else {
				findViewById(R.id.noInfoTextView)
						.setVisibility(View.VISIBLE);
			}
			// Hidden in both branches, so the bar goes away even when nothing was found.
			m_ProgressBar.setVisibility(View.GONE);
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Runs on the background thread. runOnUiThread comes after the try, so the screen is updated
	 * whether or not the fetch threw.
	 */
	private void getMusic() {
		try {
			m_songs = DataFetcher.getMusic(MusicActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PlayerActivity.class);
		// position indexes the playlist set in returnRes.
		intent.putExtra(PlayerActivity.CURRENT_SONG_POSITION, position);
		startActivity(intent);
	}
}
