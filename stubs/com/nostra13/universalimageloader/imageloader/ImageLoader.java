package com.nostra13.universalimageloader.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image loader library that the app was built with (its own early copy, whose
 * FailReason, ImageLoadingListener and MyDiscCache are in src/): only the members that the app
 * calls. Images are fetched on the configured thread pool, kept in the memory and disc caches when
 * the options ask for it, and shown on the UI thread.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private ImageLoaderConfiguration configuration;
	private ExecutorService executor;
	private Handler handler;
	/* The URL each view waits for; a row reused for another image drops the older result. */
	private final Map<ImageView, String> wanted = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * A later call replaces the configuration, and the threads of the earlier one end.
	 */
	public synchronized void init(ImageLoaderConfiguration configuration) {
		if (executor != null) {
			executor.shutdown();
		}
		this.configuration = configuration;
		executor = Executors.newFixedThreadPool(configuration.threadPoolSize);
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Shows options' stub image at once and the picture when it has loaded. listener hears of the
	 * start, then of the end or the failure, each time with progressBar.
	 */
	public void displayImage(final String url, final ImageView imageView,
			DisplayImageOptions options, final ImageLoadingListener listener,
			Context context, final ProgressBar progressBar) {
		// If this is called before init, this stub fails with a NullPointerException, whereas the
		// library throws an exception that asks for init first.
		final DisplayImageOptions displayOptions = options != null ? options
				: configuration.defaultDisplayImageOptions;
		wanted.put(imageView, url);
		listener.onLoadingStarted(url, progressBar);

		Bitmap cached = displayOptions.cacheInMemory ? configuration.memoryCache.get(url) : null;
		if (cached != null) {
			wanted.remove(imageView);
			imageView.setImageBitmap(cached);
			listener.onLoadingComplete(url, progressBar);
			return;
		}
		imageView.setImageResource(displayOptions.stubImage);

		final ImageLoaderConfiguration config = configuration;
		final Handler uiHandler = handler;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				FailReason failReason = FailReason.UNKNOWN;
				try {
					bitmap = load(url, displayOptions, config);
				} catch (IOException e) {
					failReason = FailReason.IO_ERROR;
				} catch (OutOfMemoryError e) {
					failReason = FailReason.MEMORY_OVERFLOW;
				}
				final Bitmap result = bitmap;
				final FailReason reason = failReason;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(wanted.get(imageView))) {
							return;
						}
						wanted.remove(imageView);
						if (result != null) {
							imageView.setImageBitmap(result);
							listener.onLoadingComplete(url, progressBar);
						} else {
							listener.onLoadingFailed(reason, url, progressBar);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns null when the data is no picture.
	 */
	private static Bitmap load(String url, DisplayImageOptions options,
			ImageLoaderConfiguration config) throws IOException {
		// This stub decodes the whole picture at full size, whereas the library scales it down to
		// the size of the view while decoding.
		Bitmap bitmap;
		if (options.cacheOnDisc) {
			File file = config.discCache.getFile(url);
			if (!file.exists()) {
				// Written beside it first, so that no reader sees a file half written.
				File part = File.createTempFile("image", ".part", file.getParentFile());
				try {
					copy(new URL(url).openStream(), new FileOutputStream(part));
				} catch (IOException e) {
					part.delete();
					throw e;
				}
				part.renameTo(file);
			}
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} else {
			InputStream input = new URL(url).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		}
		if (bitmap != null && options.cacheInMemory) {
			config.memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	private static void copy(InputStream input, OutputStream output) throws IOException {
		try {
			byte[] data = new byte[8192];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
		} finally {
			input.close();
			output.close();
		}
	}
}
