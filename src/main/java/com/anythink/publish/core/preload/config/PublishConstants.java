/*
 * Shared constants for the publish layer: preference keys, the broadcast action and extra name,
 * event-type labels, format codes and names, load modes and fill-source codes. Other classes
 * compare against these values, so changing one changes what they match and report.
 */
package com.anythink.publish.core.preload.config;

public final class PublishConstants {

    public static final String SDK_VERSION = "CP_1.1.70";
    public static final boolean DEBUG = false;

    public static final String LOCAL_UA_KEY = "local_ua";
    public static final String LOCAL_OS_KEY = "local_os";

    /**
     * Sentinel values for unset and invalid settings.
     */
    public static final int NOT_SET = -1;
    public static final int INVALID_VALUE = -2;

    public static final int MAX_NAME_LENGTH = 16;
    public static final int DEFAULT_LENGTH = 13;

    public static final int DEFAULT_TYPE = 3;
    public static final int DEFAULT_MODE = 1;
    public static final int DEFAULT_FLAG = 1;

    public static final String LOG_TAG = "publish";

    public static final String SDK_NAME = "PUBLISH_SDK";
    public static final String SDK_KEY_PREFIX = "publish_sdk";
    public static final String APP_ID_KEY = SDK_KEY_PREFIX + "_appid";
    public static final String APP_KEY_KEY = SDK_KEY_PREFIX + "_appkey";
    public static final String STRATEGY_KEY = SDK_KEY_PREFIX + "_strategy";

    public static final String ANYTHINK_SDK_KEY = "anythink_sdk";
    public static final String GAID_KEY = "anythink_gaid";

    public static final String EX_HANDLER_CLASS = "com.anythink.pd.ExHandler";

    /**
     * LogSender uses these as the local broadcast action and as the extra that carries each log
     * event's JSON.
     */
    public static final String LOG_AGENT_ACTION = "anythink_log_agent";
    public static final String LOG_AGENT_DATA_EXTRA = "anythink_log_agent_data";

    /**
     * Plain labels passed to CpLogger.logAdEvent, such as IMPRESSION with SUCCESS or FAIL; the
     * format labels match what SdkUtils.getEventName returns.
     */
    public static final class EventType {

        public static String REQUEST = "request";
        public static String REQUEST_RESULT = "request_result";

        public static String IMPRESSION = "impression";

        public static String CLICK = "click";
        public static String CLOSE = "close";

        public static String SUCCESS = "success";
        public static String FAIL = "fail";
        public static String START = "start";

        public static String BANNER = "banner";
        public static String INTER = "inter";
        public static String REWARD = "reward";
        public static String NATIVE = "native";
        public static String SPLASH = "splash";

        public static String LOAD = "load";
        public static String LOAD_RESULT = "load_result";

        public static String SHOW = "show";
        public static String IS_READY = "isready";
        public static String STATUS = "status";

        public static String HEAD_BIDDING = "headbidding";
        public static String STRATEGY = "strategy";
        public static String DESTROY = "destroy";
    }

    /**
     * String codes that SdkUtils switches on and that TrackingAdListener compares with the ad's
     * format; a code outside "0" to "4" maps to an empty format name.
     */
    public static final class FormatCode {

        public static final String CODE_NATIVE = "0";
        public static final String CODE_REWARDED_VIDEO = "1";
        public static final String CODE_BANNER = "2";
        public static final String CODE_INTERSTITIAL = "3";
        public static final String CODE_SPLASH = "4";
    }

    public static final class FormatName {

        public static final String FORMAT_NATIVE = "Native";
        public static final String FORMAT_REWARDED_VIDEO = "RewardedVideo";
        public static final String FORMAT_BANNER = "Banner";
        public static final String FORMAT_INTERSTITIAL = "Interstitial";
        public static final String FORMAT_SPLASH = "Splash";
    }

    /**
     * Bit values 1 and 2; LogSender.reportLoad reports "1" only for mode 1 and "0" for any other
     * value, such as 2.
     */
    public static final class LoadMode {

        public static int MODE_SYNC = 1;
        public static int MODE_ASYNC = 1 << 1;
    }

    /**
     * Response key and success code 0 for the open API.
     */
    public static final class ServerApi {

        public static final String API_VERSION = "1.0";
        public static final String KEY_CODE = "code";
        public static final int CODE_SUCCESS = 0;
        public static String KEY_DATA = "data";
        public static final String OPEN_API_URL = "https://api.example/v2/open/cp_app";
    }

    /**
     * ExtraInfoFactory maps 1 to HIGH_PRICE and 2 to NORMAL; only 2 makes TrackingAdListener send
     * a head bidding id.
     */
    public static final class FilledSource {

        public static final int FILLED_FROM_CACHE = 1;
        public static final int FILLED_FROM_NETWORK = 2;
    }

    public static final class UpIdKeys {

        public static final String UP_ID_KEY = "UP_ID";
    }
}
