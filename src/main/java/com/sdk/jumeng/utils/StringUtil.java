package com.sdk.jumeng.utils;

import android.text.TextUtils;

public class StringUtil {

    /** The version name's digits as the numeric version the backend takes ("1.0.2" → 102); 0 without any. */
    public static int getAppVersionCode(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return 0;
        }
        String digits = versionName.replaceAll("[^0-9]", "");
        // Only the digits count, separators are dropped: "v2.3" gives 23.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
