package com.nostra13.universalimageloader.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedCache;

/**
 * Stand-in (see ImageLoader): the loader's threads, caches and default options.
 */
public class ImageLoaderConfiguration {

	final int threadPoolSize;
	final UsingFreqLimitedCache memoryCache;
	final DiscCache discCache;
	final DisplayImageOptions defaultDisplayImageOptions;

	private ImageLoaderConfiguration(Builder builder) {
		threadPoolSize = builder.threadPoolSize;
		memoryCache = builder.memoryCache;
		discCache = builder.discCache;
		defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
	}

	public static class Builder {
		private int threadPoolSize;
		private UsingFreqLimitedCache memoryCache;
		private DiscCache discCache;
		private DisplayImageOptions defaultDisplayImageOptions;

		public Builder(Context context) {
		}

		public Builder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		public Builder memoryCache(UsingFreqLimitedCache memoryCache) {
			this.memoryCache = memoryCache;
			return this;
		}

		public Builder discCache(DiscCache discCache) {
			this.discCache = discCache;
			return this;
		}

		public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
			defaultDisplayImageOptions = options;
			return this;
		}

		/**
		 * Fields left unset stay 0 or null here, and a pool size of 0 makes init throw; the
		 * library's build() fills in defaults instead.
		 */
		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
