package com.sdk.jumeng.url;

/**
 * The backend's calls, each a path on the current environment's host (UrlManage).
 */
public enum UrlAPI {
    loginById("/jm/user/loginById"),
    user_account_getUserAccount("/jm/user/account/getUserAccount"),
    jmGameUser_user_k("/jm/jmGameUser/user_k"),
    jmGameUser_login("/jm/jmGameUser/login"),
    jmGameUser_get_project_ecpm("/jm/jmGameUser/get_project_ecpm"),
    app_v1_protocolConfig_list("/jm/app/v1/protocolConfig/list"),
    app_v1_feedback_submit("/jm/app/v1/feedback/submit"),
    v1_logOff("/jm/v1/user/logOff"),
    v1_bindWx("/jm/v1/user/bindWx"),
    pay_v1_pay("/jm/pay/v1/pay"),
    iap_pay("/jm/iap/pay"),
    zero_luck_load("/jm/zero/luck/load"),
    get_user_ad_watch("/jm/user/ad/get_user_ad_watch"),
    update_user_ad_watch_v2("/jm/user/ad/update_user_ad_watch_v2"),
    get_user_ad_risk("/jm/user/ad/get_user_ad_risk"),
    update_user_ecpm("/jm/user/ad/update_user_ecpm"),
    zt_smRiskAudit("/jm/zt/smRiskAudit");

    /**
     * Each path starts with "/" and is appended directly to the host, so the host must not end
     * with "/".
     */
    private final String path;

    UrlAPI(String path) {
        this.path = path;
    }

    /**
     * Built on every call, so a mode set through UrlManage.setMode applies to the next request; in
     * test mode this gives host + "/test/jm/user/loginById".
     */
    public String getHttpUrl() {
        return UrlManage.getInstance().getHost() + path;
    }
}
