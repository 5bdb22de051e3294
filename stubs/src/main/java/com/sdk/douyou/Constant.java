package com.sdk.douyou;

/**
 * Stand-in for the host game SDK's settings (not rebuilt): the host sets them before it loads
 * an ad plug-in.
 */
public class Constant {

    public static boolean openAD;

    public static String DY_TAKU_APPID;

    public static String DY_TAKU_APPKEY;

    public static String DY_TAKU_ADID;
}
