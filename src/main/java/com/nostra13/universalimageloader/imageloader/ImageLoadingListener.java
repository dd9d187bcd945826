package com.nostra13.universalimageloader.imageloader;

import android.widget.ProgressBar;

/**
 * Callbacks for a single image load. Every call gets the image URI and an optional progress bar.
 */
public interface ImageLoadingListener {
    /**
     * Is called when image loading task starts
     * 
     * @param imageURI
     *            Image URI
     * @param progressbar
     *            {@link ProgressBar} for image. Can be null.
     */
    public void onLoadingStarted(String imageURI, ProgressBar progressbar);

    /**
     * Is called when image is loaded successfully and displayed in ImageView
     * 
     * @param imageURI
     *            Image URI
     * @param progressbar
     *            {@link ProgressBar} for image. Can be null.
     */
    public void onLoadingComplete(String imageURI, ProgressBar progressbar);

    /**
     * Is called when an error was occurred during image loading
     * 
     * @param failReason
     *            {@link FailReason} which specifies happened error
     * @param imageURI
     *            Image URI
     * @param progressbar
     *            {@link ProgressBar} for image. Can be null.
     */
    public void onLoadingFailed(FailReason failReason, String imageURI, ProgressBar progressbar);
}
