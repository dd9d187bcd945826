/*
 * Boots the app as the launcher would and prints each row of its first list as the icon's resource
 * entry name and the title.
 */
package com.lanbevia.dzidzio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not one of the tests: the app in Robolectric as Android starts it (the
 * manifest's application, then its launcher activity), with the feed stand-in serving, printing
 * what the first screen holds. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Feeds.serveDefault();
		// The launch intent comes from the manifest's launcher activity, so this follows whichever
		// activity the manifest names rather than a fixed class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanbevia.dzidzio");
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		// setup() drives the activity through create, start, resume and being made visible, as a
		// real launch would.
		Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch)
				.setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		Feeds.waitFor(() -> list.getVisibility() == View.VISIBLE);

		System.out.println(launcher.getSimpleName() + " shows:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			ImageView icon = (ImageView) row.findViewById(R.id.iconImageView);
			// The shadow drawable's source resource id is turned into its entry name, so an icon
			// from res/drawable/fb_logo.png prints as fb_logo.
			String iconName = activity.getResources().getResourceEntryName(
					shadowOf(icon.getDrawable()).getCreatedFromResId());
			System.out.println("  [" + iconName + "] "
					+ ((TextView) row.findViewById(R.id.titleTextView)).getText());
		}
	}
}
