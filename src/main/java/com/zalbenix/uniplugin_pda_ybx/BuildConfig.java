package com.zalbenix.uniplugin_pda_ybx;

/**
 *  自动生成文件, 请勿修改
 *  Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.zalbenix.uniplugin_pda_ybx";
    public static final String BUILD_TYPE = "debug";
}
