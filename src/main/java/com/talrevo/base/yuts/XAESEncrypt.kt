package com.talrevo.base.yuts

import android.util.Base64
import com.talrevo.base.R
import com.talrevo.base.ybase.YBastApp
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** AES codec of protocol data (Base64 text); the key is the app's setting aes_key, shared with the server. */
object XAESEncrypt {
    /**
     * A new Cipher per call, because a Cipher keeps state between calls.
     */
    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
        // The key bytes use the default charset. They must come to 16, 24 or 32 bytes, or init
        // throws.
        init(mode, SecretKeySpec(YBastApp.yApp.getString(R.string.aes_key).toByteArray(), "AES"))
    }

    @JvmStatic
    fun encode(text: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.NO_WRAP)

    /**
     * Throws on text that is not Base64, or that is not a whole padded ciphertext under this key.
     */
    @JvmStatic
    fun decode(text: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)))
}
