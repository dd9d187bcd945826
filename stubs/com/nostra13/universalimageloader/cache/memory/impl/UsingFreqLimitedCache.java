package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (see ImageLoader): bitmaps up to sizeLimit bytes in all. When a new one does not fit,
 * the least used ones are dropped first.
 */
public class UsingFreqLimitedCache {

	private final int sizeLimit;
	private int cacheSize;
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final Map<String, Integer> usage = new HashMap<String, Integer>();

	public UsingFreqLimitedCache(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	public synchronized Bitmap get(String key) {
		Bitmap value = bitmaps.get(key);
		if (value != null) {
			usage.put(key, usage.get(key) + 1);
		}
		return value;
	}

	/**
	 * A bitmap larger than the whole limit is not kept.
	 */
	public synchronized void put(String key, Bitmap value) {
		remove(key);
		int size = sizeOf(value);
		// A bitmap that is too large, or one evicted below, is gone at once here; the library's
		// cache still holds every bitmap it was given through a weak reference until it is
		// collected.
		if (size > sizeLimit) {
			return;
		}
		while (cacheSize + size > sizeLimit) {
			remove(leastUsedKey());
		}
		bitmaps.put(key, value);
		usage.put(key, 0);
		cacheSize += size;
	}

	private void remove(String key) {
		Bitmap old = bitmaps.remove(key);
		if (old != null) {
			usage.remove(key);
			cacheSize -= sizeOf(old);
		}
	}

	private String leastUsedKey() {
		String leastUsed = null;
		for (Map.Entry<String, Integer> entry : usage.entrySet()) {
			if (leastUsed == null || entry.getValue() < usage.get(leastUsed)) {
				leastUsed = entry.getKey();
			}
		}
		return leastUsed;
	}

	private static int sizeOf(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
