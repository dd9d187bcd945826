/*
 * Places each cached image in the cache directory under a file name that UrlHelper derives from
 * the image URL.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import com.lanbevia.dzidzio.tools.UrlHelper;
import com.nostra13.universalimageloader.cache.disc.DiscCache;

import java.io.File;

public class MyDiscCache extends DiscCache {

    public MyDiscCache(File cacheDir) {
	super(cacheDir);
    }

    @Override
    public File getFile(String url) {
	String fileName = UrlHelper.getImageNameFromUrl(url);
	return new File(getCacheDir(), fileName);
    }

}
