/*
 * Reads screen width, height and density from the activity's default display, fetching fresh
 * DisplayMetrics on every call. The MAC address lookup is handed to SystemInfoUtil.
 */
package snm.sdk.snmsdk.sdk.snmutils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕与MAC信息
 */
public class BaseInfoUtil {

    /**
     * Each call fills a new DisplayMetrics, so the values match the display at the moment of the
     * call.
     */
    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getWindowsWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    public static int getWindowsDPI(Activity activity) {
        return getMetrics(activity).densityDpi;
    }

    public static String getMacAddress() {
        return SystemInfoUtil.getLocalMacAddr();
    }
}
