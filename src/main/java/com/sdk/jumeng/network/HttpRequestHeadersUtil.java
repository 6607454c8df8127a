package com.sdk.jumeng.network;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.utils.SDKKey;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers every request to the backend carries: who is asking (login token, user id, device
 * ids) and from which app (source, package, version, channel).
 */
public class HttpRequestHeadersUtil {

    /** A new map on every call, which the caller may add to. */
    public static Map<String, Object> getCommonHeaderParamsMap2() {
        JMConstant constant = JMConstant.getInstance();
        Map<String, Object> headers = new HashMap<>();
        // Null values go out as "", so every key is always present.
        headers.put("token", text(constant.getToken()));
        // Put as getUserId returns it, without going through text.
        headers.put("userId", constant.getUserId());
        headers.put("appSource", SDKKey.app_Source.getParams());
        headers.put("pkg", text(constant.getAppPackage()));
        headers.put("appVersion", text(constant.getAppVersionName()));
        headers.put("channel", text(constant.getChannel()));
        headers.put("deviceId", text(constant.getSm_id()));
        headers.put("oaid", text(constant.getMsa_id()));
        headers.put("androidId", text(constant.getAndroidId()));
        return headers;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
