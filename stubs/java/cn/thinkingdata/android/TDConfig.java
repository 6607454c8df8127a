/*
 * Stand-in for the ThinkingData analytics SDK's config: the app id and the address events would be
 * sent to. The SDK itself can't be had here.
 */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    public final Context context;
    public final String appId;
    public final String serverUrl;

    protected TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
