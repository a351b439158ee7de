/*
 * Fixed distribution identifiers for the Google Play build, including its store download address
 * and a direct APK download flag set to false.
 */
package com.velvatro.helper;

public class ChannelHelper {
    public static final String CHANNEL_ID = "global_googleplay";
    public static final String CHANNEL_PAY = "googleplay";
    public static final String PLATFORM_SID = "googleplayhr";
    public static String DownloadUrl="https://play.google.com/store/apps/details?id=com.dravivo.horrorstory.gp";
    public static boolean CanDownloadAPK=false;
}
