package com.talrevo.luck.listener;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.talrevo.base.mode.YBean;

import java.util.Map;

/**
 * Base of every ad loader. LuckSource fills one request in through the fluent setters, then calls
 * onLoad(); the loader reports back through yPostListener.
 */
public abstract class YBaseParams {
    /**
     * Must be set before onLoad. The ad SDK builds and shows the ad with it.
     */
    protected Activity activity;
    /** The ad container; null for interstitial and rewarded loads. */
    protected ViewGroup viewGroup;
    /** Local extras sent with the request; null when the caller set none. */
    protected Map<String, Object> mLocalCustomMap;
    protected YBean yBean;
    protected YPostListener yPostListener;
    /**
     * luckId is the placement id sent to the ad SDK. luckTypeId holds a LuckTypeId code.
     */
    protected String luckId;
    protected int luckTypeId;
    protected String mFromPage;
    /** 0 is full width, any other value 80 %. */
    protected int type;
    /** Picks the native layout and goes to the tracker as the ad's origin. */
    protected int status;
    /** The latest ad source info, reported with a failure. */
    protected ATAdInfo yatAdInfo;

    /**
     * Kept for subclasses. Nothing here sets them.
     */
    protected long reqLoadTime;
    protected long fillDoneTime;
    protected long showDoneTime;
    protected long clickDoneTime;
    protected long adFillTime;
    protected long adShowTime;
    protected long adClickTime;
    protected long adTotalTime;

    /**
     * Each setter returns this, so a request reads as one chain ending in onLoad(). Subclass
     * methods need a cast, because the setters return YBaseParams.
     */
    public YBaseParams setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * YTOSplash reads this view's layoutParams, so a splash container must already have them.
     */
    public YBaseParams setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    public YBaseParams setCustomMap(Map<String, Object> customMap) {
        this.mLocalCustomMap = customMap;
        return this;
    }

    public YBaseParams setYBean(YBean yBean) {
        this.yBean = yBean;
        return this;
    }

    public YBaseParams setLuckId(String luckId) {
        this.luckId = luckId;
        return this;
    }

    public YBaseParams setLuckTypeId(int luckTypeId) {
        this.luckTypeId = luckTypeId;
        return this;
    }

    /**
     * Must be set before onLoad. YTOSplash reports onRequest through it without a null check.
     */
    public YBaseParams setYPostListener(YPostListener yPostListener) {
        this.yPostListener = yPostListener;
        return this;
    }

    public YBaseParams setFromPage(String fromPage) {
        this.mFromPage = fromPage;
        return this;
    }

    public YBaseParams setType(int type) {
        this.type = type;
        return this;
    }

    public YBaseParams setStatus(int status) {
        this.status = status;
        return this;
    }

    /** Starts the request. */
    public abstract void onLoad();

    /** Shows a loaded ad; loaders that show on their own leave it empty. */
    public void onShow() {
    }

    /** Releases the loader's SDK objects and listeners; subclasses add their own and call super. */
    public void onRecycle() {
    }
}
