package com.z4.hdpokerandroid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.z4.hdpokerandroid";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 100013132;
  public static final String VERSION_NAME = "2.13132";
}
