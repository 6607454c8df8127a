package com.sdk.jumeng.network;

/**
 * One HTTP exchange's outcome: the status code and message, and the body text.
 */
public class ResponseResult {
    private int code;
    private String message;
    private String body;

    /**
     * The code stays 0 until set, so isSuccessful is false.
     */
    public ResponseResult() {
    }

    public ResponseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** An HTTP 2xx status. */
    public boolean isSuccessful() {
        // For example 204 counts as success, while 304 and 404 don't.
        return code >= 200 && code < 300;
    }
}
