package com.nostra13.universalimageloader.imageloader;

/**
 * Passed to ImageLoadingListener.onLoadingFailed to say why an image was not shown.
 */
public enum FailReason {
    /** Input/output error */
    IO_ERROR,
    /** Not enough memory to create needed bitmap */
    MEMORY_OVERFLOW,
    /** Can't load image for not existed context */
    WRONG_CONTEXT,
    /** Unknown error */
    UNKNOWN
}
