/*
 * Tests the launcher menu and the tab screen it opens. LoadingActivity lists five sections, each
 * with a title and an icon, and keeps the list invisible until a delay passes. A tap then starts
 * MainActivity with the tapped row's index as "selected_tab". The second test checks that this
 * index picks the tab, including the album tab, whose content is built in place rather than by an
 * activity.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevia.dzidzio.activities.LoadingActivity;
import com.lanbevia.dzidzio.activities.MainActivity;
import com.lanbevia.dzidzio.activities.MusicActivity;
import com.lanbevia.dzidzio.activities.SocialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuShowsTheFiveSectionsAfterTheDelayAndOpensTheTappedOne() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// The list already has its adapter while invisible, so the rows can be checked before the
		// delay ends.
		assertEquals(View.INVISIBLE, list.getVisibility());

		// This row order must match MainActivity's tab order, because the row index becomes the
		// tab index.
		String[] titles = { "VIDEO", "PHOTO", "MUSIC", "SOCIAL", "ALBUM" };
		int[] icons = { R.drawable.video_icon_main, R.drawable.photo_icon_main,
				R.drawable.music_icon_main, R.drawable.social_icon_main, R.drawable.album_icon_main };
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.titleTextView)).getText());
			ImageView icon = (ImageView) row.findViewById(R.id.iconImageView);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// Polls until the delay has run and the list is shown.
		Feeds.waitFor(() -> list.getVisibility() == View.VISIBLE);

		shadowOf(list).performItemClick(2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Row 2 maps to tab 2, the music tab.
		assertEquals(2, started.getIntExtra("selected_tab", -1));
	}

	@Test
	public void tabsOpenAtTheSelectedOne() throws Exception {
		Feeds.serveDefault();
		// openTab builds the tab's own activity, so the type proves the index reached
		// setCurrentTab.
		assertTrue(Feeds.openTab(2) instanceof MusicActivity);
		assertTrue(Feeds.openTab(3) instanceof SocialActivity);

		// Tab 4 is built directly because openTab handles only tabs backed by an intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("selected_tab", 4)).setup().get();
		ShadowTabHost tabHost = Shadow.extract(main.getTabHost());
		ShadowTabHost.ShadowTabSpec album = Shadow.extract(tabHost.getCurrentTabSpec());
		// The factory's view shows the album title string.
		assertEquals("Album", ((TextView) album.getContentView().findViewById(R.id.titleTextView)).getText());
		ShadowTabHost.ShadowTabSpec music = Shadow.extract(tabHost.getSpecByTag("music"));
		// The indicator built by newTab carries the tab's title string.
		assertEquals("Music", ((TextView) music.getIndicatorAsView().findViewById(R.id.title)).getText());
	}
}
