/*
 * Carries a user eCPM value with two flags, isUpdated and updatedConfig, both false at creation.
 * The class only stores them and never sets either flag on its own.
 */
package com.sdk.jumeng.entity;

public class JMUpdateUserEcpm {
    double ecpm;
    boolean isUpdated = false;
    boolean updatedConfig = false;

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    public boolean isUpdatedConfig() {
        return updatedConfig;
    }

    public void setUpdatedConfig(boolean updatedConfig) {
        this.updatedConfig = updatedConfig;
    }
}
