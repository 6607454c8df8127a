package com.talrevo.base.ext

import org.json.JSONObject

/** Result of YSky.init: the registration answer (register id, id_a, id_b) or why it failed. */
interface XCallback {
    /**
     * Receives the whole answer object, not just the register id.
     */
    fun successful(registerId: JSONObject)

    fun error(info: String)
}
