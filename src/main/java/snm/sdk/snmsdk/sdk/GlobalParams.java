/*
 * Process-wide static state shared by the SDK: request classes read reqHost, apkId and source from
 * here each time they build a request.
 */
package snm.sdk.snmsdk.sdk;

import android.app.Application;

public class GlobalParams {
    public static Application context = null;
    /**
     * Endpoint names are appended directly, so keep the trailing slash.
     */
    public static String reqHost = "http://100.66.253.9:9019/gbossol/";

    public static int RESULTCODE = 10000;

    //全局变量
    public static String deviceId = "";
    public static String macAddr = "";
    public static int width;
    public static int height;
    public static int dpi;
    public static String ram;
    public static String[] systemInfo;
    public static String apkId;
    public static String channel = "IPTV";
    public static String source = "CM";

}
