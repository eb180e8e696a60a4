/*
 * Passes info logs to Log.i only when the library's BuildConfig.DEBUG is true, so release builds
 * drop them.
 */
package snm.sdk.snmsdk.sdk.snmutils;

import android.util.Log;

import snm.sdk.snmsdk.BuildConfig;

/**
 * SDK日志，仅在调试版输出
 */
public class DebugUtil {

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }
}
