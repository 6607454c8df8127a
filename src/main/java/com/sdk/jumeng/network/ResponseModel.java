package com.sdk.jumeng.network;

import android.text.TextUtils;

/**
 * The backend's answer envelope: {code, msg or message, data}; code 200 is success.
 */
public class ResponseModel<T> {
    public int code;
    String msg;
    String message;
    T data;

    public int getCode() {
        return code;
    }

    /** The message, under whichever of the two names the answer used. */
    public String getMsgToMessage() {
        // msg wins when it is non-empty. Otherwise this is message, which may itself be null.
        return TextUtils.isEmpty(msg) ? message : msg;
    }

    public T getData() {
        return data;
    }
}
