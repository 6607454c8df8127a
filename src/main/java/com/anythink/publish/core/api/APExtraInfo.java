/*
 * A mutable holder for the details passed with each load and preload listener callback. It records
 * where a filled ad came from, when it was preloaded, its format code, waterfall id, third-party
 * request id and load type. No setter validates its value, so each field holds whatever the caller
 * sets. toString prints all six fields.
 */
package com.anythink.publish.core.api;

/**
 * 请求广告时返回的额外信息
 */
public class APExtraInfo {

    /**
     * 该广告来源
     */
    private int mFilledSource;
    /**
     * 预加载时间
     */
    private long mPreloadTime;
    /**
     * Expected to hold one of the APAdConst.FORMAT string codes, for example "1" for reward video,
     * but any string is accepted.
     */
    private String mFormat;
    private String mWaterfallId;
    private String mTpRequestId;
    /**
     * 预加载方式,参考APAdConst.LoadType
     */
    private int mLoadType;

    /**
     * A fresh instance has both int fields at 0, preload time at 0 and all strings null. A load
     * type of 0 matches none of the LoadType constants, which run from 1 to 5.
     */
    public APExtraInfo() {

    }

    public void setFilledSource(int filledSource) {
        mFilledSource = filledSource;
    }

    public int getFilledSource() {
        return mFilledSource;
    }

    public void setPreloadTime(long preloadTime) {
        mPreloadTime = preloadTime;
    }

    public long getPreloadTime() {
        return mPreloadTime;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        mFormat = format;
    }

    public String getWaterfallId() {
        return mWaterfallId;
    }

    public void setWaterfallId(String waterfallId) {
        mWaterfallId = waterfallId;
    }

    public String getTpRequestId() {
        return mTpRequestId;
    }

    public void setTpRequestId(String tpRequestId) {
        mTpRequestId = tpRequestId;
    }

    public int getLoadType() {
        return mLoadType;
    }

    public void setLoadType(int loadType) {
        mLoadType = loadType;
    }

    /**
     * Codes for mFilledSource. UNKNOWN equals the int default of 0, so an instance whose source
     * was never set reads as UNKNOWN.
     */
    public static class FilledSource {
        /**
         * 未知/未标记
         */
        public static final int UNKNOWN = 0;

        /**
         * 高价预加载
         */
        public static final int HIGH_PRICE = 1;

        /**
         * 非高价预加载
         */
        public static final int NORMAL = 2;
    }

    @Override
    public String toString() {
        // String fields are quoted, and a null one prints as the text null, so an unset waterfall
        // id appears as mWaterfallId='null'.
        return "APExtraInfo{" +
                "mFilledSource=" + mFilledSource +
                ", mPreloadTime=" + mPreloadTime +
                ", mFormat='" + mFormat + '\'' +
                ", mWaterfallId='" + mWaterfallId + '\'' +
                ", mTpRequestId='" + mTpRequestId + '\'' +
                ", mLoadType=" + mLoadType +
                '}';
    }
}
