package com.sdk.jumeng.notification.ben;

/**
 * The agreements, by the backend's protocolType numbers. DEF names none: it only refreshes the links.
 */
public enum ProtocolType {
    DEF(0),
    PRIVACY_AGREEMENT(1),
    USER_AGREEMENT(2);

    private final int key;

    ProtocolType(int key) {
        this.key = key;
    }

    /**
     * The number AboutUsView passes to openPrivacyAgreement.
     */
    public int getKey() {
        return key;
    }
}
