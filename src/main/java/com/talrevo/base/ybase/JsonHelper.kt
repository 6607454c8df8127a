package com.talrevo.base.ybase

import org.json.JSONObject

object JsonHelper {
    /** A new object with the keys of both; on a key in both, [b]'s value wins. */
    fun combineJson(a: JSONObject, b: JSONObject): JSONObject {
        // Copies through toString, so the puts below leave a unchanged.
        val combined = JSONObject(a.toString())
        b.keys().forEach { combined.put(it, b.get(it)) }
        return combined
    }
}
