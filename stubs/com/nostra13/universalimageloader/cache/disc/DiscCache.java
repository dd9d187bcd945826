package com.nostra13.universalimageloader.cache.disc;

import java.io.File;

/**
 * Stand-in (see ImageLoader): the folder of the disc cache; a subclass names the file of each
 * URL.
 */
public abstract class DiscCache {

	private final File cacheDir;

	public DiscCache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public abstract File getFile(String url);
}
