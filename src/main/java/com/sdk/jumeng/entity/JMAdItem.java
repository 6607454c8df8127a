/*
 * Holds one ad slot's settings and the state of its current request: switch, type, scene and
 * placement names, mediation extra info, session ids, start time, timeout, daily limit and fill
 * count. Most accessors are plain. A few derive values: a negative timeout reads as 10, an empty
 * ad session id falls back to the request session id, the ad-info object is created on first read,
 * and the fill-count setter only increments.
 */
package com.sdk.jumeng.entity;

import android.text.TextUtils;

import com.anythink.publish.core.api.APExtraInfo;
import com.sdk.jumeng.topon.entity.JMATAdInfo;
import com.sdk.jumeng.utils.log.JMLog;

public class JMAdItem {

    /**
     * Package-private, like the other fields, so classes in this package can read and write them
     * without going through the accessors.
     */
    int on_off;
    String ad_type_name = "";
    String ad_scenes_name = "";
    String adpos_name = "";
    String mPlacementId = "";
    int ad_type;
    APExtraInfo apExtraInfo;
    JMATAdInfo jmatAdInfo;
    //广告填充次数
    int jm_fill_count = 0;
    //请求开始时间
    long startTime = 0L;
    //请求会话ID
    String req_session_id = "";
    //广告请求会话ID，为空时使用req_session_id
    String ad_req_session_id = "";

    //看广告的场景 ：位置
    String adtrack_scenes_name = "";

    //请求超时时间，小于0时按10处理
    int request_timeout = 10;
    //每天看的次数，默认999次
    int daily_times = 999;

    //是否 开屏
    int openSpread = 0;
    //广告位的Id

    int ad_id;
    int preload;
    int ad_tips = 0;



    public int getAd_tips() {
        return ad_tips;
    }

    public void setAd_tips(int ad_tips) {
        this.ad_tips = ad_tips;
    }

    public int getOpenSpread() {
        return openSpread;
    }
  public int getRequest_timeout() {
        // Only negative values are replaced, so -5 reads as 10 but 0 reads as 0.
        if (request_timeout < 0) {
            return 10;
        }
        return request_timeout;
    }
    public void setRequest_timeout(int request_timeout) {
        this.request_timeout = request_timeout;
    }
    public int getDaily_times() {
        // Logs at debug level on every read.
        JMLog.d("getDaily_times："+daily_times);
        return daily_times;
    }
    public void setDaily_times(int daily_times) {
        this.daily_times = daily_times;
    }

    public String getAd_req_session_id() {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back; with
        // ad_req_session_id null and req_session_id "abc" this returns "abc".
        if (TextUtils.isEmpty(ad_req_session_id)) {
            return req_session_id;
        }
        return ad_req_session_id;
    }
    public void setAd_req_session_id(String ad_req_session_id) {
        this.ad_req_session_id = ad_req_session_id;
    }

    public long getStartTime() {
        return startTime;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public String getAdtrack_scenes_name() {
        return adtrack_scenes_name;
    }

    public void setAdtrack_scenes_name(String adtrack_scenes_name) {
        this.adtrack_scenes_name = adtrack_scenes_name;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_type_name() {
        return ad_type_name;
    }

    public void setAd_type_name(String ad_type_name) {
        this.ad_type_name = ad_type_name;
    }

    public String getAd_scenes_name() {
        return ad_scenes_name;
    }

    public void setAd_scenes_name(String ad_scenes_name) {
        this.ad_scenes_name = ad_scenes_name;
    }

    public String getAdpos_name() {
        return adpos_name;
    }

    public void setAdpos_name(String adpos_name) {
        this.adpos_name = adpos_name;
    }

    public String getmPlacementId() {
        return mPlacementId;
    }

    public void setmPlacementId(String mPlacementId) {
        this.mPlacementId = mPlacementId;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public APExtraInfo getApExtraInfo() {
        return apExtraInfo;
    }

    public void setApExtraInfo(APExtraInfo apExtraInfo) {
        this.apExtraInfo = apExtraInfo;
    }

    public JMATAdInfo getJmatAdInfo() {
        // Created lazily so callers never get null, even after setJmatAdInfo(null); the new
        // instance is kept and returned by later calls.
        if (jmatAdInfo == null) {
            jmatAdInfo = new JMATAdInfo();
        }
        return jmatAdInfo;
    }

    public void setJmatAdInfo(JMATAdInfo jmatAdInfo) {
        this.jmatAdInfo = jmatAdInfo;
    }

    public int getJm_fill_count() {
        return jm_fill_count;
    }
    /**
     * Takes no argument: each call adds one, so three calls from 0 give 3; no accessor in this
     * class lowers the count.
     */
    public void setJm_fill_count() {
        this.jm_fill_count++;
    }


    public String getReq_session_id() {
        return req_session_id;
    }
    public void setReq_session_id(String req_session_id) {
        this.req_session_id = req_session_id;
    }
}
