package com.melriza;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melriza";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 687;
  public static final String VERSION_NAME = "4.82.0";
  public static final Long BUILD_TIME = 1631080237974L;

  public static final String PLATFORM = "all";

  public static final String ciEnv = "jenkins";

  public static final String MESSAGE = "I am the base apk";

  //版本号，唯一，用于热更新
  public static final String TINKER_ID = "4.82.0.687-base";

  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String PACKAGE_NAME = "com.melriza";
  public static final String HIBUG_APP_NAME = "melriza";
  public static final String HIBUG_APP_KEY = "YOUR_HIBUG_APP_KEY";
}
