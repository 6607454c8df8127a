/*
 * Lazily created singleton that starts device-ID retrieval through a DemoHelper. Its wrapping
 * callback marks MSA as initialized in JMConstant before forwarding the OAID to the caller's
 * updater.
 */
package com.sdk.jumeng.msa;

import android.content.Context;

import com.sdk.jumeng.JMConstant;

public class MSAUtils {
    public static final String TAG = "MSAUtils";
    private static MSAUtils instance;
    public DemoHelper demoHelper = null;

    public static MSAUtils getInstance() {
        if (instance == null) {
            instance = new MSAUtils();
        }
        return instance;
    }

    public void init(Context context, DemoHelper.AppIdsUpdater appIdsUpdater) {
        // Each init call replaces demoHelper with a new helper bound to the app package.
        demoHelper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String oaid) {
                JMConstant.getInstance().setMsa_init(true);
                appIdsUpdater.onIdsValid(oaid);
            }
        }, JMConstant.getInstance().getAppPackage());
        demoHelper.getDeviceIds(context);

    }

}
