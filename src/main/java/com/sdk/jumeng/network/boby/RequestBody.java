package com.sdk.jumeng.network.boby;

/**
 * A request's body: its content type ("none" sends no Content-type) and its text ("" sends none).
 */
public class RequestBody {
    private final String contentType;
    private final String content;

    public RequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String contentType() {
        return contentType;
    }

    public String content() {
        return content;
    }
}
