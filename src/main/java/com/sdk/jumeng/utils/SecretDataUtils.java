package com.sdk.jumeng.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.sdk.jumeng.utils.log.JMLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request data with the key and iv that the backend hands out (jmGameUser_user_k):
 * AES/CBC/PKCS5Padding over the UTF-8 text, Base64 without line breaks. Without a key and iv there
 * is nothing to encrypt with, and the result is "".
 */
public class SecretDataUtils {
    /**
     * volatile, so a key and iv set on one thread are seen by threads that encrypt.
     */
    private static volatile String hinge;
    private static volatile String driftEs;

    /** The key (16, 24 or 32 characters). */
    public static void setHinge(String key) {
        hinge = key;
    }

    /** The iv (16 characters). */
    public static void setDriftEs(String iv) {
        driftEs = iv;
    }

    public static String encryptV1(String plain) {
        if (TextUtils.isEmpty(hinge) || TextUtils.isEmpty(driftEs) || plain == null) {
            JMLog.e("encryptV1: no key yet");
            // Before jmGameUser_user_k has handed out the key and iv, callers get "" and must
            // treat it as no data.
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key and iv are used as their UTF-8 bytes; a wrong length throws here and the
            // result is "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hinge.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(driftEs.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            JMLog.e("encryptV1: " + e);
            return "";
        }
    }
}
