package com.lanbevia.dzidzio.tools;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * AsyncTask for easy downloading of images. You need to run task with one parameter, this parameter must be
 * imageView which will receive downloaded image
 * 
 */
public class DownloadImageTask extends AsyncTask<ImageView, Void, Drawable> {
    private static final String LOG_TAG = "DownloadImageTask";

    /**
     * This is set in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute only
     * after doInBackground returns.
     */
    ImageView imageView = null;

    @Override
    // Actual download method, run in the task thread
    protected Drawable doInBackground(ImageView... params) {
        // params comes from the execute() call: params[0] is the imageView, its tag holds the url.
        imageView = params[0];
        // The tag must hold a java.net.URL. Any other type makes this cast throw inside the
        // background thread.
        URL url = (URL) imageView.getTag();
        return loadImage(url);
    }

    // Once the image is downloaded, associates it to the imageView
    @Override
    protected void onPostExecute(Drawable result) {
        imageView.setImageDrawable(result);
    }

    /**
     * Returns null when anything fails. onPostExecute then sets a null drawable, which clears the
     * view.
     */
    private Drawable loadImage(URL url) {
        Drawable d = null;
        try {
            d = Drawable.createFromStream((InputStream) url.getContent(), "src name");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
        }

        return d;
    }
}
