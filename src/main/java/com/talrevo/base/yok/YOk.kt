package com.talrevo.base.yok

import android.os.Handler
import android.os.Looper
import com.talrevo.base.YSky
import com.talrevo.base.yapi.XApiConstants
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.yuts.YMmkvUtils
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** HTTP calls of the base layer to the backend (XApiConstants). Answers come on the main thread. */
object YOk {
    /** POSTs [params] as a form to [path] on a thread of its own; [answer] gets the body, or why it failed. */
    fun post(path: String, params: Map<String, Any?>, answer: (body: String?, failure: String?) -> Unit) {
        // Keys and values are URL-encoded as UTF-8, and null is sent as an empty value. For
        // example, {a=null, b="x y"} becomes a=&b=x+y.
        val form = params.entries.joinToString("&") { "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode("${it.value ?: ""}", "UTF-8")}" }
        // Network I/O must stay off the main thread. Each call starts its own thread, with no
        // pool.
        Thread {
            var body: String? = null
            var failure: String? = null
            try {
                // Every path goes to the host of index 0.
                val connection = URL(XApiConstants.getHost(0) + path).openConnection() as HttpURLConnection
                // Connect and read are each limited to 10 s. A stall past either ends as an
                // IOException, reported as a failure.
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val code = connection.responseCode
                // Responses with a code of 400 or more carry their body on errorStream. Reading
                // inputStream for them would throw.
                val text = (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
                // Only 200 counts as a body. Any other code, including 204 or 3xx, becomes a
                // failure carrying the code and text.
                if (code == HttpURLConnection.HTTP_OK) body = text else failure = "HTTP $code $text"
            } catch (e: IOException) {
                // Only IOException is caught here. Another exception ends the thread without
                // answer being called.
                failure = e.toString()
            }
            // Exactly one of body and failure is non-null when answer runs on the main thread.
            Handler(Looper.getMainLooper()).post { answer(body, failure) }
        }.start()
    }

    /** [post] for the backend's answer {code, msg, data}: [ok] gets data when code is 200, else [fail] gets why. */
    fun call(path: String, params: Map<String, Any?>, ok: (JSONObject) -> Unit, fail: (String) -> Unit) {
        // A body that does not parse as JSON is reported as a failure that includes the body.
        post(path, params) { body, failure ->
            val answer = body?.let { runCatching { JSONObject(it) }.getOrNull() }
            when {
                answer == null -> fail(failure ?: "not JSON: $body")
                // Success depends on the backend's own code field, not the HTTP status. A missing
                // code reads as 0 and fails.
                answer.optInt("code") != 200 -> fail(answer.optString("msg"))
                else -> ok(answer.optJSONObject("data") ?: JSONObject())
            }
        }
    }

    /**
     * Built anew on each call, so a value that arrives late, such as the OAID, is sent on later
     * calls.
     */
    private fun device(): Map<String, Any?> = mapOf(
        "fingerprint" to YSky.getFingerprint(),
        "oaid" to YSky.getOaid(),
        "fid" to YSky.getRegisterId(),
        "app_source" to YSky.getAppSource(),
        "channel" to YSky.getCnl(),
        "pkg" to YSky.getPkg()
    )

    /** Asks whether this device came through an ad plan; [n] counts the tries (three at most when unreachable). */
    fun isAdPlan(call: YOkCallBack, n: Int) {
        // Retries only when no body came back, which covers both I/O failures and non-200 codes.
        post(XApiConstants.IS_AD_PLAN, device()) { body, failure ->
            if (body == null && n < 2) {
                // Starting from n = 0, tries run with n = 0, 1 and 2, so there are three attempts
                // at most.
                isAdPlan(call, n + 1)
                return@post
            }
            val data = body?.let { runCatching { JSONObject(it) }.getOrNull() }?.optJSONObject("data")
            // A missing data object or isAdPlan field counts as not in the plan.
            if (data != null && data.optBoolean("isAdPlan")) {
                call.onSuccess(body)
                call.success()
            } else {
                // Passes the failure text when the call failed, otherwise the body that answered
                // no.
                call.onFail(failure ?: body)
                call.error()
            }
            // Skipped on a retry and reached once at the end of the chain, so finish fires once.
            call.finish()
        }
    }

    /** Fetches the ad plan this device came through (aid, adxId, platform) and stores it. */
    fun getAdPlay() {
        // The empty fail drops errors silently. Nothing is stored unless data has aid.
        call(XApiConstants.AD_PLAY, device(), { data ->
            if (data.has("aid")) {
                YMmkvUtils.set("aid", data.optString("aid"))
                YMmkvUtils.set("adxId", data.optString("adxId"))
                YMmkvUtils.set("platform", data.optString("platform"))
                // Runs after all three keys are stored, so anything it reads from storage is
                // already current.
                JuliangAnalytics.setMeta()
            }
        }, {})
    }
}
