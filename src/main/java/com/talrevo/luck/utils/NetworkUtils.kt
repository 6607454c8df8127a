package com.talrevo.luck.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /** Whether the device has a connected network (needs ACCESS_NETWORK_STATE). */
    @JvmStatic
    fun iConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo, meaning no network, gives false rather than an exception.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
