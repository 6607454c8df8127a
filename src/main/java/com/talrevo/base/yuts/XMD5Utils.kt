package com.talrevo.base.yuts

import java.security.MessageDigest

object XMD5Utils {
    /** Lower-case hex MD5 of [text]; "" for null or empty text. */
    @JvmStatic
    fun stringToMD5(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        // The text is hashed as UTF-8 bytes, Android's default charset. %02x keeps leading zeros,
        // so the result is always 32 characters.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
