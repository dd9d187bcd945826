/*
 * Downloads a URL's whole body into a string, logging the error and returning null on any failure.
 */
package com.lanbevia.dzidzio.tools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Tools {
    private static final String LOG_TAG = "Tools";

    /**
     * Reads the whole body at url as UTF-8 text. Returns null when the request fails, so the
     * caller's parsing fails in its turn.
     */
    public static String downloadFileToString(URL url) {
	try {
	    InputStream input = url.openStream();
	    // The inner try closes the stream even when reading or decoding throws; the outer catch
	    // then turns that exception into null.
	    try {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte data[] = new byte[1024];
		int count;
		// read returns -1 only at end of stream, and only count bytes are copied, so a short final
		// chunk adds no stale bytes.
		while ((count = input.read(data)) != -1) {
		    output.write(data, 0, count);
		}
		// Decoding happens once, after all bytes are in, so a multi-byte character split across
		// two 1024-byte reads still decodes correctly.
		return output.toString("UTF-8");
	    } finally {
		input.close();
	    }
	} catch (Exception e) {
	    Log.d(LOG_TAG, "" + e);
	    return null;
	}
    }
}
