package com.sdk.jumeng.entity;

/**
 * The answer to loginById: the user's id, login token and registration time.
 */
public class LoginDataJM {
    /**
     * Filled from the JSON answer; there are no setters.
     */
    private String createTime;
    private String token;
    private long userId;

    public String getCreateTime() {
        return createTime;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }
}
