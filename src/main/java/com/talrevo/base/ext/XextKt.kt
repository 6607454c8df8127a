/*
 * Passes strings through XAESEncrypt, parses number lists from comma-separated and vendor-keyed
 * strings, and derives a device ID. The ID is the MD5 of the fingerprint library's device ID
 * joined with the lowercased manufacturer and the model. initDeviceId caches this ID in YMmkvUtils
 * under "DeviceId" and reuses it afterwards. initDeviceId2 recomputes it on every call and does
 * not touch the cache.
 */
@file:JvmName("XextKt")

package com.talrevo.base.ext

import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.fingerprintjs.android.fingerprint.Configuration
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.ybuts.DeviceUtils
import com.talrevo.base.ybuts.ObjectUtils
import com.talrevo.base.yuts.XAESEncrypt
import com.talrevo.base.yuts.XMD5Utils
import com.talrevo.base.yuts.YMmkvUtils

import java.util.Locale

/** 扩展 区域 **/
fun String.encode(): String {
    return XAESEncrypt.encode(this)
}

fun String.decode(): String {
    return XAESEncrypt.decode(this)
}
@JvmName("decodeText") fun decode(text: String): String = text.decode()
/**
 * Splits on commas and parses each piece, so "1,2,3" gives [1, 2, 3]; any non-integer piece,
 * including the single piece an empty string yields, throws NumberFormatException.
 */
fun String.encodeFormat(): List<Int> {
    return split(",").map { it.toInt() }.toMutableList()
}
/**
 * Reads "vendor,number" pairs separated by "|". Honor counts as Huawei, and the four listed
 * vendors match only their own pair, while any other maker uses the OTHER pair. With
 * "HUAWEI,5|OTHER,2", Honor gives 5 and Samsung gives 2; no match gives -1.
 */
fun String.encodeFormatS(): Int {
    val brand = DeviceUtils.getManufacturer().uppercase(Locale.getDefault())
    val vendor = if (brand == "HONOR") "HUAWEI" else brand
    if(vendor=="HUAWEI" || vendor=="OPPO" || vendor=="XIAOMI" || vendor=="VIVO") {
        split("|").forEach {
            val pair = it.split(",")
            if (pair.size > 1) {
                if (TextUtils.equals(vendor, pair[0].uppercase(Locale.getDefault()))) {
                    return pair[1].toInt()
                }
            }
        }
    }else{
        split("|").forEach {
            val pair = it.split(",")
            if (pair.size > 1) {
                if (TextUtils.equals("OTHER", pair[0].uppercase(Locale.getDefault()))) {
                    return pair[1].toInt()
                }
            }
        }
    }
    return -1
}

//通过含有","生成数据
fun getList(strKey: String?, value: String?): List<Int> {
    var text = value
    if (!strKey.isNullOrEmpty()) {
        text = YMmkvUtils.getString(strKey)
    }
    return text!!.encodeFormat()
}

fun isPhoneState(): Boolean =
    ContextCompat.checkSelfPermission(
        YBastApp.yApp,
        "ityUl2LbUz9M2Wa4BDem76smkE3MUWjhc/ualDANjOvHO2DLbYAQCclwv5fgYB4L".decode()
    ) ==
            "0Zy30LtDI/XdM3NAaOo4og==".decode().toInt()

/**
 * On a cache hit, callback and block both receive the stored ID at once. Otherwise both receive it
 * inside the asynchronous fingerprint callback, after the ID and the raw fingerprint have been
 * saved.
 */
fun initDeviceId(callback: XResult, block: (String) -> Unit = { it }) {
    if (ObjectUtils.isEmpty(YMmkvUtils.getString("DeviceId"))) {
        FingerprinterFactory.getInstance(
            YBastApp.yApp,
            Configuration(
                version = 4
            )
        ).getDeviceId { result ->
            val rawId = result.deviceId + DeviceUtils.getManufacturer().lowercase(Locale.getDefault()) + DeviceUtils.getModel()
            val deviceId = XMD5Utils.stringToMD5(rawId)
            YMmkvUtils.set("DeviceId", deviceId)
            YMmkvUtils.set("mmkv_fingerprint_d", result.deviceId)
            JuliangAnalytics.setFingerprint()
            callback.result(deviceId)
            block(deviceId)
        }
    } else {
        callback.result(YMmkvUtils.getString("DeviceId", ""))
        block(YMmkvUtils.getString("DeviceId", ""))
    }

}

fun initDeviceId2(callback: XResult) {
    FingerprinterFactory.getInstance(
        YBastApp.yApp,
        Configuration(
            version = 4
        )
    ).getDeviceId { result ->
        val rawId = result.deviceId + DeviceUtils.getManufacturer().lowercase(Locale.getDefault()) + DeviceUtils.getModel()
        val deviceId = XMD5Utils.stringToMD5(rawId)
        callback.result(deviceId)
    }
}
