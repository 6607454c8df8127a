package com.sdk.jumeng.url;

import com.sdk.jumeng.JuMengSDKAPP;
import com.sdk.jumeng.utils.MResource;

/**
 * The backend environment the host chose (NotificationView.getMode(): 1 test, 2 pre-release, 3
 * development, any other production) and its address: the app's setting server_host, followed by
 * the environment's own path for all but production.
 */
public class UrlManage {
    private static UrlManage instance;
    /**
     * Starts at 0, which falls to production until setMode is called.
     */
    private int mode;

    public static UrlManage getInstance() {
        if (instance == null) {
            instance = new UrlManage();
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The address of the current environment's backend. */
    public String getHost() {
        // Read from the app's resources on every call; without a server_host string the id is 0
        // and getString throws Resources.NotFoundException.
        String host = JuMengSDKAPP.getContext().getString(
                MResource.getIdByName(JuMengSDKAPP.getContext(), "string", "server_host"));
        switch (mode) {
            case 1:
                return host + "/test";
            case 2:
                return host + "/pre";
            case 3:
                return host + "/dev";
            default:
                return host;
        }
    }
}
