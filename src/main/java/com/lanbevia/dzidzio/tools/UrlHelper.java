/*
 * Turns an image URL into a flat name that can serve as a cache file name.
 */
package com.lanbevia.dzidzio.tools;

public class UrlHelper {

    /**
     * A file name for the image at url: every character that is not a letter, digit, dot or
     * dash becomes '_', so ".../vi/a1/1.jpg" gives "http___host_vi_a1_1.jpg".
     */
    public static String getImageNameFromUrl(String url) {
	// Each character is replaced by exactly one character, so the name has the same length as the
	// URL.
	return url.replaceAll("[^A-Za-z0-9.\\-]", "_");
    }
}
