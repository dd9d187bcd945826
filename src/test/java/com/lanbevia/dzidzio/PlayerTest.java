/*
 * Tests the song player screen reached from the music tab. Before each test the default feed is
 * served and Robolectric's MediaPlayer is told that both songs last a minute. The shared Player is
 * then reset to STOP, and a tap on the first song starts PlayerActivity from the resulting intent.
 * Tests cover play, pause, seeking, moving between songs, a song over an hour, recreation while
 * paused, and downloading a song to storage, both failing and succeeding. Player is shared across
 * tests, so teardown stops it and waits for its progress loop to exit.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbevia.dzidzio.activities.MusicActivity;
import com.lanbevia.dzidzio.activities.PlayerActivity;
import com.lanbevia.dzidzio.models.Player;
import com.lanbevia.dzidzio.models.Song;

import feedserver.FeedServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Base URL of the songs in the default feed; media info is registered for this URL plus each
	 * file name.
	 */
	private static final String SONGS = "http://photos-api.example/media/";

	private ActivityController<PlayerActivity> screen;
	private PlayerActivity player;

	@Before
	public void openTheFirstSong() throws Exception {
		Feeds.serveDefault();
		// Robolectric's MediaPlayer plays what it is told of: a minute each, ready at once.
		for (String song : new String[] { "song1.wav", "song2.wav" }) {
			// Both songs get the same length, so the timing checks hold whichever song is playing.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS + song),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// Player.state is static and survives between tests, so it is reset before the screen
		// opens.
		Player.state = Player.playerState.STOP;
		MusicActivity music = Feeds.openTab(2);
		AdapterView<?> list = FeedScreensTest.loaded(music, R.id.songsLstView, 2);
		// Tapping row 0 passes position 0, so the player opens at the first song.
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(music).getNextStartedActivity();
		// The controller is kept so tests can recreate the activity as a rotation would.
		screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		player = screen.get();
	}

	@After
	public void stop() throws Exception {
		Player.getInstance().stop();
		// Clears the ASSERT mode one test sets, so it does not carry over into later tests.
		System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
		// The player is shared: a progress loop still asleep would go on with the next test's song.
		Feeds.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(call -> call.getClassName().equals(Player.class.getName())
						&& call.getMethodName().equals("run")));
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		// Returns the resource the drawable came from, which tells the play, pause and stop images
		// apart.
		return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void tap(int id) {
		player.findViewById(id).performClick();
	}

	private void waitUntilBuffered() throws Exception {
		// After play, the download-progress text shows buffering; it turning INVISIBLE marks the
		// end of buffering.
		Feeds.waitFor(() -> player.findViewById(R.id.downloadProgressTextView).getVisibility() == View.INVISIBLE);
	}

	private void playFor(Duration time, final String played) throws Exception {
		// Advances the main looper's clock by time, then polls until the played-time text reads
		// played.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		Feeds.waitFor(() -> text(R.id.playedTimeTextView).equals(played));
	}

	@Test
	public void playerPlaysShowsProgressSeeksMovesOnAndStops() throws Exception {
		assertEquals("First song", text(R.id.nameTextView));
		// The counter is one-based, so index 0 of two songs shows 1.
		assertEquals("1 з 2", text(R.id.countTextView));

		player.findViewById(R.id.playImageView).performClick();
		assertEquals("Buffering... ", text(R.id.downloadProgressTextView));
		// The button already shows pause right after play, before buffering ends.
		assertEquals(R.drawable.pause_btn, image(R.id.playImageView));
		waitUntilBuffered();

		playFor(Duration.ofSeconds(2), "00:02");
		// Shows the time left: 60 s minus 2 s played gives 00:58.
		assertEquals("00:58", text(R.id.allTimeTextView));
		SeekBar bar = (SeekBar) player.findViewById(R.id.progress);
		// Progress is a percentage: 2000 of 60000 ms is about 3.3 %, shown as 3.
		assertEquals(3, bar.getProgress());

		SeekBar.OnSeekBarChangeListener seeking = shadowOf(bar).getOnSeekBarChangeListener();
		seeking.onStartTrackingTouch(bar);
		// 50 of 100 is half of 60 s, so playback continues from 00:30.
		bar.setProgress(50);
		seeking.onStopTrackingTouch(bar);
		playFor(Duration.ZERO, "00:30");

		// Near the end it moves to the next song.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29500));
		// From 00:30, 29.5 s more reaches 59.5 s, half a second before the end, where the player
		// has already moved to the next song.
		Feeds.waitFor(() -> text(R.id.countTextView).equals("2 з 2"));
		assertEquals("Second song", text(R.id.nameTextView));

		// Prev from the second song goes back to the first; next then returns to the second.
		player.findViewById(R.id.prevImageView).performClick();
		assertEquals("First song", text(R.id.nameTextView));
		assertEquals("1 з 2", text(R.id.countTextView));
		player.findViewById(R.id.nextImageView).performClick();
		assertEquals("2 з 2", text(R.id.countTextView));

		player.findViewById(R.id.playImageView).performClick();
		// With a song playing, the play button switches to pause.
		assertEquals(R.drawable.play_btn, image(R.id.playImageView));
		assertEquals(Player.playerState.PAUSE, Player.state);

		player.onBackPressed();
		// Leaving the screen stops playback rather than pausing it.
		assertEquals(Player.playerState.STOP, Player.state);
	}

	@Test
	public void aSongOverAnHourPlaysOnWithNoTimeLeftShown() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS + "song1.wav"),
				new ShadowMediaPlayer.MediaInfo(2 * 3600000, 0));
		tap(R.id.playImageView);
		waitUntilBuffered();
		playFor(Duration.ofSeconds(2), "00:02");
		assertEquals("00:00", text(R.id.allTimeTextView));
		// The counter is unchanged, so the long song was not treated as finished and skipped.
		assertEquals("1 з 2", text(R.id.countTextView));
	}

	@Test
	public void playAfterAPauseGoesOnWithTheSongOnScreen() throws Exception {
		// Robolectric's MediaPlayer then fails on any call that Android refuses in its state.
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
		// A pause while the song buffers holds it back until play.
		tap(R.id.playImageView);
		// A second tap, made at once while the song buffers, pauses it.
		tap(R.id.playImageView);
		assertEquals(Player.playerState.PAUSE, Player.state);
		waitUntilBuffered();
		// Play after buffering continues with the song that was held.
		tap(R.id.playImageView);
		playFor(Duration.ofSeconds(2), "00:02");

		// Next at the last song stops it; play then starts it again.
		tap(R.id.nextImageView);
		waitUntilBuffered();
		tap(R.id.playImageView);
		tap(R.id.nextImageView);
		// Next at the last song keeps the counter at 2 of 2 rather than wrapping around.
		assertEquals("2 з 2", text(R.id.countTextView));
		tap(R.id.playImageView);
		waitUntilBuffered();
		playFor(Duration.ofSeconds(1), "00:01");

		// Turned while paused, the screen shows the song it was opened at, and play plays that one.
		tap(R.id.playImageView);
		// recreate replaces the activity instance, so the field must point at the new one before
		// the next taps.
		player = screen.recreate().get();
		assertEquals("First song", text(R.id.nameTextView));
		tap(R.id.playImageView);
		waitUntilBuffered();
		playFor(Duration.ofSeconds(3), "00:03");
	}

	@Test
	public void aDownloadThatFailsLeavesTheSongUnmarked() throws Exception {
		// A paused executor holds AsyncTask work, so the screen can be checked before the download
		// runs and the download then run at once.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		try (ServerSocket closed = new ServerSocket(0)) {
			// The socket is closed when the try block ends, so nothing listens on the port and
			// connections to it are refused.
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		player.findViewById(R.id.downloadImageView).performClick();
		// runAll runs the failing download; idle then delivers its result on the main thread.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(Player.getInstance().getPlaylist(player).get(0).isDownloaded);
		// The played-time text is visible again after the failure.
		assertEquals(View.VISIBLE, player.findViewById(R.id.playedTimeTextView).getVisibility());
	}

	@Test
	public void downloadSavesTheSongShowsItsProgressMarksItAndPlaysIt() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);

		player.findViewById(R.id.downloadImageView).performClick();
		// Before the executor runs, the progress already reads 0 % and the play button shows stop.
		assertEquals("0 %", text(R.id.downloadProgressTextView));
		assertEquals(R.drawable.stop_btn, image(R.id.playImageView));

		background.runAll();
		// The UI thread then takes the posted progress one at a time; the first is shown first.
		for (int task = 0; task < 10 && text(R.id.downloadProgressTextView).equals("0 %"); task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The song is 4044 bytes, read 1024 at a time.
		assertEquals("25 %", text(R.id.downloadProgressTextView));
		assertEquals(25, ((SeekBar) player.findViewById(R.id.progress)).getProgress());

		// Idling delivers the remaining progress updates and the end of the download.
		shadowOf(Looper.getMainLooper()).idle();
		// The song is saved under dzidzio in external storage, with the file name taken from its
		// URL.
		File file = new File(Environment.getExternalStorageDirectory(), "dzidzio/song1.wav");
		assertArrayEquals(Files.readAllBytes(new File(FeedServer.DEFAULT_DATA, "media/song1.wav").toPath()),
				Files.readAllBytes(file.toPath()));
		Song song = Player.getInstance().getPlaylist(player).get(0);
		assertTrue(song.isDownloaded);
		assertEquals(file.getPath(), song.filePath);
		// A finished download starts playing the saved song.
		assertEquals(Player.playerState.PLAYING, Player.state);
	}
}
