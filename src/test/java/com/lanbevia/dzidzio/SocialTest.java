/*
 * Checks the social tab, which lists four networks in a fixed order. Each row shows its title and
 * the drawable its logo was decoded from. Tapping a row or a partner logo starts an ACTION_VIEW
 * intent for its address, but only once the package manager has an activity for http and https
 * views. Both phases share one activity, so the browser is registered only after the checks that
 * expect nothing to start.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanbevia.dzidzio.activities.SocialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	@Test
	public void rowsAndPartnerLogosOpenTheirAddressesOnlyWhenAnAppCanShowThem() throws Exception {
		SocialActivity activity = Feeds.openTab(3);
		ShadowActivity shadow = shadowOf(activity);
		ListView list = (ListView) activity.findViewById(R.id.socialListView);
		String[] titles = { "Facebook", "VKontakte", "YouTube", "Google+" };
		int[] logos = { R.drawable.fb_logo, R.drawable.vk_logo, R.drawable.youtube_logo, R.drawable.gplus_logo };
		for (int i = 0; i < 4; i++) {
			// A null convertView makes the adapter inflate a fresh row, so each title and logo is
			// read without laying out or scrolling the ListView.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], FeedScreensTest.text(row, R.id.titleTextView));
			BitmapDrawable logo = (BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView)).getDrawable();
			// Robolectric's shadow bitmap records the resource it was decoded from, so each logo
			// is checked by drawable id rather than by pixels.
			assertEquals(logos[i], shadowOf(logo.getBitmap()).getCreatedFromResId());
		}
		View forPhone = activity.findViewById(R.id.forPhoneImageView);
		View deep = activity.findViewById(R.id.deepImageView);

		// No app shows web pages yet: nothing opens.
		shadowOf(list).performItemClick(0);
		forPhone.performClick();
		// getNextStartedActivity takes started intents off the queue one at a time, so a single
		// null here shows that neither click above started an activity.
		assertNull(shadow.getNextStartedActivity());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addActivityIfNotPresent(browser);
		// The fourth address uses https, so without this second scheme its intent would match no
		// activity and that row would start nothing.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		packageManager.addIntentFilterForActivity(browser, filter);

		String[] addresses = { "http://www.facebook.com/sampleband", "http://vk.com/sampleband",
				"http://m.youtube.com/user/SampleBandTube",
				"https://plus.google.com/100000000000000000001/posts" };
		for (int i = 0; i < 4; i++) {
			shadowOf(list).performItemClick(i);
			Intent started = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(addresses[i], started.getDataString());
		}
		forPhone.performClick();
		assertEquals("http://vendor.example", shadow.getNextStartedActivity().getDataString());
		deep.performClick();
		assertEquals("http://partner.example", shadow.getNextStartedActivity().getDataString());
	}
}
