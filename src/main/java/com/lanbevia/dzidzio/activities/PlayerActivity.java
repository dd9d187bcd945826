/*
 * Drives playback of the shared Player's playlist and mirrors the Player's state on screen.
 * onCreate registers this activity as the Player's progress listener and sets the current song
 * from the intent's position extra, which defaults to 0. The Player then reports download,
 * buffering and playback progress through the callbacks. These update the seek bar and labels, and
 * near a song's end they post playNext, which advances and refreshes the labels and controls. Play
 * or pause is read from the static Player.state, and leaving with back stops playback.
 */
package com.lanbevia.dzidzio.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.models.Player;
import com.lanbevia.dzidzio.models.PlayerProgressListener;
import com.lanbevia.dzidzio.models.Song;
import com.lanbevia.dzidzio.tools.DownloadSongAsyncTask;

import java.util.concurrent.TimeUnit;

public class PlayerActivity extends Activity implements
		PlayerProgressListener {
	/**
	 * Intent extra key for the starting playlist index; MusicActivity passes the tapped row
	 * position under it.
	 */
	public static final String CURRENT_SONG_POSITION = "song_position";

	/**
	 * Written in onPlayerProgressChanged and read later by returnRes, which puts them on the
	 * labels.
	 */
	private String playedTime;
	private String leftTime;
	private SeekBar progressBar;
	private ImageView playImageView;
	private Player m_player = Player.getInstance();
	private TextView downloadProgressTextView;
	private TextView playedTimeTextView;
	private TextView leftTimeTextView;
	/**
	 * True while the user drags the seek bar. It keeps progress callbacks from moving the thumb or
	 * skipping songs in the middle of a drag.
	 */
	private boolean isUserTracking;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_player);

		ImageButton imageButton = (ImageButton) this
				.findViewById(R.id.updateImageButton);
		imageButton.setVisibility(View.GONE);

		// Registered first, so that Player callbacks during this screen's session reach these
		// views.
		m_player.progressListener = this;

		m_player.currentSongPosition = getIntent().getIntExtra(
				CURRENT_SONG_POSITION, 0);

		this.findViewById(R.id.nextImageView)
				.setOnClickListener(nextSongClickListener);
		this.findViewById(R.id.prevImageView)
				.setOnClickListener(prevSongClickListener);
		playImageView = (ImageView) this.findViewById(R.id.playImageView);
		playImageView.setOnClickListener(playSongClickListener);
		this.findViewById(R.id.downloadImageView)
				.setOnClickListener(downloadSongClickListener);

		progressBar = (SeekBar) this.findViewById(R.id.progress);
		// Disabled until the play button starts playback.
		progressBar.setEnabled(false);

		progressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int progress = seekBar.getProgress();
						// Bar values are percents of the song, as computed in
						// onPlayerProgressChanged. Releasing the bar at 100 skips to the next song
						// instead of seeking; below 100 the percent is passed to seekTo.
						if (progress < 100) {
							Player.getInstance().seekTo(progress);
						} else {
							runOnUiThread(playNext);
						}
						// Cleared after the drag is handled, so later callbacks move the bar
						// again.
						isUserTracking = false;
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						isUserTracking = true;
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
					}
				});

		TextView titleTextView = (TextView) this
				.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.player));

		downloadProgressTextView = ((TextView) this
				.findViewById(R.id.downloadProgressTextView));

		playedTimeTextView = ((TextView) this
				.findViewById(R.id.playedTimeTextView));

		leftTimeTextView = ((TextView) this
				.findViewById(R.id.allTimeTextView));

		updateLabels();
		updateControls();
	}

	private void updateLabels() {
		TextView titleTextView = (TextView) this.findViewById(R.id.nameTextView);

		Song song = m_player.currentSong(this);
		if (song != null) {
			titleTextView.setText(song.songTitle);
		}

		TextView countTextView = (TextView) this
				.findViewById(R.id.countTextView);
		// Shows a one-based count: position 0 in a 5-song playlist reads "1 з 5".
		countTextView.setText(String.format("%d з %d",
				m_player.currentSongPosition + 1,
				m_player.getPlaylist(this).size()));
	}

	View.OnClickListener nextSongClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_player.nextSong(PlayerActivity.this);
			updateLabels();
			updateControls();
		}
	};

	View.OnClickListener prevSongClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_player.prevSong(PlayerActivity.this);
			updateLabels();
			updateControls();
		}
	};

	View.OnClickListener playSongClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles on the static Player.state. The seek bar follows it and is enabled only
			// after play.
			if (Player.state == Player.playerState.PLAYING) {
				m_player.pause();
				progressBar.setEnabled(false);
			} else {
				m_player.play(PlayerActivity.this);
				progressBar.setEnabled(true);
			}
			updateControls();
		}
	};

	View.OnClickListener downloadSongClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Song song = m_player.currentSong(PlayerActivity.this);
			// The download task gets the current song and its url as a string.
			new DownloadSongAsyncTask(PlayerActivity.this, song).execute(song.url
					.toString());
		}
	};

	private void updateControls() {
		if (Player.state == Player.playerState.PLAYING) {
			playImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.pause_btn));
		} else {
			playImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.play_btn));
		}
	}

	@Override
	public void onDownloadProgressChanged(int value) {
		// Download progress reuses the seek bar, so during a download the bar shows the percent
		// downloaded.
		progressBar.setProgress(value);
		downloadProgressTextView.setText(value + " %");
	}

	@Override
	public void onDownloadComplete(Song song) {
		// The download label gives way to the time labels, then the downloaded song replaces the
		// playlist entry and plays.
		downloadProgressTextView.setVisibility(View.INVISIBLE);
		playedTimeTextView.setVisibility(View.VISIBLE);
		leftTimeTextView.setVisibility(View.VISIBLE);

		m_player.updateSong(song, this);
		m_player.play(this);
		updateControls();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onPlayerProgressChanged(int current, int duration) {

		// durations over an hour are treated as unknown: the time left then reads 00:00, and the
		// song is not cut short
		if (duration > 3600000) {
			duration = 0;
		}
		// Clamped at 0, so a position past the duration, or an unknown duration of 0, shows 00:00
		// left.
		int left = Math.max(duration - current, 0);

		// Whole minutes, then the seconds minus the whole minutes: 125000 ms gives 2 minutes and
		// 125 - 120 = 5 seconds, so "02:05".
		playedTime = String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(current),
				TimeUnit.MILLISECONDS.toSeconds(current)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(current)));
		leftTime = String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(left),
				TimeUnit.MILLISECONDS.toSeconds(left)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(left)));

		// Label text is set on the UI thread, using the values the fields hold when returnRes
		// runs.
		runOnUiThread(returnRes);

		// Percent of the song played: 30000 of 120000 ms gives 25.
		int progress = (int) (((float) current / duration) * 100);
		if (!isUserTracking) {
			progressBar.setProgress(progress);

			// Within 750 ms of the end, advance to the next song. The current != 0 check keeps
			// this from firing before playback has begun, and duration != 0 for an unknown one.
			if (duration != 0 && current != 0 && (duration - current <= 750)) {
				runOnUiThread(playNext);
			}
		}
	}

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			playedTimeTextView.setText(playedTime);
			leftTimeTextView.setText(leftTime);
		}
	};

	private Runnable playNext = new Runnable() {
		@Override
		public void run() {
			m_player.nextSong(PlayerActivity.this);
			updateLabels();
			updateControls();
		}
	};

	@Override
	public void onDownloadStarted() {
		// Resets the label and hides the time labels; onDownloadComplete shows them again.
		downloadProgressTextView.setText("0 %");
		downloadProgressTextView.setVisibility(View.VISIBLE);
		playedTimeTextView.setVisibility(View.INVISIBLE);
		leftTimeTextView.setVisibility(View.INVISIBLE);
		playImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.stop_btn));
	}

	@Override
	public void onBackPressed() {
		// Playback stops only when this screen is left with back.
		super.onBackPressed();
		m_player.stop();
	}

	@Override
	public void onStartBuffering() {
		// Reuses the download label to show buffering until onStartPlaying hides it.
		downloadProgressTextView.setText(getString(R.string.buffering)
				+ "... ");
		downloadProgressTextView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onStartPlaying() {
		// Once playing, the label is hidden so the time labels stand alone.
		downloadProgressTextView.setVisibility(View.INVISIBLE);

	}
}
