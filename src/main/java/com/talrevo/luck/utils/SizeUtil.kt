package com.talrevo.luck.utils

import android.content.Context

/**
 * widthPixels follows the current orientation, so the value changes on rotation.
 */
object SizeUtil {
    /** The screen width in px. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
