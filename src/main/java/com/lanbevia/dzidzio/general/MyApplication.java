/*
 * Sets up process-wide services when the application process starts. It opens an analytics
 * session, configures the shared ImageLoader with a frequency-limited memory cache and a disk
 * cache, and hands the application context to SavedValues. The analytics session is closed again
 * in onTerminate.
 */
package com.lanbevia.dzidzio.general;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.lanbevia.dzidzio.tools.SavedValues;
import com.nostra13.universalimageloader.cache.disc.impl.MyDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedCache;
import com.nostra13.universalimageloader.imageloader.DisplayImageOptions;
import com.nostra13.universalimageloader.imageloader.ImageLoader;
import com.nostra13.universalimageloader.imageloader.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApplication extends Application {
	 
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), "DZIDZIO/Cache");
	 	ImageLoader imageLoader = ImageLoader.getInstance();
	
		// Up to five images can load at once. Images are shown with simple default options unless
		// a caller passes its own.
		ImageLoaderConfiguration configuration =  new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPoolSize(5)
			.memoryCache(new UsingFreqLimitedCache(2000000)) // 2 Mb
			.discCache(new MyDiscCache(cacheDir))
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
			.build();
		
		// Android runs Application.onCreate before any activity, so the shared loader is
		// configured before any screen asks it for an image.
		imageLoader.init(configuration);
		
		// The application context is stored rather than an activity, so the saved reference is not
		// tied to one screen's lifetime.
		SavedValues.setContext(getApplicationContext());
}
	
	@Override
	public void onTerminate() {
		FlurryAgent.onEndSession(this);
		super.onTerminate();
	}
}
