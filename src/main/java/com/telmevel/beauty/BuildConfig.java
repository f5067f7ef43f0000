package com.telmevel.beauty;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.relax.cosplay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplayCosplay";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.9";
}
