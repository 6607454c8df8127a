package com.sdk.jumeng.network;

import com.sdk.jumeng.network.boby.RequestBody;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to run: address, method, timeout (ms), headers and body.
 */
public class Request {
    /**
     * The same 15000 ms (15 s) for every request.
     */
    public static final int TIMEOUT = 15000;

    private final String url;
    private final String method;
    private final Map<String, Object> headers;
    private final RequestBody body;

    public Request(String url, String method, Map<String, Object> headers, RequestBody body) {
        this.url = url;
        this.method = method;
        // A null map becomes an empty one, so getHeaders never returns null. A given map is kept
        // as is, not copied.
        this.headers = headers == null ? new HashMap<>() : headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getTimeout() {
        return TIMEOUT;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }
}
