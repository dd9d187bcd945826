/*
 * Routes the app's HTTP traffic to a local FeedServer and offers helpers to open a tab's activity
 * and to wait for background work under Robolectric. serve keeps one server per data folder and
 * only moves the proxy settings, so tests that switch folders reuse servers already running.
 * openTab builds MainActivity and then the activity its current tab would run. waitFor polls a
 * condition while draining the main looper.
 */
package com.lanbevia.dzidzio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanbevia.dzidzio.activities.MainActivity;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test helpers: the feed stand-in the app talks to, and waiting on the app's background work.
 */
public final class Feeds {

	/**
	 * Keyed by folder path; nothing here stops a server, so each folder keeps one running server
	 * for the rest of the test JVM.
	 */
	private static final Map<String, HttpServer> servers = new HashMap<String, HttpServer>();

	/**
	 * Points the app's requests, through the JVM's proxy settings, at a feed server serving data.
	 */
	public static synchronized void serve(File data) throws IOException {
		HttpServer server = servers.get(data.getPath());
		if (server == null) {
			// Port 0 lets the system pick a free port; the actual port is read back from the
			// server's address below.
			server = FeedServer.start(0, data);
			servers.put(data.getPath(), server);
		}
		// The proxy properties are set on every call, even for an existing server, because other
		// tests point the port elsewhere.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public static void serveDefault() throws IOException {
		serve(new File(FeedServer.DEFAULT_DATA));
	}

	/**
	 * Opens MainActivity at tab. Robolectric's tab host starts no activity, so the activity of
	 * the tab is then started with the tab's own intent.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openTab(int tab) throws Exception {
		// setup takes the activity through create, start and resume, so MainActivity's onCreate
		// has already chosen the tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("selected_tab", tab)).setup().get();
		ShadowTabHost tabHost = Shadow.extract(main.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabHost.getCurrentTabSpec());
		// Only intent-backed tabs work here, so tab must be 0 to 3; the album tab's content comes
		// from a factory, not an intent.
		Intent intent = spec.getContentAsIntent();
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Runs the main looper until condition holds, for 10 s at most.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs the results that background tasks posted to the main thread, where
			// the app updates its views.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked only after the condition fails, so a condition that is
			// already true passes; the sleep gives background threads time to progress.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}
}
