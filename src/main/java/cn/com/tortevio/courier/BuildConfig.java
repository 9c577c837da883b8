package cn.com.tortevio.courier;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.tortevio.courier";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1035;
  public static final String VERSION_NAME = "1.0.35";


  public final static String OAK = "YOUR_OAK";
  public final static String UTSVersion = "32304331423331";
}
