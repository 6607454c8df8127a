/*
 * Stand-in for the MSA OAID SDK's sample helper, which an app copies from the SDK (not to be had
 * here). It asks the MSA SDK (com.bun.miitmdid) for the device ids and hands the OAID to the updater;
 * the answer comes on the SDK's own thread. An unsupported device gets no answer.
 */
package com.sdk.jumeng.msa;

import android.content.Context;

import com.bun.miitmdid.IIdentifierListener;
import com.bun.miitmdid.IdSupplier;
import com.bun.miitmdid.MdidSdkHelper;

public class DemoHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    /** appPackage names the app whose certificate the real SDK checks; the stand-in has none. */
    public DemoHelper(AppIdsUpdater appIdsUpdater, String appPackage) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, false, this);
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier != null && supplier.isSupported() && appIdsUpdater != null) {
            appIdsUpdater.onIdsValid(supplier.getOAID());
        }
    }
}
