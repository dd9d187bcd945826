package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in (see ImageLoader): where the disc cache lives.
 */
public class StorageUtils {

	/**
	 * cacheDir under external storage when it is mounted, else under the app's own cache folder;
	 * the folder is made if it is missing.
	 */
	public static File getCacheDirectory(Context context, String cacheDir) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getCacheDir();
		File dir = new File(base, cacheDir);
		dir.mkdirs();
		return dir;
	}
}
