/*
 * Holds app-wide mutable state in static fields, including the token set by ApiActionImp.token,
 * the unit id and the apk file name.
 */
package com.galrovex.XiongMao.api;

public class DBdata {
    public static boolean yindao;
    public static boolean appdew=true;
    public static String token="";
    public static String unitid="14541";//单位id
    public static String y_usid;
    public static String appUrl;
    public static String appNameStr="XiongMao.apk";
    public static String version_context;
    public static String urlVerName;
}
