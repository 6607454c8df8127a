package com.sdk.jumeng.notification.ben;

/**
 * One agreement of protocolConfig/list: its type (ProtocolType) and address.
 */
public class ProtocolConfigDataJM {
    /**
     * Matched against ProtocolType keys: 1 for privacy, 2 for the user agreement.
     */
    private int protocolType;
    private String protocolUrl;

    public int getProtocolType() {
        return protocolType;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
