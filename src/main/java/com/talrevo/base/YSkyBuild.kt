package com.talrevo.base

import com.talrevo.base.data.YConfig

/** Build-time user data for crash reports. */
class YSkyBuild private constructor() {
    /**
     * Asks YConfig on every call rather than keeping the id.
     */
    fun getUserId(): String = YConfig.instance.getUserId()

    companion object {
        private val instance = YSkyBuild()

        @JvmStatic
        fun getInstance() = instance
    }
}
