/*
 * Gathers device facts: total memory parsed from /proc/meminfo, plus arrays of kernel version,
 * Android release, model and board. getCpuInfo puts the hardware name in the kernel slot instead.
 */
package snm.sdk.snmsdk.sdk.snmutils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 内存与系统版本信息
 */
public class SystemUtil {

    /**
     * 总内存，读自 /proc/meminfo，如 "2048MB"；读取失败返回空串
     */
    public static String getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped, so "MemTotal:  2097152 kB" yields 2097152, and
                    // integer division by 1024 gives "2048MB".
                    long kb = Long.parseLong(line.replaceAll("\\D+", ""));
                    return (kb / 1024) + "MB";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * [0]内核版本 [1]Android版本 [2]型号 [3]主板
     */
    public static String[] getVersion() {
        return new String[]{System.getProperty("os.version"), Build.VERSION.RELEASE, Build.MODEL, Build.BOARD};
    }

    /**
     * [0]CPU硬件名，其余同 getVersion
     */
    public static String[] getCpuInfo() {
        // getVersion builds a new array on each call, so overwriting slot 0 here changes no other
        // caller's result.
        String[] info = getVersion();
        info[0] = Build.HARDWARE;
        return info;
    }
}
