package com.miretor.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.miretor.user";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 107;
  public static final String VERSION_NAME = "1.0.7";
  public static final String UTSVersion = "42423035363438";
  public static final String OAK = "YOUR_OAK";
}
