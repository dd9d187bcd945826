/*
 * Tests the photo gallery screen, opened with the intent that a tap on an album in the photos tab
 * starts. Arrow buttons move a ViewPager one page at a time and hide at either end. An album with
 * no photos shows the notice and disables both arrows. A last test checks that the loading dialog
 * does not outlive a screen recreation while photos are still loading.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.lanbevia.dzidzio.activities.PhotoGalleryActivity;
import com.lanbevia.dzidzio.activities.PhotosActivity;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Before
	public void serve() throws Exception {
		Feeds.serveDefault();
	}

	/**
	 * Opens the gallery as the photo albums tab does on a tap at album.
	 */
	private static PhotoGalleryActivity openAlbum(int album) throws Exception {
		// Tab 1 is the photos tab; its grid holds the two albums of the default data.
		PhotosActivity photos = Feeds.openTab(1);
		AdapterView<?> grid = FeedScreensTest.loaded(photos, R.id.albumsListView, 2);
		shadowOf(grid).performItemClick(album);
		Intent intent = shadowOf(photos).getNextStartedActivity();
		// Robolectric only records the started intent, so the gallery is built from that intent
		// here.
		PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent)
				.setup().get();
		// The gallery shows a dialog while photos load; the newest dialog hiding marks the end of
		// loading.
		Feeds.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return gallery;
	}

	@Test
	public void arrowsStepThroughTheAlbumAndHideAtItsEnds() throws Exception {
		// Album 0 holds three photos in the default data, as the pager count below checks.
		PhotoGalleryActivity gallery = openAlbum(0);
		assertEquals("On stage", FeedScreensTest.text(gallery.getWindow().getDecorView(), R.id.titleTextView));
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.imagesPager);
		assertEquals(3, pager.getAdapter().getCount());
		View left = gallery.findViewById(R.id.leftArrowImageView);
		View right = gallery.findViewById(R.id.rightArrowImageView);

		right.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, left.getVisibility());
		// From page 1 the first click reaches page 2; the second click at the last page leaves it
		// there, so clicks past the end do nothing.
		right.performClick();
		right.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, right.getVisibility());

		// Three clicks from page 2 go to 1, then 0, then stay at 0.
		left.performClick();
		left.performClick();
		left.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void anEmptyAlbumShowsTheNoticeWithTheArrowsDisabled() throws Exception {
		// Album 1 has no photos in the default data.
		PhotoGalleryActivity gallery = openAlbum(1);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.noInfoTextView).getVisibility());
		assertFalse(gallery.findViewById(R.id.leftArrowImageView).isEnabled());
		assertFalse(gallery.findViewById(R.id.rightArrowImageView).isEnabled());
	}

	@Test
	public void turningTheScreenWhileLoadingClosesTheDialog() throws Exception {
		// A server that takes the request and never answers keeps the photos loading.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + silent.getLocalPort());
			ActivityController<PhotoGalleryActivity> screen = Robolectric.buildActivity(
					PhotoGalleryActivity.class, new Intent().putExtra("ALBUM_URL", "1")).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			// recreate destroys the activity and builds a new one, as a rotation does; the old
			// activity's dialog must not stay shown.
			screen.recreate();
			assertFalse(loading.isShowing());
		}
		// Once the socket closes, the hung requests end, so the recreated screen's dialog must
		// close as well.
		Feeds.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
