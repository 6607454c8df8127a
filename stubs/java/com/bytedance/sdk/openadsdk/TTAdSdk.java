/*
 * Stand-in for the Pangle ad SDK's TTAdSdk entry point (outside ad service, not rebuilt): init answers
 * on the main thread, success when the config has an app id, else a failure.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, final TTAdConfig adConfig, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().isEmpty()) {
                    callback.fail(4000, "app id is empty");
                    return;
                }
                callback.success();
            }
        });
    }
}
