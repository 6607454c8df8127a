package com.sdk.jumeng.sqlite.key;

/**
 * Keys of the user_config table.
 */
public enum UserConfigDB {
    /** 1 once the user agreed to the user agreement and privacy policy. */
    notificationView_status,
    /** 1 once the real-name check passed. */
    AuthenticationView_status,
    /** The age from the real-name check. */
    authenticationViewAgeKey,
    app_launch;

    /**
     * The stored key is the constant's name; renaming one loses its saved value.
     */
    public String getKey() {
        return name();
    }
}
