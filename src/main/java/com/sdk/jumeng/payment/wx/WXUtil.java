/*
 * Starts WeChat authorization and binds the result to the signed-in account. setWXLogin stores the
 * callback and sends a SendAuth request, and JMWXEntryActivity later calls login with the returned
 * code. login reports success at once for an already bound user; otherwise it asks the server to
 * bind, marks the user bound and refreshes the account. A newer setWXLogin call replaces the
 * listener of an earlier one.
 */
package com.sdk.jumeng.payment.wx;

import android.content.Context;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.callback.UserCallBack;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.ResponseModel;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.payment.wx.ben.BindWxJM;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.log.JMLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtil {

    private static WXUtil instance;

    /**
     * Creates the instance on first use and returns the same one afterwards, which is how
     * JMWXEntryActivity finds the stored callback.
     */
    public static WXUtil getInstance() {
        if (instance == null) {
            instance = new WXUtil();
        }
        return instance;
    }


    public void setWXLogin(Context context, WXCallBack wxCallBack) {
        this.wxCallBack = wxCallBack;
        String appid = SDKKey.WX_AppId.getParams();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid, true);
        api.registerApp(appid);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    public WXCallBack wxCallBack;

    public void login(String code) {
        JMLog.e("WXEntryActivityWXonResp" + "login: " + code);
        // An already bound account skips the server call and reports success directly.
        if (JMConstant.getInstance().getUser().isBindWx()) {//当登录的账号绑定了微信的提示信息
            if (wxCallBack != null) {
                wxCallBack.onSuccess();
            }
            return;
        }
        ApiRequest.getInstance().bindWx(code, new RequestCallback<ResponseModel<BindWxJM>>() {
            @Override
            public void onResponse(String response) {
                // onSuccess runs before setBindWx(true), so code inside the callback still reads
                // the account as unbound.
                if (wxCallBack != null) {
                    wxCallBack.onSuccess();
                }
                JMConstant.getInstance().getUser().setBindWx(true);
                // Refreshes the account with empty handlers, so its result is not used here.
                JMSApi.getInstance().getUserAccount(new UserCallBack() {
                    @Override
                    public void onSuccess(JMUser user) {
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }
                });
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (wxCallBack != null) {
                    wxCallBack.onFail(code, errorMsg);
                }
            }
        });
    }


}
