package com.lanbevia.dzidzio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
