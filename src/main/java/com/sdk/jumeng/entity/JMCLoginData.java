/*
 * Holds a login timestamp, kept as a String that defaults to "0", and a login day count that
 * defaults to 0.
 */
package com.sdk.jumeng.entity;

public class JMCLoginData {
    private String ts = "0";
    private int loginDays = 0;

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(int loginDays) {
        this.loginDays = loginDays;
    }
}
