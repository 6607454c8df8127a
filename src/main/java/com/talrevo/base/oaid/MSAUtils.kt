package com.talrevo.base.oaid

import android.content.Context
import com.bun.miitmdid.MdidSdkHelper

/** Asks the device's OAID service (MSA SDK) for the OAID; the callback gets null where there is none. */
class MSAUtils private constructor() {
    companion object {
        /**
         * Created eagerly with the class, so getInstance always returns the same object.
         */
        private val instance = MSAUtils()

        @JvmStatic
        fun getInstance() = instance
    }

    fun init(context: Context, callback: (String?) -> Unit) {
        // The callback runs on whatever thread the MSA SDK calls back on. Nothing here switches
        // threads.
        MdidSdkHelper.InitSdk(context, false) { supplier ->
            callback(if (supplier.isSupported) supplier.oaid else null)
        }
    }
}
