package com.wellevan.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
