/*
 * Receives WeChat open SDK responses and turns them into calls on the shared WXUtil instance.
 * onCreate builds and registers an IWXAPI and hands it the launching intent, onNewIntent does the
 * same for later intents, and the SDK then calls onResp. A success goes to WXUtil.login as an
 * authorization code, while failures go to the wxCallBack that the last setWXLogin call stored.
 */
package com.sdk.jumeng.payment.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.error.ErrorCode;
import com.sdk.jumeng.utils.log.JMLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class JMWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appid = SDKKey.WX_AppId.getParams();
        api = WXAPIFactory.createWXAPI(this, appid, true);
        api.registerApp(appid);
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one instead of the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private IWXAPI api;

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int code = resp.errCode;
        JMLog.e("WXEntryActivityWXonResp" + "openId: " + resp.openId);
        JMLog.e("WXEntryActivityWXonResp" + "transaction: " + resp.transaction);
        JMLog.e("WXEntryActivityWXonResp" + "errCode: " + resp.errCode);
        JMLog.e("WXEntryActivityWXonResp" + "errStr: " + resp.errStr);
        switch (code) {
            case BaseResp.ErrCode.ERR_OK: {
                // Only an OK response reaches this cast; its code field is what WXUtil.login
                // receives.
                String loginCode = ((SendAuth.Resp) resp).code;
                WXUtil.getInstance().login(loginCode);
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // The callback is null until setWXLogin stores one, so each failure branch checks
                // it first.
                if (WXUtil.getInstance().wxCallBack != null) {
                    WXUtil.getInstance().wxCallBack.onFail(ErrorCode.WX_ERR_AUTH_DENIED.getCode(), ErrorCode.WX_ERR_AUTH_DENIED.getDes());
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (WXUtil.getInstance().wxCallBack != null) {
                    WXUtil.getInstance().wxCallBack.onFail(ErrorCode.WX_ERR_USER_CANCEL.getCode(), ErrorCode.WX_ERR_USER_CANCEL.getDes());
                }
                break;
            default:
                if (WXUtil.getInstance().wxCallBack != null) {
                    // Unlisted codes are passed through unchanged with a fixed message.
                    WXUtil.getInstance().wxCallBack.onFail(code, "未知错误");
                }
        }
        // Runs after every branch, so the screen closes whether the response succeeded or not.
        finish();
    }
}
