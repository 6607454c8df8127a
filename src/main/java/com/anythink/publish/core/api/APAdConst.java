/*
 * Constants shared by the publish SDK. LoadType codes are stored in APExtraInfo.mLoadType. FORMAT
 * codes are passed by APSDK to ConfigManager to pick the per-format local extras. KEY holds string
 * keys.
 */
package com.anythink.publish.core.api;

/**
 * 广告常量相关
 */
public class APAdConst {

    /**
     * 预加载方式
     */
    public static class LoadType {

        /**
         * 预加载
         */
        public static final int PRE_LOAD = 1;

        /**
         * 手动加载(上层调起API主动进行的广告请求和缓存)
         */
        public static final int MANUAL_LOAD = 2;

        /**
         * 预加载-展示时
         */
        public static final int PRE_LOAD_WHEN_SHOW = 3;

        /**
         * 定时请求
         */
        public static final int SCHEDULE_LOAD = 4;

        /**
         * 高价缓存已存在时的预加载
         */
        public static final int PRE_LOAD_AS_HIGH_PRICE_HAS_CACHE = 5;
    }

    /**
     * 广告形式
     */
    public static class FORMAT {
        /**
         * Format codes are Strings, so compare them with equals.
         */
        public static final String NATIVE = "0"; // 原生
        public static final String REWARD_VIDEO = "1"; // 激励视频
        public static final String INTERSTITIAL = "3"; // 插屏
        public static final String SPLASH = "4"; // 开屏
        /**
         * The codes do not follow declaration order: BANNER is "2" although it is declared after
         * SPLASH "4", and no format uses "5" or above.
         */
        public static final String BANNER = "2"; // 横幅
    }

    public static class KEY {
        /**
         * 上报事件key-超时时间
         */
        public static final String FETCH_TIME_OUT = "fetch_timeout";

        /**
         * 默认配置
         */
        public static final String DEFAULT_CONFIG = "default_config";
    }

}
