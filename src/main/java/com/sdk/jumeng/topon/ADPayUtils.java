/*
 * Keeps one ToponPay per ad id. addLoad builds it from the matching JMAdItem in JMConstant's ad
 * list when the blacklist, the on/off switch and the remaining daily count allow it, and show
 * later calls load on it. Each add first drops any earlier pay for the same id through remove,
 * which empties its callbacks; removeViewFromRootView does the same. show also counts shows and,
 * at a random threshold, sends both risk requests. preLoadInsert registers placement, format and
 * preload listeners that pass ad source and ad unit results through setAdSourceLoadFilled and
 * Mustang_ad_unit_request to analytics on the JMAdItem found by placement id.
 */
package com.sdk.jumeng.topon;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APAdPreloadListener;
import com.anythink.publish.core.api.APExtraInfo;
import com.talrevo.base.YSky;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.luck.LuckHelper;
import com.talrevo.luck.listener.YSourceCallBack;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.callback.PreLoadInsertCallBack;
import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.topon.callback.JMADCallBack;
import com.sdk.jumeng.utils.RandomUtil;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.log.JMLog;

import java.util.ArrayList;
import java.util.Map;

public class ADPayUtils {
    private static ADPayUtils instance;
    /**
     * Keyed by String.valueOf(ad_id), so ad id 7 is stored under "7"; each id holds at most one
     * pay.
     */
    private final Map<String, ToponPay> pays = new ArrayMap<>();
    /**
     * Show count at which the next risk check fires; it is redrawn after each check.
     */
    private int riskCheckAt;
    /**
     * The first threshold comes from RandomUtil with 10, and later thresholds use 5. shows starts
     * equal to riskCheckAt, so the very first show already reaches the threshold and runs the risk
     * checks.
     */
    private int shows = riskCheckAt = RandomUtil.getGenerateRandomNumbers(10);

    public static ADPayUtils getInstance() {
        if (instance == null) {
            instance = new ADPayUtils();
        }
        return instance;
    }

    /**
     * Fixed-position form: loadingType 0 with left/top offsets and size, and no container.
     */
    public void add(Activity act, int ad_id, String ad_type, int ad_width, int ad_height, int adl, int adt, JMADCallBack jmadCallBack) {
        addLoad(act, 0, ad_id, ad_type, ad_width, ad_height, adl, adt, null, jmadCallBack);
    }

    /**
     * Container form: loadingType 1 with zero position and size, showing inside viewGroup.
     */
    public void add(Activity act, int ad_id, String ad_type, ViewGroup viewGroup, JMADCallBack jmadCallBack) {
        addLoad(act, 1, ad_id, ad_type, 0, 0, 0, 0, viewGroup, jmadCallBack);
    }

    /**
     * Outcomes are checked in this order. An unknown id gives onFailed. A blacklisted device or a
     * switch other than 1 gives onFailed. A daily count of 0 or less gives onPlaybackLimit. Type
     * "0" or "2" in container mode without a container gives onFailed, after the old pay is
     * already removed. Otherwise the new pay is stored. Any loadingType other than 1 takes the
     * position and size constructor.
     */
    public void addLoad(Activity act, int loadingType, int ad_id, String ad_type, int ad_width, int ad_height, int adl, int adt, ViewGroup viewGroup, JMADCallBack jmadCallBack) {
        JMAdItem jmAdItem = getJMItem(ad_id);

        if (jmAdItem == null) {
            JMLog.d("ADPayUtils add ： data == null ");
            jmadCallBack.onFailed(ad_id);
            return;
        }
        // The daily limit is checked only after this gate, so a blacklisted device is reported as
        // failed, not as limited.
        if (!YSky.isBlacklist() && jmAdItem.getOn_off() == 1) {
            if (jmAdItem.getDaily_times() <= 0) {
                JMLog.d("ADPayUtils add ： " + "当前观看次数达上限");
                jmadCallBack.onPlaybackLimit(ad_id);
                return;
            }
            JMLog.d("ADPayUtils add ：" + "执行：remove(ad_id)");
            // Clears the previous pay's callbacks before a replacement is built, so the earlier
            // instance cannot report to the caller any more.
            remove(ad_id);
            JMLog.d("ADPayUtils add ：" + "结束: remove(ad_id)");

            ToponPay pay;
            if (loadingType==1) {
                JMLog.d("ADPayUtils add ： loadingType == 1");
                // Only types "0" and "2" need a container; other types are built even with a null
                // viewGroup.
                if ((ad_type.equals("0") || ad_type.equals("2")) && viewGroup == null) {
                    JMLog.d("ADPayUtils add ： viewGroup ==null");
                    jmadCallBack.onFailed(ad_id);
                    return;
                }
                pay = new ToponPay(act,jmAdItem,ad_type,viewGroup,jmadCallBack);
            }else {
                pay = new ToponPay(act,jmAdItem,ad_type,adl,adt,ad_width,ad_height,jmadCallBack);
            }
            JMLog.d("ADPayUtils add ：" + "完成加载 " + ad_id);
            // The pay is only stored here; it is not loaded until show is called with the same id.
            pays.put(String.valueOf(ad_id), pay);

        } else {
            JMLog.d("ADPayUtils add ： " + "风控拒绝播放/广告关闭 " + " getOn_off()=" + jmAdItem.getOn_off() + "*YSky.isBlacklist()=" + YSky.isBlacklist());
            jmadCallBack.onFailed(ad_id);
        }

    }

    /**
     * Showing also advances the counter. Once it reaches riskCheckAt, a new random threshold is drawn
     * and both risk requests are sent using this pay's activity.
     */
    public void show(int ad_id) {
        // An id with no stored pay only logs: nothing loads and the show counter does not move.
        ToponPay pay = pays.get(String.valueOf(ad_id));
        if (pay != null) {
            pay.load();
            JMLog.d("DPayUtils show ：" + "load = " + ad_id);
            shows++;
            JMLog.d("DPayUtils show ：" + riskCheckAt + "/" + shows);
            // Example: with a redrawn threshold of 3, shows resets to 0 and the third show after
            // that makes shows 3, which fires the checks again.
            if (riskCheckAt <= shows) {
                // The new threshold and the reset are set before the requests, so the next check
                // counts from this show.
                riskCheckAt = RandomUtil.getGenerateRandomNumbers(5);
                shows = 0;
                ApiRequest.getInstance().get_user_ad_risk();
                // Uses the Activity given to add for this ad id.
                ApiRequest.getInstance().smRiskAudit(pay.activity);
                JMLog.d("DPayUtils show ：" + "smRiskAudit  流程完成");
            }
        } else {
            JMLog.d("DPayUtils show ：失败 = " + ad_id);
        }
    }

    /**
     * Same as remove but without logging; an unknown id is ignored.
     */
    public void removeViewFromRootView(int ad_id) {
        ToponPay pay = pays.get(String.valueOf(ad_id));
        if (pay != null) {
            pay.setCallEmpty();
            pays.remove(String.valueOf(ad_id));
        }
    }

    /**
     * An empty list returns before the preload start event and before any listener is registered.
     */
    public void preLoadInsert(ArrayList<String> placementIds, PreLoadInsertCallBack preLoadInsertCallBack) {
        if (placementIds.size() == 0) {
            return;
        }
        JMLog.d("ecpm 获取", "preLoadInsert  preLoadInsertSize -----> ");
        ThinkingAnalyticsSDKUtils.getInstance().ad_preload_start();
        // For the given placements, filled and bidding-filled results pass a null error and
        // failures pass their error, all into setAdSourceLoadFilled. Attempt and unit-load
        // callbacks only call super.
        LuckHelper.setAdSourceStatusListenerForPlacementId(placementIds, new YSourceCallBack() {
            @Override
            public void onAdSourceLoadFilled(final YATAdInfo adInfo) {
                super.onAdSourceLoadFilled(adInfo);
                setAdSourceLoadFilled(adInfo, null);
                JMLog.d("ecpm 获取：", "preLoadInsert setAdSourceStatusListenerForPlacementId onAdSourceLoadFilled :" + GsonUtil.objToJson(adInfo));
            }

            @Override
            public void onAdSourceLoadFail(YATAdInfo adInfo, YAdError error) {
                super.onAdSourceLoadFail(adInfo, error);
                JMLog.d("ecpm 获取：", "preLoadInsert setAdSourceStatusListenerForPlacementId onAdSourceLoadFail :" + GsonUtil.objToJson(adInfo) + "/" + GsonUtil.objToJson(error));
                setAdSourceLoadFilled(adInfo, error);
            }

            @Override
            public void onAdSourceBiddingFilled(YATAdInfo adInfo) {
                super.onAdSourceBiddingFilled(adInfo);
                JMLog.d("ecpm 获取：", "preLoadInsert setAdSourceStatusListenerForPlacementId onAdSourceBiddingFilled :" + GsonUtil.objToJson(adInfo));
                setAdSourceLoadFilled(adInfo, null);
            }

            @Override
            public void onAdSourceBiddingFail(YATAdInfo adInfo, YAdError error) {
                super.onAdSourceBiddingFail(adInfo, error);
                JMLog.d("ecpm 获取：", "preLoadInsert setAdSourceStatusListenerForPlacementId onAdSourceBiddingFail :" + GsonUtil.objToJson(adInfo) + "/" + GsonUtil.objToJson(error));

                setAdSourceLoadFilled(adInfo, error);
            }

            @Override
            public void onAdLoadSuccess(String placementId, APExtraInfo extra) {
                super.onAdLoadSuccess(placementId, extra);
            }

            @Override
            public void onAdLoadFail(String placementId, AdError error) {
                super.onAdLoadFail(placementId, error);
            }

            @Override
            public void onAdSourceAttempt(YATAdInfo adInfo) {
                super.onAdSourceAttempt(adInfo);
            }

            @Override
            public void onAdSourceBiddingAttempt(YATAdInfo adInfo) {
                super.onAdSourceBiddingAttempt(adInfo);
            }
        });


        // Format-wide listener with the same routing: fills report with a null error and failures
        // with their error.
        LuckHelper.setAdSourceStatusListenerForFormat(new YSourceCallBack() {
            @Override
            public void onAdSourceLoadFilled(final YATAdInfo adInfo) {
                super.onAdSourceLoadFilled(adInfo);
                setAdSourceLoadFilled(adInfo, null);
                JMLog.d("ecpm 获取：", "preLoadInsert setAdSourceStatusListenerForFormat onAdLoadSuccess :" + GsonUtil.objToJson(adInfo));
            }

            @Override
            public void onAdSourceLoadFail(YATAdInfo adInfo, YAdError error) {
                super.onAdSourceLoadFail(adInfo, error);
                setAdSourceLoadFilled(adInfo, error);
            }

            @Override
            public void onAdSourceBiddingFilled(YATAdInfo adInfo) {
                super.onAdSourceBiddingFilled(adInfo);

                setAdSourceLoadFilled(adInfo, null);
                JMLog.d("ecpm 获取：", "preLoadInsert setAdSourceStatusListenerForFormat onAdLoadSuccess :" + GsonUtil.objToJson(adInfo));
            }

            @Override
            public void onAdSourceBiddingFail(final YATAdInfo adInfo, YAdError error) {
                super.onAdSourceBiddingFail(adInfo, error);
                setAdSourceLoadFilled(adInfo, error);
            }

            @Override
            public void onAdLoadSuccess(String placementId, APExtraInfo extra) {
                super.onAdLoadSuccess(placementId, extra);
            }

            @Override
            public void onAdLoadFail(String placementId, AdError error) {
                super.onAdLoadFail(placementId, error);
            }

            @Override
            public void onAdSourceAttempt(YATAdInfo adInfo) {
                super.onAdSourceAttempt(adInfo);
            }

            @Override
            public void onAdSourceBiddingAttempt(YATAdInfo adInfo) {
                super.onAdSourceBiddingAttempt(adInfo);
            }
        });

        // Unit-level results for preloaded placements: success passes a null error and failure its
        // error to Mustang_ad_unit_request. High-price callbacks only log.
        LuckHelper.INSTANCE.setPreloadListener(new APAdPreloadListener() {
            @Override
            public void onAdLoadStart(String placementId, APExtraInfo info) {

            }

            @Override
            public void onAdLoadSuccess(String placementId, APExtraInfo info) {

                JMLog.d("ecpm 获取：", placementId + "* setPreloadListener onAdLoadSuccess:" + GsonUtil.objToJson(info));

                Mustang_ad_unit_request(placementId, null, info);
            }

            @Override
            public void onAdLoadFail(String placementId, AdError error, APExtraInfo info) {
                JMLog.d("ecpm 获取：", placementId + "* setPreloadListener onAdLoadFail:" + GsonUtil.objToJson(error));
                Mustang_ad_unit_request(placementId, error, info);
            }

            @Override
            public void onHighPriceAdLoadStart(String placementId, String highPriceAdSource, APExtraInfo info) {

            }

            @Override
            public void onHighPriceAdLoadSuccess(String placementId, String highPriceAdSource, APExtraInfo info) {
                JMLog.d("ecpm 获取：", placementId + "* setPreloadListener onHighPriceAdLoadSuccess 2:" + GsonUtil.objToJson(info));

            }

            @Override
            public void onHighPriceAdLoadFail(String placementId, String highPriceAdSource, AdError adError, APExtraInfo info) {
                JMLog.d("ecpm 获取：", placementId + "/" + highPriceAdSource + "* setPreloadListener onHighPriceAdLoadFail:" + GsonUtil.objToJson(adError));
            }

            @Override
            public void onFinished() {
                JMConstant.getInstance().setPreloadFinished(true);
                JMLog.d("ecpm 获取：", "* preLoadInsert LuckHelper.INSTANCE setPreloadListener  onFinished:" + YSky.getFirstEcpm());
                if (preLoadInsertCallBack != null) {
                    preLoadInsertCallBack.onFinished(YSky.getFirstEcpm());
                    ThinkingAnalyticsSDKUtils.getInstance().setFirstEcpm(YSky.getFirstEcpm());
                    ThinkingAnalyticsSDKUtils.getInstance().ad_preload_end(YSky.getFirstEcpm());
                }
            }
        });
    }

    /**
     * A null error counts as a fill and adds one to the item's fill count; any error skips it.
     * Both cases clear the stored ad info and report a source request with duration 0 and the
     * item's ad type as a string.
     */
    public void setAdSourceLoadFilled(YATAdInfo adInfo, YAdError error) {
        final JMAdItem jmAdItem = getJMItemPlacementId(adInfo.getLuckId());
        if (jmAdItem == null) {
            JMLog.d("luckSource setAdSourceLoadFilled  jmAdItem== null ");
            return;
        }
        if (error == null) {
            jmAdItem.setJm_fill_count();//yAdError == null  填充次数
        }
        jmAdItem.setJmatAdInfo(null);
        ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_source_request(adInfo, error, jmAdItem, 0L, String.valueOf(jmAdItem.getAd_type()));
    }

    /**
     * An unknown or empty placement id only logs. Otherwise the item's ad info is cleared and the
     * extra info stored before the unit request is reported with duration 0.
     */
    public void Mustang_ad_unit_request(String placementId, AdError error, APExtraInfo apExtraInfo) {
        JMLog.d("set_Mustang_ad_unit_request:" + placementId);
        JMAdItem jmAdItem = getJMItemPlacementId(placementId);
        if (jmAdItem == null) {
            JMLog.d("luckSource setAdSourceLoadFilled  jmAdItem== null ");
            return;
        }
        jmAdItem.setJmatAdInfo(null);
        jmAdItem.setApExtraInfo(apExtraInfo);
        ThinkingAnalyticsSDKUtils.getInstance().Mustang_ad_unit_request(error, 0L, jmAdItem, String.valueOf(jmAdItem.getAd_type()));
    }


    /**
     * Ids below -1 return null at once, so -1 and up are scanned. The scan returns the first item
     * with the same ad id, or null if none matches.
     */
    public JMAdItem getJMItem(int ad_id) {
        if (ad_id < -1) {
            JMLog.d("DPayUtils getJMItem ： ad_id == null");
            return null;
        }
        JMLog.d("DPayUtils getJMItem ： ad_id == " + ad_id);
        for (int i = 0; i < JMConstant.getInstance().getListAd().size(); i++) {
            JMAdItem jmAdItem = JMConstant.getInstance().getListAd().get(i);
            if (ad_id == jmAdItem.getAd_id()) {
                JMLog.d("DPayUtils getJMItem ：获取到对应广告对象");
                return jmAdItem;
            }
        }
        JMLog.d("DPayUtils getJMItem ：未匹配到对应参数体");
        return null;
    }

    /**
     * Decrements every item with this ad id, not just the first, with no floor. Example: a count
     * of 1 becomes 0, and the next addLoad for that id reports onPlaybackLimit.
     */
    public void setDailyTimes(int ad_id) {
        if (ad_id < -1) {
            JMLog.d("DPayUtils setDailyTimes ： ad_id == null");
            return;
        }
        JMLog.d("DPayUtils setDailyTimes ： ad_id == " + ad_id);
        for (int i = 0; i < JMConstant.getInstance().getListAd().size(); i++) {
            JMAdItem jmAdItem = JMConstant.getInstance().getListAd().get(i);
            if (ad_id == jmAdItem.getAd_id()) {
                jmAdItem.setDaily_times(jmAdItem.getDaily_times() - 1);
            }
        }
    }

    /**
     * Null or empty ids return null. Otherwise the first item whose placement id is equal wins.
     */
    private JMAdItem getJMItemPlacementId(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            JMLog.d("DPayUtils getJMItem ： placementId == null");
            return null;
        }
        for (int i = 0; i < JMConstant.getInstance().getListAd().size(); i++) {
            JMAdItem jmAdItem = JMConstant.getInstance().getListAd().get(i);
            if (placementId.equals(jmAdItem.getmPlacementId())) {
                JMLog.d("DPayUtils getJMItem ： placementId == " + placementId);
                return jmAdItem;
            }
        }
        JMLog.d("DPayUtils getJMItem ：未匹配到对应参数体");
        return null;
    }

    /**
     * Empties the stored pay's callbacks before dropping it from the map; an unknown id is
     * ignored.
     */
    public void remove(int ad_id) {
        ToponPay pay = pays.get(String.valueOf(ad_id));
        if (pay != null) {
            JMLog.d("DPayUtils remove  ：" + ad_id);
            pay.setCallEmpty();
            pays.remove(String.valueOf(ad_id));
        }
    }

}
