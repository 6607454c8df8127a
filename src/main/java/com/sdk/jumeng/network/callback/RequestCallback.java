package com.sdk.jumeng.network.callback;

/**
 * The answer to one request: the envelope's data as JSON text, or an error code and message. T
 * names the data's type for the reader; the data itself comes as text.
 */
public interface RequestCallback<T> {
    void onResponse(String data);

    void onError(int code, String msg);
}
