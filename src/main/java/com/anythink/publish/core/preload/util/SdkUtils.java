/*
 * Static helpers for format codes, parameter checks, the SDK version string, signing and WebView
 * settings. getFormatName and getEventName turn PublishConstants format codes into display and
 * event labels. checkParams reports whether ConfigManager is initialized and a placement id is
 * given. buildSign hashes the channel, key, time and a random number.
 */
package com.anythink.publish.core.preload.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.publish.core.common.CpLogger;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.preload.config.PublishConstants;

import java.util.Random;
import java.util.regex.Pattern;

public final class SdkUtils {

    /**
     * Accepts 1 to 128 characters made of letters, digits, dot, underscore and hyphen; e.g.
     * "store_1.2" passes, while "my store" fails on the space.
     */
    private static boolean isValidChannel(String channel) {
        if (TextUtils.isEmpty(channel) || channel.length() > 128) {
            Log.e(PublishConstants.LOG_TAG, "Invalid Channel(" + channel + "):Channel'length over 128");
            return false;
        }
        if (!Pattern.matches("^([.A-Za-z0-9_-]){1,128}$", channel)) {
            Log.e(PublishConstants.LOG_TAG, "Invalid Channel(" + channel + "):" + " contains some characters that are not in the ^([.A-Za-z0-9_-]){1,128}$");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as isValidChannel, applied to the sub-channel.
     */
    private static boolean isValidSubChannel(String subChannel) {
        if (TextUtils.isEmpty(subChannel) || subChannel.length() > 128) {
            Log.e(PublishConstants.LOG_TAG, "Invalid SubChannel(" + subChannel + "):" + "SubChannel'length over 128");
            return false;
        }
        if (!Pattern.matches("^([.A-Za-z0-9_-]){1,128}$", subChannel)) {
            Log.e(PublishConstants.LOG_TAG, "Invalid SubChannel(" + subChannel + "):" + "SubChannel contains some characters that are not in the ^([.A-Za-z0-9_-]){1,128}$");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Switching on a String throws NullPointerException for null; codes outside "0" to "4" give
     * "", and e.g. "2" gives "Banner".
     */
    public static String getFormatName(String format) {
        switch (format) {
            case PublishConstants.FormatCode.CODE_BANNER:
                return PublishConstants.FormatName.FORMAT_BANNER;

            case PublishConstants.FormatCode.CODE_INTERSTITIAL:
                return PublishConstants.FormatName.FORMAT_INTERSTITIAL;

            case PublishConstants.FormatCode.CODE_REWARDED_VIDEO:
                return PublishConstants.FormatName.FORMAT_REWARDED_VIDEO;

            case PublishConstants.FormatCode.CODE_SPLASH:
                return PublishConstants.FormatName.FORMAT_SPLASH;

            case PublishConstants.FormatCode.CODE_NATIVE:
                return PublishConstants.FormatName.FORMAT_NATIVE;

            default:
                return "";
        }
    }

    public static String getEventName(String format) {
        // Unknown codes return "none"; known ones give the same text as the matching EventType
        // labels, e.g. "1" gives "reward".
        String eventName = "none";
        switch (format) {
            case PublishConstants.FormatCode.CODE_BANNER:
                eventName = "banner";
                break;
            case PublishConstants.FormatCode.CODE_INTERSTITIAL:
                eventName = "inter";
                break;
            case PublishConstants.FormatCode.CODE_REWARDED_VIDEO:
                eventName = "reward";
                break;
            case PublishConstants.FormatCode.CODE_SPLASH:
                eventName = "splash";
                break;
            case PublishConstants.FormatCode.CODE_NATIVE:
                eventName = "native";
                break;
            default:
                break;
        }
        return eventName;
    }


    // Hashes "channel&subChannel&key&timestamp&random".
    private static String buildSign(Context context) {
        String key = ConfigManager.getInstance().getSignKey();
        String channel = AppInfoUtils.getChannel(context);
        String subChannel = AppInfoUtils.getSubChannel();
        // The current time and a random number from 0 to 9999 vary the hashed input from one call
        // to the next.
        long timestamp = System.currentTimeMillis();
        Random random = new Random();
        int randomNum = random.nextInt(10000);
        StringBuffer preSign = new StringBuffer();
        preSign.append(channel);
        preSign.append("&");
        preSign.append(subChannel);
        preSign.append("&");
        preSign.append(key);
        preSign.append("&");
        preSign.append(timestamp);
        preSign.append("&");
        preSign.append(randomNum);
        return HashUtils.hash(preSign.toString());
    }


    /**
     * Strips the three named JavaScript bridges from the WebView and turns off file access,
     * file-URL access and password saving.
     */
    private static void secureWebView(WebView webView) {
        webView.removeJavascriptInterface("searchBoxjavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setAllowFileAccess(false);

        // The two file-URL settings exist from API level 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        webView.getSettings().setSavePassword(false);
    }


    public static String getSdkVersion() {
        // Falls back to "CP_0.0.0" if the constant is empty.
        return TextUtils.isEmpty(PublishConstants.SDK_VERSION) ? "CP_0.0.0" : PublishConstants.SDK_VERSION;
    }

    /**
     * Returns null when the call may go ahead, otherwise the error message, which is also logged.
     * The init check comes first, so with no context, app id or app key the result is "SDK init
     * error" even when the placement id is empty.
     */
    public static String checkParams(String publisherPlacementId) {
        String errorMsg;

        if (ConfigManager.getInstance().getContext() == null || TextUtils.isEmpty(ConfigManager.getInstance().getAppId()) || TextUtils.isEmpty(ConfigManager.getInstance().getAppKey())) {
            errorMsg = "SDK init error";
            CpLogger.log("checkParamsValidity: " + errorMsg);
            return errorMsg;
        }

        if (TextUtils.isEmpty(publisherPlacementId)) {
            errorMsg = "PlacementId is empty";
            CpLogger.log("checkParamsValidity: " + errorMsg);
            return errorMsg;
        }

        return null;
    }

    /**
     * Package name of the Google Play Store app.
     */
    public static final class PlayStore {

        public static final String PACKAGE_NAME = "com.android.vending";
    }
}
