package com.talrevo.base.yuts

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevo.base.core.YConstants
import com.talrevo.base.ext.decode
import com.talrevo.base.mode.YBean
import com.talrevo.base.ybase.YBastApp

object XJsonUtils {
    /** The ad positions bundled with the app (an asset named by YConstants.X_DETAIL_LIST). */
    @JvmStatic
    fun getList(): List<YBean>? {
        // The asset name is kept encoded and decoded here. A missing asset throws IOException
        // instead of returning null.
        val text = YBastApp.yApp.assets.open(YConstants.X_DETAIL_LIST.decode()).bufferedReader().use { it.readText() }
        // Gson returns null for an empty file.
        return Gson().fromJson(text, object : TypeToken<List<YBean>>() {}.type)
    }
}
