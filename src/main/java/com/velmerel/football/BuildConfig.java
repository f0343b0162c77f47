package com.velmerel.football;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.velmerel.football";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 292;
    public static final String VERSION_NAME = "1.0.2";
}
