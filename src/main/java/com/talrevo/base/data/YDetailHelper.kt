/*
 * Keeps a list of YBean entries in memory and a JSON copy in MMKV under "position_detail_list",
 * with a list from XJsonUtils as a fallback. getXList tries memory first, then the stored JSON,
 * then the fallback, and caches whichever it returns. findXBeanByPositionId searches that list.
 */
package com.talrevo.base.data

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevo.base.mode.YBean
import com.talrevo.base.mode.YConfigBean
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.yuts.XJsonUtils
import com.talrevo.base.yuts.YMmkvUtils
import java.lang.reflect.Type

object YDetailHelper {
    /**
     * An empty list counts as not loaded, so getXList looks it up again on each call.
     */
    private var yList: List<YBean> = ArrayList()

    private var yConfigList: MutableList<YConfigBean> = ArrayList()

    fun setXList(yList: List<YBean>) {
        // An empty list is ignored, so this method cannot clear either the stored JSON or the
        // cached list.
        if (yList.size <= 0) {
            return
        }
        YMmkvUtils.set("position_detail_list", Gson().toJson(yList))
        this.yList = yList
    }

    fun getXList(): List<YBean> {
        LogUtils.e("YDetailHelper=getXList")
        return if (yList.isNotEmpty()) {
            yList
        } else if (!TextUtils.isEmpty(YMmkvUtils.getString("position_detail_list"))) {
            val values = YMmkvUtils.getString("position_detail_list")
            LogUtils.e("YDetailHelper" + values);
            // The TypeToken keeps the generic element type, so Gson builds YBean objects.
            val listType: Type = object : TypeToken<List<YBean>>() {}.type
            val data = Gson().fromJson<List<YBean>>(values, listType)
            yList = data
            data
        } else {
            getXLocalList()
        }
    }

    fun getXLocalList(): List<YBean> {
        // A null result becomes an empty list.
        val localList = XJsonUtils.getList() ?: mutableListOf()
        yList = localList
        return localList
    }


    fun findXBeanByPositionId(positionId: String): YBean? {
        // Matching is exact and case-sensitive, and the first match wins; it returns null if
        // nothing matches.
        return getXList().firstOrNull { bean: YBean ->
            bean.positionId.equals(
                positionId,
                ignoreCase = false
            )
        }
    }


}
