package com.sdk.jumeng.utils;

import android.content.Context;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's ids and network addresses.
 */
public class DeviceUtil {

    /** The device's Android id ("" when it has none). */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device's global IPv6 address, or "" when it has none. */
    public static String validateV6() {
        return address(true);
    }

    /** The device's IPv4 address, or "" when it has none. */
    public static String getIpAddress(Context context) {
        // The context is not used; the address comes from the network interfaces.
        return address(false);
    }

    private static String address(boolean v6) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // Loopback and link-local addresses (fe80::, 169.254.x.x) are skipped; the
                    // first remaining address of the asked family wins.
                    if (a.isLoopbackAddress() || a.isLinkLocalAddress()) continue;
                    if (v6 && a instanceof Inet6Address) {
                        String s = a.getHostAddress();
                        // Strips the scope suffix: "2001:db8::1%wlan0" becomes "2001:db8::1".
                        int zone = s.indexOf('%');
                        return zone < 0 ? s : s.substring(0, zone);
                    }
                    if (!v6 && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            // Any failure, including getNetworkInterfaces returning null, ends in "".
            e.printStackTrace();
        }
        return "";
    }
}
