/*
 * Walks the network interfaces in the order the platform returns them and formats the first
 * non-loopback hardware address as lower-case hex pairs joined by colons. Errors, or no such
 * interface, give an empty string.
 */
package snm.sdk.snmsdk.sdk.snmutils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机MAC地址
 */
public class SystemInfoUtil {

    /**
     * 第一个非回环网卡的硬件地址，如 "00:11:22:aa:bb:cc"；没有时返回空串
     */
    public static String getLocalMacAddr() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x treats a byte as unsigned, so a byte of -86 prints as "aa".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
