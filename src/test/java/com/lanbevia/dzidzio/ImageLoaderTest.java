/*
 * Checks the image loading used by list rows. A row first shows the empty_image stub with a
 * spinner, then the served picture. That picture is also saved in the disc cache under a name from
 * UrlHelper and kept in memory for the next row. A failing image keeps the stub and hides the
 * spinner, and a last test drives UsingFreqLimitedCache directly to show which bitmap it evicts.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lanbevia.dzidzio.adapters.AlbumArrayAdapter;
import com.lanbevia.dzidzio.adapters.VideoArrayAdapter;
import com.lanbevia.dzidzio.models.Album;
import com.lanbevia.dzidzio.models.Video;
import com.lanbevia.dzidzio.tools.UrlHelper;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import feedserver.FeedServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	/**
	 * Served from media/cover1.png of the default data, reached through the proxy settings that
	 * Feeds sets.
	 */
	static final String COVER = "http://photos-api.example/media/cover1.png";
	/**
	 * Names no file in the default data, so the request fails.
	 */
	static final String MISSING = "http://photos-api.example/media/missing.png";

	private Context context;

	@Before
	public void serve() throws Exception {
		Feeds.serveDefault();
		context = RuntimeEnvironment.getApplication();
	}

	static ImageView image(View row) {
		return (ImageView) row.findViewById(R.id.imageView);
	}

	/**
	 * Returned as a Callable so it can go straight to Feeds.waitFor, which calls it again on each
	 * poll.
	 */
	static Callable<Boolean> spinnerHidden(final View row) {
		return () -> row.findViewById(R.id.progressBar).getVisibility() == View.GONE;
	}

	@Test
	public void aRowShowsTheStubThenTheServedPictureAndKeepsItOnDisc() throws Exception {
		Album album = new Album("On stage", "1", new URL(COVER));
		AlbumArrayAdapter adapter = new AlbumArrayAdapter(context, R.layout.albums_listview_item,
				new ArrayList<Album>(Arrays.asList(album)));
		View row = adapter.getView(0, null, null);
		// getView sets the stub before any download finishes.
		assertEquals(R.drawable.empty_image, shadowOf(image(row).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());

		Feeds.waitFor(spinnerHidden(row));
		Bitmap shown = ((BitmapDrawable) image(row).getDrawable()).getBitmap();
		// Checks that decoded pixels reached the view rather than the stub.
		assertEquals(96, shown.getWidth());
		// The folder and the file name must match what the app uses; changing either the cache
		// folder or UrlHelper's naming breaks this lookup.
		File cached = new File(StorageUtils.getCacheDirectory(context, "DZIDZIO/Cache"),
				UrlHelper.getImageNameFromUrl(COVER));
		assertArrayEquals(Files.readAllBytes(new File(FeedServer.DEFAULT_DATA, "media/cover1.png").toPath()),
				Files.readAllBytes(cached.toPath()));

		// Shown again from the memory cache, at once.
		View again = adapter.getView(0, null, null);
		// The same Bitmap instance shows that the memory cache served it, with no second decode.
		assertSame(shown, ((BitmapDrawable) image(again).getDrawable()).getBitmap());
	}

	@Test
	public void anImageThatFailsHidesTheSpinnerAndKeepsTheStub() throws Exception {
		Video video = new Video("Clip", new URL("http://video.example/watch?v=a"), new URL(MISSING), new Date());
		VideoArrayAdapter adapter = new VideoArrayAdapter(context, R.layout.videos_listview_item,
				new ArrayList<Video>(Arrays.asList(video)));
		View row = adapter.getView(0, null, null);
		Feeds.waitFor(spinnerHidden(row));
		// The stub must stay in place after the failure rather than be cleared.
		assertEquals(R.drawable.empty_image, shadowOf(image(row).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theMemoryCacheDropsTheLeastUsedBitmapWhenFull() {
		// Each bitmap takes 400 bytes: two fit.
		UsingFreqLimitedCache cache = new UsingFreqLimitedCache(1000);
		// A 10 by 10 ARGB_8888 bitmap uses 4 bytes per pixel, 10 × 10 × 4 = 400; two take 800
		// bytes, and a third would make 1200, over the 1000 limit.
		Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap c = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cache.put("a", a);
		cache.put("b", b);
		// Reading a raises its use count above b's, so b is the least used when putting c
		// overflows the limit.
		cache.get("a");
		cache.put("c", c);
		assertNull(cache.get("b"));
		assertSame(a, cache.get("a"));
		assertSame(c, cache.get("c"));
	}
}
