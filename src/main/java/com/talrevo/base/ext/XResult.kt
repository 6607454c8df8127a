package com.talrevo.base.ext

/** Device id results; callers override only the one they wait for. */
interface XResult {
    /**
     * Both methods have empty defaults, so a result nobody overrides is dropped silently.
     */
    fun result(deviceId: String) {}

    /** deviceId is never null; oaid is null when the device has none. */
    fun deviceId(deviceId: String, oaid: String?) {}
}
