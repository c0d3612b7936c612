package com.synotor.app.singlewindowcq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.synotor.app.singlewindowcq.devdebug";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2018082001;
  public static final String VERSION_NAME = "0.0.7";
}
