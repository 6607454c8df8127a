/*
 * Stand-in for the MSA OAID SDK and the device's OAID service behind it, which can't be had here.
 * Only devices whose maker ships an OAID service support it; there the service keeps one random
 * advertising id per device. The answer comes later on a thread of its own, as the SDK's does.
 */
package com.bun.miitmdid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MdidSdkHelper {
    /** The call was taken; the answer goes to the listener. */
    public static final int INIT_OK = 0;

    private static final List<String> MAKERS_WITH_SERVICE =
            Arrays.asList("huawei", "honor", "xiaomi", "redmi", "oppo", "oneplus", "realme", "vivo", "meizu", "samsung", "lenovo", "zte", "nubia", "asus");

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            boolean supported = MAKERS_WITH_SERVICE.contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
            String oaid = "";
            if (supported) {
                SharedPreferences service = app.getSharedPreferences("oaid_device_service", Context.MODE_PRIVATE);
                oaid = service.getString("oaid", "");
                if (oaid.isEmpty()) {
                    oaid = UUID.randomUUID().toString();
                    service.edit().putString("oaid", oaid).commit();
                }
            }
            String id = oaid;
            listener.onSupport(new IdSupplier() {
                @Override public boolean isSupported() { return supported; }
                @Override public String getOAID() { return id; }
            });
        }, "msa-oaid").start();
        // Always INIT_OK here, even on an unsupported device, where the MSA SDK returns an error
        // code at once.
        return INIT_OK;
    }
}
