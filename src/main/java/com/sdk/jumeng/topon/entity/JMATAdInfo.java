package com.sdk.jumeng.topon.entity;

/**
 * What the SDK keeps of a shown ad's info (TopOn's ATAdInfo as JSON): the placement it was shown for.
 */
public class JMATAdInfo {
    /**
     * The only field kept; no getter is declared here.
     */
    private String luckId;

    public void setLuckId(String luckId) {
        this.luckId = luckId;
    }
}
