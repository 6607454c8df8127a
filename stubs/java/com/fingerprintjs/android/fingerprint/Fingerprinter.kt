/*
 * Stand-in for the FingerprintJS Android library (not served where this builds). The device id is a
 * real one: a SHA-256 over the device's own properties (Android id, build and hardware fields), handed
 * back later on a thread of its own, as the library does.
 */
package com.fingerprintjs.android.fingerprint

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

class Configuration(val version: Int)

class DeviceIdResult(val deviceId: String)

class Fingerprinter internal constructor(private val context: Context, private val configuration: Configuration) {
    fun getDeviceId(listener: (DeviceIdResult) -> Unit) {
        Thread({
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            val properties = listOf(
                configuration.version.toString(), androidId, Build.MANUFACTURER, Build.MODEL, Build.BRAND,
                Build.DEVICE, Build.BOARD, Build.HARDWARE, Build.FINGERPRINT, Build.SUPPORTED_ABIS.joinToString(",")
            ).joinToString("|")
            val digest = MessageDigest.getInstance("SHA-256").digest(properties.toByteArray())
            listener(DeviceIdResult(digest.joinToString("") { "%02x".format(it) }.substring(0, 32)))
        }, "fingerprinter").start()
    }
}

object FingerprinterFactory {
    @JvmStatic
    fun getInstance(context: Context, configuration: Configuration): Fingerprinter =
        Fingerprinter(context.applicationContext, configuration)
}
