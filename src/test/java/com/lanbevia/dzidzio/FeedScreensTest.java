/*
 * Drives the three feed tabs (videos, photo albums, music) through MainActivity against a local
 * feed server. It checks that rows show the feed's data and that tapping a row starts the right
 * next screen with the right extras. It also checks that a failing feed shows the no-info notice.
 * The helpers text and loaded are shared with other tests; loaded waits for a given number of rows
 * because feeds load in the background. Tests that need altered data write files into a temporary
 * folder and serve that folder instead of the default data.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanbevia.dzidzio.activities.MusicActivity;
import com.lanbevia.dzidzio.activities.PhotoGalleryActivity;
import com.lanbevia.dzidzio.activities.PhotosActivity;
import com.lanbevia.dzidzio.activities.PlayerActivity;
import com.lanbevia.dzidzio.activities.VideosActivity;
import com.lanbevia.dzidzio.models.Player;
import com.lanbevia.dzidzio.models.Video;

import feedserver.FeedServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

	/**
	 * Path of the videos feed relative to a data root; the same path is used to read the default
	 * copy and to write the editable one.
	 */
	private static final String VIDEOS = "feeds/api/users/SampleUploader/uploads.json";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}

	/**
	 * Waits until the adapter holds exactly count items; a feed with any other count times out
	 * instead of passing.
	 */
	static AdapterView<?> loaded(Activity activity, int id, final int count) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		Feeds.waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void videosShowTheFeedInLocalTimeRefreshAndOpenTheTappedVideo() throws Exception {
		// Copies the default feed into a writable folder so the test can rewrite it between
		// refreshes.
		File feed = new File(folder.getRoot(), VIDEOS);
		feed.getParentFile().mkdirs();
		String json = new String(Files.readAllBytes(new File(FeedServer.DEFAULT_DATA, VIDEOS)
				.toPath()), StandardCharsets.UTF_8);
		Files.write(feed.toPath(), json.getBytes(StandardCharsets.UTF_8));
		Feeds.serve(folder.getRoot());
		// The date text depends on the default zone and locale, so both are fixed here; the saved
		// zone is restored in finally.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Kiev"));
		Locale.setDefault(Locale.US);
		try {
			VideosActivity activity = Feeds.openTab(0);
			final AdapterView<?> list = loaded(activity, R.id.videosListView, 2);
			// Passing a null convertView makes the adapter build a fresh row for item 0.
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("Live at the city square", text(row, R.id.titleTextView));
			// 18:30 UTC is 20:30 in Kyiv.
			assertEquals("05 March 2013 р. 20:30", text(row, R.id.dateTextView));

			Files.write(feed.toPath(), json.replace("Live at the city square", "Encore")
					.getBytes(StandardCharsets.UTF_8));
			// The refresh requests the feed again; item 0's title changing proves the new data
			// replaced the old list.
			activity.findViewById(R.id.updateImageButton).performClick();
			Feeds.waitFor(() -> "Encore".equals(((Video) list.getAdapter().getItem(0)).title));

			// A refresh that brings nothing shows the notice and keeps the rows, which still open.
			Files.write(feed.toPath(), "{\"feed\": {\"entry\": []}}".getBytes(StandardCharsets.UTF_8));
			activity.findViewById(R.id.updateImageButton).performClick();
			Feeds.waitFor(() -> activity.findViewById(R.id.noInfoTextView).getVisibility() == View.VISIBLE);
			// Item 1 must still open after the empty refresh, which shows the earlier rows stayed
			// in the adapter.
			shadowOf(list).performItemClick(1);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals("http://video.example/watch?v=winter", started.getDataString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void albumsShowTheirTitlesAndOpenTheTappedAlbum() throws Exception {
		Feeds.serveDefault();
		PhotosActivity activity = Feeds.openTab(1);
		// The albums grid holds the two albums of the default data.
		AdapterView<?> grid = loaded(activity, R.id.albumsListView, 2);
		assertEquals("Backstage", text(grid.getAdapter().getView(1, null, grid), R.id.titleTextView));

		shadowOf(grid).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoGalleryActivity.class.getName(), started.getComponent().getClassName());
		// The extra named ALBUM_URL carries the value "2" here.
		assertEquals("2", started.getStringExtra("ALBUM_URL"));
		assertEquals("Backstage", started.getStringExtra("ALBUM_TITLE"));
	}

	@Test
	public void songsBecomeThePlaylistAndOpenThePlayerAtTheTappedOne() throws Exception {
		Feeds.serveDefault();
		MusicActivity activity = Feeds.openTab(2);
		AdapterView<?> list = loaded(activity, R.id.songsLstView, 2);
		assertEquals("Second song", text(list.getAdapter().getView(1, null, list), R.id.songTitleTextView));
		// assertSame shows the list's items and the player's playlist are the same Song objects,
		// so the player plays what the list shows.
		assertSame(list.getAdapter().getItem(1), Player.getInstance().getPlaylist(activity).get(1));

		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
		// The tapped position is passed on so the player opens at that song.
		assertEquals(1, started.getIntExtra(PlayerActivity.CURRENT_SONG_POSITION, -1));
	}

	@Test
	public void aFeedThatFailsShowsTheNoticeAndHidesTheSpinner() throws Exception {
		// The albums feed is no JSON; the other two are missing (404).
		File albums = new File(folder.getRoot(), "api/albums.json");
		albums.getParentFile().mkdirs();
		Files.write(albums.toPath(), "<html>".getBytes(StandardCharsets.UTF_8));
		Feeds.serve(folder.getRoot());
		// Tabs 0 to 2 are the feed tabs; each must end with the notice shown and the spinner gone,
		// whether its feed is missing or malformed.
		for (int tab = 0; tab < 3; tab++) {
			Activity activity = Feeds.openTab(tab);
			final View notice = activity.findViewById(R.id.noInfoTextView);
			Feeds.waitFor(() -> notice.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
		}
	}
}
