/*
 * Exercises app pieces directly, with no screen driving them: the first-start flag in SavedValues,
 * DownloadImageTask loading into an ImageView, and PhotoGalleryAdapter building gallery cells.
 * Before each test, HTTP is pointed at the default feed data, so image and feed requests reach the
 * local server.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lanbevia.dzidzio.adapters.PhotoGalleryAdapter;
import com.lanbevia.dzidzio.models.DataFetcher;
import com.lanbevia.dzidzio.tools.DownloadImageTask;
import com.lanbevia.dzidzio.tools.SavedValues;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls that no screen makes, through the app as MyApplication set it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCallsTest {

	/**
	 * The application context from Robolectric, used to build views and the adapter.
	 */
	private Context context;

	@Before
	public void serve() throws Exception {
		Feeds.serveDefault();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void savedValuesReportAFirstStartUntilItIsRecorded() {
		// This depends on fresh app state in each test, where the flag has not yet been recorded.
		assertTrue(SavedValues.isFirstStart());
		SavedValues.setFirstStart();
		assertFalse(SavedValues.isFirstStart());
	}

	@Test
	public void downloadImageTaskLoadsTheUrlInTheTagAndClearsTheViewWhenItFails() throws Exception {
		final ImageView view = new ImageView(context);
		// The task reads the URL to load from the view's tag, not from an argument.
		view.setTag(new URL(ImageLoaderTest.COVER));
		new DownloadImageTask().execute(view);
		Feeds.waitFor(() -> view.getDrawable() != null);

		final ImageView failing = new ImageView(context);
		// Starting with a drawable in place means the later null check proves the failure cleared
		// it, not that it was never set.
		failing.setImageResource(R.drawable.empty_image);
		failing.setTag(new URL(ImageLoaderTest.MISSING));
		new DownloadImageTask().execute(failing);
		Feeds.waitFor(() -> failing.getDrawable() == null);
	}

	@Test
	public void photoGalleryAdapterGivesACellPerPhotoWithItsPicture() throws Exception {
		PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(context, R.layout.photogallery_gridview_item,
				DataFetcher.getPhotos("1"));
		assertEquals(3, adapter.getCount());
		View cell = adapter.getView(2, null, null);
		// The picture loads in the background; the cell's spinner hiding marks the end of that
		// load.
		Feeds.waitFor(ImageLoaderTest.spinnerHidden(cell));
		BitmapDrawable photo = (BitmapDrawable) ImageLoaderTest.image(cell).getDrawable();
		// Checks the decoded bitmap's width, so the stub image left in place would fail here.
		assertEquals(160, photo.getBitmap().getWidth());
	}
}
