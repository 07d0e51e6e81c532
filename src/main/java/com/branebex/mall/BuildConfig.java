package com.branebex.mall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branebex.mall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb";
  public static final int VERSION_CODE = 10302;
  public static final String VERSION_NAME = "1.3.2";
  public static final boolean ENABLE_DEBUG = false;
}
