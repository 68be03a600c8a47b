package com.zoho.work.drive;

/**
 * Build constants of the app, in the form the Android build generates them. The Maven build makes no
 * debug variant, so DEBUG is false.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zoho.work.drive";
    public static final String BUILD_TYPE = "release";
}
