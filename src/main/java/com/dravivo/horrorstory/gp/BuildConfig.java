package com.dravivo.horrorstory.gp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravivo.horrorstory.gp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplayGlobal";
  public static final int VERSION_CODE = 21092758;
  public static final String VERSION_NAME = "1.147.2145";
  public static final String FLAVOR_channel = "googleplay";
  public static final String FLAVOR_region = "global";
  public static final boolean Use_Adjust = false;
  public static final boolean Use_AppsFlyer = true;
  public static final String facebook_home_page = "https://www.facebook.com/ExampleStudioPage";
}
