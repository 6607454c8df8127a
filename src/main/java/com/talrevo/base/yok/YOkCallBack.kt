package com.talrevo.base.yok

/**
 * Answer of YSky.isAdPlan. In the ad plan: onSuccess(answer) and success(); not in it, or the call
 * failed: onFail(why) and error(); then always finish(). Override what you need.
 */
open class YOkCallBack {
    /**
     * json is the raw response body, not the parsed data object.
     */
    open fun onSuccess(json: String?) {}

    open fun onFail(msg: String?) {}

    open fun success() {}

    open fun error() {}

    open fun finish() {}
}
