package com.nostra13.universalimageloader.imageloader;

/**
 * Stand-in (see ImageLoader): how one image is shown and cached.
 */
public class DisplayImageOptions {

	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	/* Drawable resource shown while the image loads; 0 for none. */
	final int stubImage;

	private DisplayImageOptions(Builder builder) {
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		stubImage = builder.stubImage;
	}

	/**
	 * No stub image and no caching.
	 */
	public static DisplayImageOptions createSimple() {
		return new Builder().build();
	}

	public static class Builder {
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private int stubImage;

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder showStubImage(int stubImageRes) {
			stubImage = stubImageRes;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
