package com.talrevo.base.ybase

import android.app.Application
import com.blankj.utilcode.util.Utils

/** Holds the app for the base layer and starts the utility library (ybuts) with it. */
object YBastApp {
    @JvmStatic
    lateinit var yApp: Application

    @JvmStatic
    fun initApp(application: Application) {
        // Set before Utils.init. Reading yApp before initApp throws
        // UninitializedPropertyAccessException.
        yApp = application
        Utils.init(application)
    }
}
