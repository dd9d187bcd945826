package com.lanbevia.dzidzio.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.adapters.ImagePagerAdapter;
import com.lanbevia.dzidzio.models.DataFetcher;
import com.lanbevia.dzidzio.models.Photo;

import java.util.ArrayList;

/**
 * Pages through the photos of one album, with arrow buttons stepping one page at a time.
 */
public class PhotoGalleryActivity extends Activity {

	/* Image pager view */
	private ViewPager imagePager;
	/* Pager adapter */
	private ImagePagerAdapter m_adapter;
	/* Photos array */
	private ArrayList<Photo> m_photos;
	/* Photos album id */
	private String m_albumId;
	/* Photos album title */
	private String m_albumTitle;
	/* Get data to gallery thread */
	private Runnable viewItems;
	/* Progress while photos are downloaded */
	private ProgressDialog m_ProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_photo_gallery);

		imagePager = (ViewPager) findViewById(R.id.imagesPager);

		/* Get the Intent that started this activity and extract the string */
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		/* Get extras */
		if (extras != null) {
			// These keys must match the ones PhotosActivity puts. Without extras both stay null
			// and the title is empty.
			m_albumId = extras.getString("ALBUM_URL");
			m_albumTitle = extras.getString("ALBUM_TITLE");
		}

		/* Set title text */
		TextView titleTextView = (TextView) this
				.findViewById(R.id.titleTextView);
		titleTextView.setText(m_albumTitle);

		this.findViewById(R.id.updateImageButton)
				.setVisibility(View.GONE);

		this.findViewById(R.id.rightArrowImageView)
				.setOnClickListener(rightButtonClickListener);
		this.findViewById(R.id.leftArrowImageView)
				.setOnClickListener(leftButtonClickListener);

		// update activity
		viewItems = new Runnable() {
			@Override
			public void run() {
				getItems();
			}
		};
		Thread thread = new Thread(null, viewItems,
				"PhotoGalleryActivityBackground");
		thread.start();

		// Indeterminate dialog. It is dismissed in returnRes, which getItems always posts, even
		// after a failed fetch, or in onDestroy when the screen goes first.
		m_ProgressDialog = ProgressDialog
				.show(PhotoGalleryActivity.this, getString(R.string.loading),
						getString(R.string.please_wait), true);
	}

	@Override
	protected void onDestroy() {
		// A screen turned while loading takes its dialog with it.
		m_ProgressDialog.dismiss();
		super.onDestroy();
	}

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// The adapter is created only when photos arrived. Otherwise the arrows are disabled,
			// because their listeners read m_adapter.
			if (m_photos != null && m_photos.size() > 0) {
				m_adapter = new ImagePagerAdapter(m_photos,
						PhotoGalleryActivity.this);
				imagePager.setAdapter(m_adapter);
				imagePager.setOnPageChangeListener(m_adapter);

				findViewById(R.id.noInfoTextView)
						.setVisibility(View.GONE);
				findViewById(R.id.rightArrowImageView)
						.setEnabled(true);
				findViewById(R.id.leftArrowImageView)
						.setEnabled(true);
			} else {
				findViewById(R.id.noInfoTextView)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.rightArrowImageView)
						.setEnabled(false);
				findViewById(R.id.leftArrowImageView)
						.setEnabled(false);
			}
			m_ProgressDialog.dismiss();
		}
	};

	View.OnClickListener rightButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = imagePager.getCurrentItem();
			// Index of the last page: with 5 photos it is 4, and the right arrow stops there.
			int lastPosition = m_adapter.getCount() - 1;
			if (position != lastPosition) {
				imagePager.setCurrentItem(++position);
			}
		}
	};

	View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = imagePager.getCurrentItem();
			if (position > 0) {
				imagePager.setCurrentItem(--position);
			}
		}
	};

	private void getItems() {
		try {
			// A failed fetch leaves m_photos as it was (null on first load), which returnRes shows
			// as the empty notice.
			m_photos = DataFetcher.getPhotos(m_albumId);
		} catch (Exception e) {
		}
		runOnUiThread(returnRes);
	}

	/**
	 * Hides the left arrow on the first page and the right arrow on the last. It reads m_adapter,
	 * so call it only after photos have loaded.
	 */
	public void updateControlArrows(int position) {
		if (position == 0) {
			this.findViewById(R.id.leftArrowImageView)
					.setVisibility(View.INVISIBLE);
		} else {
			this.findViewById(R.id.leftArrowImageView)
					.setVisibility(View.VISIBLE);
		}

		if (position == (m_adapter.getCount() - 1)) {
			this.findViewById(R.id.rightArrowImageView)
					.setVisibility(View.INVISIBLE);
		} else {
			this.findViewById(R.id.rightArrowImageView)
					.setVisibility(View.VISIBLE);
		}
	}
}
