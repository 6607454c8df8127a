package com.sdk.jumeng.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network addresses, sent with a withdrawal.
 */
public class DeviceUtil {

    /** The device's global IPv6 address, or "" when it has none. */
    public static String validateV6() {
        return address(true);
    }

    /** The device's IPv4 address, or "" when it has none. */
    public static String getIpAddress(Context context) {
        return address(false);
    }

    private static String address(boolean v6) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a.isLoopbackAddress() || a.isLinkLocalAddress()) continue;
                    if (v6 && a instanceof Inet6Address) {
                        String s = a.getHostAddress();
                        int zone = s.indexOf('%');
                        return zone < 0 ? s : s.substring(0, zone);
                    }
                    if (!v6 && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
