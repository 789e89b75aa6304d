package com.torradex.whatanimalami;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torradex.whatdogami";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "whatDog";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "3.6";
}
