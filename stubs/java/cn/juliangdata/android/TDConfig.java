/*
 * Stand-in for the Juliang (ThinkingData-style) analytics SDK's config: the app id and the address
 * events would be sent to, kept as the ThinkingData stand-in's config keeps them. The SDK itself
 * can't be had here.
 */
package cn.juliangdata.android;

import android.content.Context;

public class TDConfig extends cn.thinkingdata.android.TDConfig {
    private TDConfig(Context context, String appId, String serverUrl) {
        super(context, appId, serverUrl);
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
