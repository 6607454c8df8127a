package com.talrevo.base

/** Process-wide init flags of the base layer. */
class JLJZConstant private constructor() {
    @JvmField
    var sm_init = false

    @JvmField
    var td_init = false

    @JvmField
    var initAppStartOnceTrack = false

    /**
     * Getter for sm_init, which callers also set directly through the field.
     */
    fun isSm_init() = sm_init

    companion object {
        private val instance = JLJZConstant()

        @JvmStatic
        fun getInstance() = instance
    }
}
