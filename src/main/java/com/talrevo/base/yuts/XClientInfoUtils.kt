package com.talrevo.base.yuts

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.talrevo.base.ybase.YBastApp

/**
 * getImei exists from API 26 on. Later releases withhold it from ordinary apps.
 */
object XClientInfoUtils {
    /** The device's IMEI; null where the system gives none (the caller checks READ_PHONE_STATE first). */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String? = (YBastApp.yApp.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei
}
