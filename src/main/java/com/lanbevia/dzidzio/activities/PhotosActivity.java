/*
 * Shows photo albums in a grid, loaded on a background thread both at start and when the refresh
 * button is tapped. getAlbums replaces m_albums off the UI thread and posts returnRes. returnRes
 * refills the adapter or shows the no-info text, then hides the progress bar. Tapping an album
 * opens PhotoGalleryActivity with the album's id and title as the ALBUM_URL and ALBUM_TITLE
 * extras.
 */
package com.lanbevia.dzidzio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.adapters.AlbumArrayAdapter;
import com.lanbevia.dzidzio.models.Album;
import com.lanbevia.dzidzio.models.DataFetcher;

import java.util.ArrayList;

public class PhotosActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private GridView albumsGridView;
	private AlbumArrayAdapter m_adapter;
	private ArrayList<Album> m_albums;
	private Runnable viewAlbums;
	private ProgressBar m_ProgressBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_photo);

		/* Set title text */
		TextView titleTextView = (TextView) this
				.findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.title_photo);

		m_ProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		albumsGridView = (GridView) this.findViewById(R.id.albumsListView);

		// The adapter starts on this empty list; later fetches reassign m_albums, and returnRes
		// copies the albums into the adapter.
		m_albums = new ArrayList<Album>();
		m_adapter = new AlbumArrayAdapter(PhotosActivity.this,
				R.layout.albums_listview_item, m_albums);

		albumsGridView.setAdapter(m_adapter);
		albumsGridView.setClickable(true);
		albumsGridView.setOnItemClickListener(this);

		updatePhotos();

		ImageButton imageButton = (ImageButton) this
				.findViewById(R.id.updateImageButton);

		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updatePhotos();
			}
		});
	}

	/**
	 * Each call starts a new thread and shows the progress bar; returnRes hides the bar when the
	 * fetch posts back.
	 */
	private void updatePhotos() {
		viewAlbums = new Runnable() {
			@Override
			public void run() {
				getAlbums();
			}
		};

		Thread thread = new Thread(null, viewAlbums, "AlbumsActivityBackground");
		thread.start();

		m_ProgressBar.setVisibility(View.VISIBLE);
	}

	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			// A failed fetch leaves m_albums unchanged, so the previous albums are shown again. A
			// null or empty result shows the no-info text, and the grid keeps whatever rows it
			// already had.
			if (m_albums != null && m_albums.size() > 0) {
				findViewById(R.id.noInfoTextView)
						.setVisibility(View.GONE);
				m_adapter.notifyDataSetChanged();

				// Cleared first so that a refresh replaces the rows instead of appending
				// duplicates.
				m_adapter.clear();
				for (int i = 0; i < m_albums.size(); i++) {
					m_adapter.add(m_albums.get(i));
				}
			} else {
				findViewById(R.id.noInfoTextView)
						.setVisibility(View.VISIBLE);
			}
			m_ProgressBar.setVisibility(View.GONE);
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Any exception is swallowed here, and returnRes is still posted so the progress bar is always
	 * hidden.
	 */
	private void getAlbums() {
		try {
			m_albums = DataFetcher.getAlbums(this);
		} catch (Exception e) {
		}
		runOnUiThread(returnRes);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the albums on screen, which the adapter holds.
		Album item = m_adapter.getItem(position);

		final Intent intent = new Intent(this, PhotoGalleryActivity.class);
		// The album id travels under the ALBUM_URL key, which PhotoGalleryActivity reads and
		// passes to its photo fetch.
		intent.putExtra("ALBUM_URL", item.id);
		intent.putExtra("ALBUM_TITLE", item.title);

		startActivity(intent);
	}
}
