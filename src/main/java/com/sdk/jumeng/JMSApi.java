/*
 * Acts as the single entry point that game code calls to start the SDK and reach its features.
 * initSdk runs a chain: it restores saved ad counters, starts crash reporting and app logging, and
 * initialises HZUtil to get device ids. It then runs login, the account fetch and the game-user
 * login in that order. Each step is skipped when its JMConstant flag shows an earlier success, and
 * only the last step sets the init flag that most public feature methods check before doing
 * anything. All shared state lives in the JMConstant singleton. The remaining methods open
 * agreement, help and verification screens, send analytics events, report withdrawal and payment
 * results, configure ad preloading and start an Alipay payment on a worker thread.
 */
package com.sdk.jumeng;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.juliangdata.android.ThinkingAnalyticsSDK;

import com.alipay.sdk.app.PayTask;
import com.anythink.publish.core.api.APSDK;
import com.google.gson.reflect.TypeToken;
import com.talrevo.base.JLJZConstant;
import com.talrevo.base.YSky;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.mode.GamePass;
import com.talrevo.base.mode.UserCashOut;
import com.talrevo.base.yok.YOkCallBack;
import com.sdk.jumeng.aboutus.AboutUsCenter;
import com.sdk.jumeng.aboutus.callback.AboutUsCompleteCallBack;
import com.sdk.jumeng.antiaddiction.AntiAddictionCenter;
import com.sdk.jumeng.antiaddiction.callback.AntiAddictionCompleteCallBack;
import com.sdk.jumeng.bugly.BugLyUtils;
import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.callback.PayWxCallBack;
import com.sdk.jumeng.callback.PreLoadInsertCallBack;
import com.sdk.jumeng.callback.ReturnCallBack;
import com.sdk.jumeng.callback.UpdateUserEcpmCallback;
import com.sdk.jumeng.callback.UserCallBack;
import com.sdk.jumeng.cancelaccount.CancelAccountCenter;
import com.sdk.jumeng.cancelaccount.callback.CancelAccountCompleteCallBack;
import com.sdk.jumeng.csj.AppLogHelper;
import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.entity.JMCLoginData;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.entity.LoginDataJM;
import com.sdk.jumeng.feedback.HelpCenter;
import com.sdk.jumeng.feedback.callback.HelpCompleteCallBack;
import com.sdk.jumeng.hz.HZUtil;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.network.ResponseModel;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.notification.ben.ProtocolConfigDataJM;
import com.sdk.jumeng.notification.ben.ProtocolType;
import com.sdk.jumeng.payment.PayPlatformType;
import com.sdk.jumeng.payment.ben.AlipayIapBen;
import com.sdk.jumeng.payment.ben.MdJsonData;
import com.sdk.jumeng.payment.callback.PayIAPCallBack;
import com.sdk.jumeng.payment.wx.WXUtil;
import com.sdk.jumeng.payment.wx.ben.BindWxJM;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.sdk.jumeng.payment.zfb.PayResult;
import com.sdk.jumeng.realnameauthentication.AuthenticationCenter;
import com.sdk.jumeng.realnameauthentication.callback.AuthenticationCompleteCallBack;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.GDConfigDB;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.topon.ADPayUtils;
import com.sdk.jumeng.utils.DeviceUtil;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.error.ErrorCode;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.log.JMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SDK API接口
 */
public class JMSApi {
    /**
     * Created on first use by getInstance and then shared by every caller, including the call in
     * getUserAccount(InitCallBack) that goes back through getInstance().
     */
    private static JMSApi instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static JMSApi getInstance() {
        if (instance == null) {
            instance = new JMSApi();
        }

        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity currentActivity;
    /**
     * Static, so it is one timer thread for the whole process; updateLoadTime schedules its
     * repeating one-second task here after the game-user login returns a server timestamp.
     */
    private static final Timer timer = new Timer();
    /**
     * Holds the task most recently scheduled by updateLoadTime.
     */
    private TimerTask task;

    /**
     * 初始化SDK
     */
    public void initSdk(Activity activity, int sdk_type, InitCallBack initCallBack) {
        // A null activity fails with the unknown code before any state is touched, so the init
        // type below is not recorded either.
        if (activity == null) {
            JMLog.d(" 承载上下文不存在");
            initCallBack.onInitFail(ErrorCode.unknown.getCode());
            return;
        }
        // 初始化 SDK 类型
        JMConstant.getInstance().setInitSdkType(sdk_type);
        //防止重复初始化SDK
        if (JMConstant.getInstance().getInitSdk()) {
            // A repeated call reports success with an empty string rather than the first login
            // response, and changes nothing except the init type set just above.
            JMLog.d("请勿重复初始化 SDK");
            initCallBack.onInitSuccess("");
            return;
        }
        JMLog.d("initSdk  --------------------》initSdk");
        //判断是否初始化过中台API
        if (JMConstant.getInstance().isSm_init() && JMConstant.getInstance().isMsa_init()) {
            // Both flags are only set together in the HZ success callback, so an earlier initSdk
            // whose later login step failed resumes here at login and skips the network, crash and
            // HZ setup.
            JMLog.d("initSdk  --------------------》初始化过中台 api");
            //登录中台
            login(initCallBack);
        } else {
            /***********初始化网络请求***********/
            JuMengSDKAPP.init(activity.getApplication());
            // 初始化网络请求关键数据
            JMConstant.getInstance().setAndroidId(DeviceUtil.getAndroidId(activity));

            // Loads the persisted ad totals and eCPM values from SQLite into JMConstant before any
            // ad or login callback can update them.
            upData();

            /***********初始化BugLy***********/
            BugLyUtils.getInstance().initBugLy(activity, SDKKey.BugLy_AppId.getParams());
            /***********初始化穿山甲***********/
            AppLogHelper.initAppLog(SDKKey.CSJ_AppLog_ID.getParams(), JMConstant.getInstance().getChannel(), activity);
            /***********初始化中台API***********/
            JMLog.d("initSdk  --------------------》中台初始化开始");
            // The rest of the chain continues only from this callback; the error branch ends init
            // with HZ_ZT_FAIL.
            HZUtil.getInstance().init(activity, new XCallback() {
                @Override
                public void successful(JSONObject object) {
                    JMLog.d("initSdk  -------------------》successful：" + object);
                    try {
                        // Three checks in order: the SM flag in JLJZConstant, a non-empty SM id,
                        // then a non-empty OAID. The first one that fails ends init with SM_FAIL
                        // or msa_initialization_failed and no login is attempted.
                        if (JLJZConstant.getInstance().isSm_init()) {
                            if (!TextUtils.isEmpty(YSky.getSMId())) {
                                if (!TextUtils.isEmpty(YSky.getOaid())) {
                                    // The SM id, OAID and register id are stored before the flags
                                    // are raised, so a later initSdk that sees both flags true can
                                    // rely on these ids being set.
                                    JMConstant.getInstance().setSm_id(YSky.getSMId());
                                    JMConstant.getInstance().setMsa_id(YSky.getOaid());
                                    JMConstant.getInstance().setZt_id(YSky.getRegisterId());
                                    JMConstant.getInstance().setSm_init(true);
                                    JMConstant.getInstance().setMsa_init(true);
                                    try {
                                        // The A/B ids are optional: a missing key only logs and
                                        // init goes on. If id_a is missing, id_b is not read
                                        // because getInt throws first, and both keep their
                                        // previous values.
                                        JMConstant.getInstance().setAbtest_id(object.getInt("id_a"));
                                        JMConstant.getInstance().setAbtest_id2(object.getInt("id_b"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        JMLog.d("initSdk  -------------------》Exception ：" + e.getMessage());
                                    }
                                } else {
                                    initCallBack.onInitFail(ErrorCode.msa_initialization_failed.getCode());
                                    return;
                                }
                            } else {
                                initCallBack.onInitFail(ErrorCode.SM_FAIL.getCode());
                                return;
                            }
                        } else {
                            initCallBack.onInitFail(ErrorCode.SM_FAIL.getCode());
                            return;
                        }
                    } catch (Exception e) {
                        // An exception thrown by the checks is only logged, and control falls
                        // through to analytics init and login below.
                        JMLog.d("initSdk  -------------------》exception ：" + e.toString());
                    }
                    // The analytics SDK is started only after the ids are stored, and before
                    // login, whose result paths call register_success on it.
                    JMLog.d("initSdk  -------------------》中台初始化完成");
                    //初始化数据统计
                    ThinkingAnalyticsSDKUtils.getInstance().initThinkingDataSDK(activity, SDKKey.SS_AppId.getParams(), SDKKey.SS_ReportUrl.getParams());
                    //设置 BugLy 用户id
                    BugLyUtils.getInstance().setUserid(activity);
                    //登录中台，执行登录步骤
                    login(initCallBack);
                }

                @Override
                public void error(String s) {
                    JMLog.d("initSdk  -------------------》中台初始化失败");
                    // The sm and msa flags stay false on this path, so a retry runs the full setup
                    // again.
                    initCallBack.onInitFail(ErrorCode.HZ_ZT_FAIL.getCode());
                }
            });
        }
    }

    /**
     * 登录中台
     *
     * @param initCallBack
     */
    private void login(InitCallBack initCallBack) {
        // 登录成功 执行
        if (JMConstant.getInstance().isLogin_init()) {
            // The flag is set by an earlier successful login in this process, so loginById is not
            // repeated and the chain goes straight to the account step.
            JMLog.d("initSdk  --------------------》 已完成中台登录！！！");
            getUserAccount(initCallBack);
        } else {
            JMLog.d("initSdk  --------------------》 执行登录中台...");
            // 登录成功 执行后续接口
            ApiRequest.getInstance().loginById(new RequestCallback<LoginDataJM>() {
                @Override
                public void onResponse(String response) {
                    JMLog.d("initSdk  --------------------》登录中台完成");
                    // The flag is raised before the body is parsed, so even an unparseable
                    // response counts as logged in, and a later retry will not call loginById
                    // again.
                    JMConstant.getInstance().setLogin_init(true);
                    //获取登录返回信息
                    LoginDataJM mLoginDataJM = GsonUtil.jsonToObj(response, LoginDataJM.class);
                    try {
                        // A null parse leaves the create time, token and user id as they were.
                        if (mLoginDataJM != null) {
                            JMConstant.getInstance().setCreateTime(mLoginDataJM.getCreateTime());
                            JMConstant.getInstance().setToken(mLoginDataJM.getToken());
                            JMConstant.getInstance().setUserId(mLoginDataJM.getUserId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //获取广告观看次数
                    ApiRequest.getInstance().get_user_ad_watch(-1, "-1");
                    //获取项目ecpm
                    ApiRequest.getInstance().getProjectEcpm();
                    //设置用户数据
                    getUserAccount(initCallBack);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The server error code goes to analytics as the register result (success
                    // sends 1) and is passed unchanged to the caller.
                    JMLog.d("initSdk  --------------------》登录失败：" + errorCode);
                    ThinkingAnalyticsSDKUtils.getInstance().register_success(errorCode);
                    if (initCallBack != null) {
                        initCallBack.onInitFail(errorCode);
                    }
                }
            });
        }
    }

    /**
     * 设置用户信息
     *
     * @param initCallBack
     */
    private void getUserAccount(InitCallBack initCallBack) {
        // This is the third step of the chain. It reuses the public getUserAccount overload, which
        // reports the user held in JMConstant and does not parse a response here.
        if (JMConstant.getInstance().isBoUserAccount_init()) {
            getJmGameUserLogin(initCallBack);
        } else {
            getInstance().getUserAccount(new UserCallBack() {
                @Override
                public void onSuccess(JMUser jmUser) {
                    JMLog.d("initSdk  --------------------》获取用户信息完成");
                    // Set only on success, so after a failure the next initSdk fetches the account
                    // again.
                    JMConstant.getInstance().setBoUserAccount_init(true);
                    //返回数据并选择是否自动上传c登录信息
                    if (JMConstant.getInstance().getInitSdkType() == -1) {
                        // With init type -1 the game-user login step is skipped entirely: init is
                        // marked done and success is reported with an empty string.
                        ThinkingAnalyticsSDKUtils.getInstance().register_success(1);
                        JMConstant.getInstance().setInitSdk(true);
                        if (initCallBack != null) {
                            initCallBack.onInitSuccess("");
                        }
                    } else {
                        getJmGameUserLogin(initCallBack);
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    JMLog.d("initSdk  --------------------》登录失败");
                    // Analytics receives the server error code, but the caller always gets the
                    // fixed getUserAccount_failed code.
                    ThinkingAnalyticsSDKUtils.getInstance().register_success(errorCode);
                    if (initCallBack != null) {
                        initCallBack.onInitFail(ErrorCode.getUserAccount_failed.getCode());
                    }
                }
            });
        }
    }

    /**
     * Reports the game-user login. On success the server time is applied and initSdk's
     * callback gets the raw response.
     */
    private void getJmGameUserLogin(InitCallBack initCallBack) {
        // 上传 游戏登录信息
        if (JMConstant.getInstance().isBoGameUser_login_init()) {
            // The step was already done, so init is marked complete and success is reported with
            // an empty string instead of a login response.
            JMConstant.getInstance().setInitSdk(true);
            if (initCallBack != null) {
                initCallBack.onInitSuccess("");
            }
        } else {
            ApiRequest.getInstance().jmGameUser_login(new RequestCallback<Object>() {
                @Override
                public void onResponse(String response) {
                    // A null parse skips time calibration and the ticker, but the login is still
                    // treated as successful below.
                    JMCLoginData mJMCLoginData = GsonUtil.jsonToObj2(response, JMCLoginData.class);
                    if (mJMCLoginData != null) {
                        // ts is parsed with Long.parseLong; a non-numeric value throws
                        // NumberFormatException before any of the flags below are set.
                        ThinkingAnalyticsSDK.calibrateTime(Long.parseLong(mJMCLoginData.getTs()));
                        JMConstant.getInstance().setLoadTime(Long.parseLong(mJMCLoginData.getTs()));
                        // Starts the one-second ticker that advances JMConstant's load time from
                        // the server timestamp just stored.
                        updateLoadTime();
                    }
                    JMLog.d("initSdk  --------------------》c端登录完成");
                    JMConstant.getInstance().setBoGameUser_login_init(true);
                    // Success is registered and user properties are pushed before the init flag
                    // flips, so analytics is already set up when onInitSuccess runs.
                    ThinkingAnalyticsSDKUtils.getInstance().register_success(1);
                    ThinkingAnalyticsSDKUtils.getInstance().setUser();
                    JMConstant.getInstance().setInitSdk(true);
                    if (initCallBack != null) {
                        // Only this path hands the caller the raw login response; the earlier
                        // success paths pass an empty string.
                        initCallBack.onInitSuccess(response);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    JMLog.d("initSdk  --------------------》c端登录失败");
                    ThinkingAnalyticsSDKUtils.getInstance().register_success(errorCode);
                    if (initCallBack != null) {
                        // The caller gets the fixed C_getUserAccount_failed code; the server code
                        // reaches only analytics.
                        initCallBack.onInitFail(ErrorCode.C_getUserAccount_failed.getCode());
                    }
                }
            });
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserAccount(UserCallBack userCallBack) {
        // This has no init check, since the init chain itself calls it. On success the callback
        // receives JMConstant's current user, not the response string; onFail receives the server
        // error code.
        ApiRequest.getInstance().getUserAccount(new RequestCallback<Object>() {
            @Override
            public void onResponse(String response) {
                if (userCallBack != null) {
                    userCallBack.onSuccess(JMConstant.getInstance().getUser());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (userCallBack != null) {
                    userCallBack.onFail(errorCode);
                }
            }
        });
    }

    /**
     * 唤起 玩家上报 界面
     */
    public void feedbackViewShow(Context context) {
        // This method and the other guarded ones return without any callback while init is
        // unfinished, so callers get no signal beyond the log.
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // Both help callbacks are empty, so the result of the help screen is not passed back to
        // the caller.
        HelpCenter.getInstance().initHelp(context, new HelpCompleteCallBack() {
            @Override
            public void HelpSuccess() {

            }

            @Override
            public void HelpFail() {

            }
        });
    }

    /**
     * 唤起 关于我们 界面
     */
    public void aboutUsViewShow(Context context) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // As with help, both outcomes of the about-us screen are dropped here.
        AboutUsCenter.getInstance().initAboutUs(context, new AboutUsCompleteCallBack() {
            @Override
            public void AboutUsSuccess() {

            }

            @Override
            public void AboutUsFail() {

            }
        });
    }

    /**
     * 唤起 实名认证 界面
     *
     * @param completeCallBack 实名认证完成接口
     */
    public void setAuthenticationView(Activity activity, AuthenticationCompleteCallBack completeCallBack) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }

        // 实名认证状态为 0 且非白包时直接返回成功
        if (JMConstant.getInstance().getRealName() == 0 && !JMConstant.getInstance().isDebug_BaiBao()) {
            // A real-name value of 0 outside BaiBao debug mode reports success with 1 without
            // showing any screen. Otherwise AuthenticationCenter shows the screen and drives
            // completeCallBack itself.
            completeCallBack.AuthenticationSuccess(1);
        } else {
            AuthenticationCenter.getInstance().initAuthentication(activity, completeCallBack);
        }
    }

    /**
     * 唤起 防沉迷 界面
     *
     * @param context 上下文 Activity
     */
    public void setAntiAddictionView(Context context) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // Only the forced-offline outcome acts; the init success and failure callbacks are empty.
        AntiAddictionCenter.getInstance().initAntiAddiction(context, new AntiAddictionCompleteCallBack() {
            @Override
            public void AntiAddictionInitSuccess() {

            }

            @Override
            public void AntiAddictionInitFail() {

            }

            @Override
            public void AntiAddictionForcedOffline() {
                // 强制下线
                System.exit(0);
            }
        });
    }

    /**
     * 事件上报
     *
     * @param ssEventName
     * @param ssEventMD
     */
    public void setTrackSS(String ssEventName, String ssEventMD) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // Logs the event, then forwards the event name and the MD string unchanged to the
        // analytics setTrack.
        JMLog.d(String.format("setTrack ： %s  | %s", ssEventName, ssEventMD));
        ThinkingAnalyticsSDKUtils.getInstance().setTrack(ssEventName, ssEventMD);
    }

    /**
     * 唤起微信登录
     *
     * @param context
     * @param wxCallBack
     */
    public void setWxLogin(Context context, WXCallBack wxCallBack) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        if (JMConstant.getInstance().isDebug_BaiBao()) {
            // In BaiBao debug mode WX login reports success at once and WXUtil is never called.
            wxCallBack.onSuccess();
            return;
        }
        WXUtil.getInstance().setWXLogin(context, wxCallBack);
    }

    /**
     * 唤起app注销功能
     *
     * @param context
     */
    public void cancelAccountShow(Context context, CancelAccountCompleteCallBack completeCallBack) {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // Passes the context and callback straight to CancelAccountCenter once init is done.
        CancelAccountCenter.getInstance().initCancelAccount(context, completeCallBack);
    }

    /**
     * An empty URL falls back to the URL cached in JMConstant, but only for the privacy and user
     * agreement types. If it is still empty, a short toast is shown and nothing opens; otherwise
     * an ACTION_VIEW intent hands the URL to whatever app handles it.
     */
    private void openAgreement(Context mContext, int protocolType, String protocolUrl) {
        if (TextUtils.isEmpty(protocolUrl)) {
            if (protocolType == ProtocolType.PRIVACY_AGREEMENT.getKey()) {
                protocolUrl = JMConstant.getInstance().getPrivacy_policy_url();
            } else if (protocolType == ProtocolType.USER_AGREEMENT.getKey()) {
                protocolUrl = JMConstant.getInstance().getUser_agreement_url();
            }
        }
        if (TextUtils.isEmpty(protocolUrl)) {
            Toast.makeText(mContext, "链接地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        action.setData(Uri.parse(protocolUrl));
        mContext.startActivity(action);
    }

    public void openPrivacyAgreement(Context mContext, int protocolType) {
        // Fetches the protocol list on every call, with no init check. Type DEF only refreshes the
        // cached URLs: it opens nothing and shows no toast on error.
        ApiRequest.getInstance().getPrivacyAgreement(new RequestCallback<List<ProtocolConfigDataJM>>() {
            @Override
            public void onResponse(String response) {
                String url = "";
                // Parses the body as a JSON array of protocol entries; a null result stops here
                // without opening or caching anything.
                List<ProtocolConfigDataJM> list = GsonUtil.gson.fromJson(response, new TypeToken<List<ProtocolConfigDataJM>>() {
                }.getType());
                if (list == null) {
                    JMLog.d("协议 返回参数异常 为空data");
                    return;
                }
                JMLog.e("数据1：getPrivacyAgreement  = " + GsonUtil.objToJson(list));
                // The last entry of the requested type wins, and the cache is updated the same
                // way. For example, entries [privacy:A, user:B, privacy:C] with privacy requested
                // open C and cache privacy C and user B.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getProtocolType() == protocolType) {
                        url = list.get(i).getProtocolUrl();
                    }
                    if (list.get(i).getProtocolType() == ProtocolType.PRIVACY_AGREEMENT.getKey()) {
                        JMConstant.getInstance().setPrivacy_policy_url(list.get(i).getProtocolUrl());
                    } else if (list.get(i).getProtocolType() == ProtocolType.USER_AGREEMENT.getKey()) {
                        JMConstant.getInstance().setUser_agreement_url(list.get(i).getProtocolUrl());
                    }
                }
                // If no entry matched, url stays empty and openAgreement falls back to whatever is
                // cached for that type from before this response.
                if (protocolType != ProtocolType.DEF.getKey()) {
                    openAgreement(mContext, protocolType, url);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (protocolType != ProtocolType.DEF.getKey()) {
                    Toast.makeText(mContext, "请求失败  " + errorCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns an empty string before init; after init it returns JMConstant's user serialised to
     * JSON.
     */
    public String getUser() {
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return "";
        }
        return GsonUtil.objToJson(JMConstant.getInstance().getUser());
    }

    /**
     * @param context
     * @param exchangeType 兑换类型
     * @param exchangeMoney 兑换金额
     * @param payWxCallBack
     */
    public void payWx(Context context, int exchangeType, String exchangeMoney, String md_json, PayWxCallBack payWxCallBack) {
        // md_json must hold withdrawMethod, sceneId, amount and total. A missing key throws inside
        // the try blocks below, so the analytics event is skipped but the caller's callback still
        // fires.
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.d(" SDK 初始化未完成");
            return;
        }
        // A risk audit request is sent before every withdrawal request, independent of its
        // outcome.
        ApiRequest.getInstance().smRiskAudit(context);
        ApiRequest.getInstance().wxPay(context, exchangeType, exchangeMoney, new RequestCallback<ResponseModel<BindWxJM>>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mJson = new JSONObject(response);
                    JSONObject mdJson = new JSONObject(md_json);
                    // The response is read as JSON with status and orderId; if either is missing,
                    // the event is skipped as described above.
                    int status = mJson.getInt("status");
                    String orderId = mJson.getString("orderId");
                    //提现结果事件
                    JSONObject m_wx = new JSONObject();
                    m_wx.put("withdrawal_method", mdJson.getString("withdrawMethod"));
                    m_wx.put("scene_id", mdJson.getString("sceneId"));
                    m_wx.put("amount", mdJson.getDouble("amount"));
                    m_wx.put("total", mdJson.getDouble("total"));
                    m_wx.put("result", status);
                    m_wx.put("jm_order_id", orderId);
                    m_wx.put("result_msg", response);
                    String eventId = "";
                    // The event id joins SM id, app source and orderId with no separator (SM id
                    // "s1", source "a", order "o9" give "s1ao9"). It is built only when status is
                    // 0 and orderId is non-empty; otherwise the event goes out with an empty id.
                    if (status == 0 && !TextUtils.isEmpty(orderId)) {
                        eventId = String.format("%s%s%s", JMConstant.getInstance().getSm_id(), SDKKey.app_Source.getParams(), orderId);
                    }
                    ThinkingAnalyticsSDKUtils.getInstance().withdrawal_result(eventId, m_wx.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (payWxCallBack != null) {
                    // onSuccess runs for every response that reached onResponse, whatever status
                    // the server returned, so the caller must check the status in the response.
                    payWxCallBack.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                try {
                    JSONObject mJson = new JSONObject(md_json);
                    //提现结果事件
                    JSONObject m_wx = new JSONObject();
                    m_wx.put("withdrawal_method", mJson.getString("withdrawMethod"));
                    m_wx.put("scene_id", mJson.getString("sceneId"));
                    m_wx.put("amount", mJson.getDouble("amount"));
                    m_wx.put("total", mJson.getDouble("total"));
                    // On request failure the result is always 2, errorMsg is the message, and no
                    // order id or event id is sent.
                    m_wx.put("result", 2);
                    m_wx.put("result_msg", errorMsg);
                    ThinkingAnalyticsSDKUtils.getInstance().withdrawal_result("", m_wx.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (payWxCallBack != null) {
                    payWxCallBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Maps YSky.isAdPlan outcomes onto returnCallBack: success becomes onSuccess, while finish and
     * error both become onFail.
     */
    private void YOkCallBack(ReturnCallBack returnCallBack) {
        YSky.isAdPlan(new YOkCallBack() {

            @Override
            public void success() {
                super.success();
                JMLog.e("YOkCallBack  -- success");
                if (returnCallBack != null) {
                    returnCallBack.onSuccess();
                }
            }

            @Override
            public void finish() {
                JMLog.e("YOkCallBack  -- finish");
                if (returnCallBack != null) {
                    returnCallBack.onFail();
                }
            }

            @Override
            public void error() {
                super.error();
                JMLog.e("YOkCallBack  -- error");
                if (returnCallBack != null) {
                    returnCallBack.onFail();
                }
            }
        });
    }

    /**
     * topon回调
     */
    public void setUpdateADList(Activity activity, String listADJson, PreLoadInsertCallBack callBack) {
        // BaiBao debug mode is checked before init, and both return before the list is parsed, so
        // JMConstant's ad list is not updated in either case.
        if (JMConstant.getInstance().isDebug_BaiBao()) {
            JMLog.e("setUpdateADList:SDK 白包 ");
            return;
        }
        if (!JMConstant.getInstance().getInitSdk()) {
            JMLog.e("setUpdateADList:SDK 初始化未完成 ");
            return;
        }
        if (TextUtils.isEmpty(listADJson)) {
            return;
        }
        // Wall-clock start, used only for the elapsed-time log at the end.
        long timeBegin = System.currentTimeMillis();
        JMLog.e("preLoadInsert  开始配置预加载  数据组装");
        //需要预加载的广告参数拼装
        ArrayList<JMAdItem> adItemList = GsonUtil.jsonToObj(listADJson, new TypeToken<ArrayList<JMAdItem>>() {
        }.getType());
        // Unparseable JSON yields null and stops here; an empty array continues with nothing to
        // configure.
        if (adItemList == null) {
            return;
        }
        // The list is stored on every call, even when the one-time preload step below is skipped.
        JMConstant.getInstance().setListAd(adItemList);
        ArrayList<String> mTopOnPlacementIds = new ArrayList<>();
        boolean boSplash = true;
        //规则，取第一个有效的开屏广告单元配置开屏
        for (int i = 0; i < adItemList.size(); i++) {
            JMAdItem mJMAdItem = adItemList.get(i);
            //取出有效，配置有预加载，并去重后的广告单元
            if (mJMAdItem.getOn_off() == 1 && mJMAdItem.getPreload() == 1 && !mTopOnPlacementIds.contains(mJMAdItem.getmPlacementId())) {
                mTopOnPlacementIds.add(mJMAdItem.getmPlacementId());
                Map<String, Object> localMap = new HashMap<>();
                // Each kept placement gets a fresh UUID as its ad request session id, plus channel
                // and abtest_id2, and this happens again on every call.
                String requestId = UUID.randomUUID().toString();
                //广告请求id
                localMap.put("ad_req_session_id", requestId);
                localMap.put("channel", JMConstant.getInstance().getChannel());
                localMap.put("user_number", JMConstant.getInstance().abtest_id2);
                APSDK.setLocalExtraForPlacementId(mJMAdItem.getmPlacementId(), localMap);
                // Only the first kept item with ad_type 0 configures the splash; boSplash then
                // blocks later ones. For example, request_timeout 5 becomes a fetch_timeout of
                // 5000L.
                if (mJMAdItem.getAd_type() == 0 && boSplash) {
                    boSplash = false;
                    Map<String, Object> splashMap = new HashMap<>();
                    //topON配置开屏
                    JMLog.e("preLoadInsert  配置开屏相关配置" + mJMAdItem.getmPlacementId() + "/" + mJMAdItem.getRequest_timeout() * 1000);
                    splashMap.put("fetch_timeout", mJMAdItem.getRequest_timeout() * 1000L);
                    // default_config is added only when the SDKKey value is non-empty, so a blank
                    // value leaves the key out of the map.
                    if (!TextUtils.isEmpty(SDKKey.Topon_DEFAULT_CONFIG.getParams())) {
                        splashMap.put("default_config", SDKKey.Topon_DEFAULT_CONFIG.getParams());
                    }
                    // The splash size is the activity's full display size in pixels, so activity
                    // must be non-null whenever a splash item is kept.
                    int width = activity.getResources().getDisplayMetrics().widthPixels;
                    int height = activity.getResources().getDisplayMetrics().heightPixels;
                    splashMap.put("key_width", width);
                    splashMap.put("key_height", height);
                    APSDK.setLocalExtraForSplash(splashMap);
                }
            }
        }
        // The extras above are refreshed on every call, while this flag limits the watch-count
        // request, preload and luck helper to once per process.
        if (JMConstant.getInstance().isBoUpdateADList()) {
            JMLog.e("preLoadInsert  配置过预加载了此次跳过");
            return;
        }
        // The flag is set before preloading starts, so a later call skips preloading even if this
        // one fails.
        JMConstant.getInstance().setBoUpdateADList(true);
        JMLog.e("preLoadInsert  开始配置预加载" + mTopOnPlacementIds.size());
        //获取广告拉起次数
        ApiRequest.getInstance().get_user_ad_watch(-2, "-1");

        // The deduplicated placement ids are preloaded; the list may be empty when no item passed
        // the filter.
        ADPayUtils.getInstance().preLoadInsert(mTopOnPlacementIds, callBack);
        //设置中台激励模型
        HZUtil.getInstance().setLuckHelper(activity);

        // Measures only the synchronous work in this method, not the asynchronous preload or
        // requests.
        long elapsed = System.currentTimeMillis() - timeBegin;
        JMLog.e("preLoadInsert  time:" + elapsed + "ms");
    }

    public void smRiskAudit(Context context) {
        ApiRequest.getInstance().smRiskAudit(context);
    }

    /**
     * Copies 16 persisted counters and eCPM values from SQLite into JMConstant's public fields,
     * passing 0L as the default for each key.
     */
    private void upData() {
        JMConstant.getInstance().ad_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.ad_total.getKey(), 0L);
        JMConstant.getInstance().splash_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.splash_total.getKey(), 0L);
        JMConstant.getInstance().rewardedvideo_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.rewardedvideo_total.getKey(), 0L);
        JMConstant.getInstance().interstitial_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.interstitial_total.getKey(), 0L);
        JMConstant.getInstance().native_total = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.native_total.getKey(), 0L);
        JMConstant.getInstance().avg_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_RewardVideo_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_RewardVideo_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_Native_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_Native_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_Splash_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_Splash_ecpm.getKey(), 0L);
        JMConstant.getInstance().avg_Interstitial_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.avg_Interstitial_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_splash_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_splash_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_native_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_native_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_Interstitial_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_Interstitial_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_rewardVideo_ecpm = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_rewardVideo_ecpm.getKey(), 0L);
        JMConstant.getInstance().first_ad = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.first_ad.getKey(), 0L);
        JMConstant.getInstance().last_ad = JMSQLiteUtils.getInstance().getGDConfig(GDConfigDB.last_ad.getKey(), 0L);
    }

    public String getChannel() {
        return JMConstant.getInstance().getChannel();
    }

    /**
     * 获取预加载
     *
     * @return 返回广告ecpm, 未完成返回-1
     */
    public double getPreloadFinished() {
        // Returns YSky's first eCPM once preloading has finished and -1.0 until then, so any
        // negative result means not ready.
        if (JMConstant.getInstance().isPreloadFinished()) {
            return YSky.getFirstEcpm();
        } else {
            return -1d;
        }
    }

    /**
     * 中台埋点
     *
     * @param trackType 1 trackGamePass 2 trackUserCashOut  3 trackUsageDuration
     * @param json      埋点数据Json
     */
    public void setHZTrackGamePass(int trackType, String json) {
        // Types 1 and 2 parse json into the matching model and skip tracking when parsing yields
        // null; type 3 ignores json; any other type does nothing.
        switch (trackType) {
            case 1:
                GamePass mGamePass = GsonUtil.jsonToObj(json, GamePass.class);
                if (mGamePass != null) {
                    YSky.trackGamePass(mGamePass);
                    JMLog.e("setHZTrackGamePass:trackGamePass");
                }
                break;
            case 2:
                UserCashOut mUserCashOut = GsonUtil.jsonToObj(json, UserCashOut.class);
                if (mUserCashOut != null) {
                    YSky.trackUserCashOut(mUserCashOut);
                }
                break;
            case 3:
                //上传使用时长
                YSky.trackUsageDuration();
                break;
            default:
                break;
        }
    }

    public void exitApp() {
        ActivityManager manager = (ActivityManager) JuMengSDKAPP.getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Finishes each of the app's tasks and removes it from recents through ActivityManager.
        for (ActivityManager.AppTask appTask : manager.getAppTasks()) {
            appTask.finishAndRemoveTask();
        }
    }

    public void updateUserEcpm(UpdateUserEcpmCallback updateUserEcpmCallback) {
        // Sends YSky's current first eCPM to the server; there is no init check, and the callback
        // is passed straight to ApiRequest.
        ApiRequest.getInstance().update_user_ecpm(YSky.getFirstEcpm(), updateUserEcpmCallback);
    }

    private void updateLoadTime() {
        // Schedules JMConstant.updateLoadTime on the shared timer thread, starting after 1000 ms
        // and repeating every 1000 ms.
        task = new TimerTask() {
            @Override
            public void run() {
                JMConstant.getInstance().updateLoadTime();
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 支付接口
     *
     * @param activity  当前界面 Activity
     * @param json      数据json
     * @param iapCallBack 支付回调
     */
    public void payIAP(Activity activity, String json, PayIAPCallBack iapCallBack) {
        // An empty json returns at once, without invoking iapCallBack.
        if (TextUtils.isEmpty(json)) {
            JMLog.d("支付 请求参数不能为空");
            return;
        }
        //转义传递的json
        MdJsonData mdJsonData = GsonUtil.jsonToObj2(json, MdJsonData.class);
        // businessType and platformType are required; a failed parse or a missing field returns
        // without a callback.
        if (mdJsonData == null || TextUtils.isEmpty(mdJsonData.getBusinessType()) || TextUtils.isEmpty(mdJsonData.getPlatformType())) {
            JMLog.d("支付 请求参数转义失败或者有必填参数为空");
            return;
        }
        // The request is sent only when the platform type equals alipay_app's code.
        if (TextUtils.equals(mdJsonData.getPlatformType(), PayPlatformType.alipay_app.getCode())) {
            ApiRequest.getInstance().iap_pay(mdJsonData, new RequestCallback<Object>() {
                @Override
                public void onResponse(String data) {
                    try {
                        AlipayIapBen alipayIapBen = GsonUtil.jsonToObj2(data, AlipayIapBen.class);
                        // The server must return launch pay data; if it is missing, the caller
                        // gets ZFB_alipayIapBen_Fail with no payment shown.
                        if (alipayIapBen == null || TextUtils.isEmpty(alipayIapBen.getLaunchPayData())) {
                            iapCallBack.onFail(ErrorCode.ZFB_alipayIapBen_Fail.getCode(), "解析支付宝回传数据失败");
                            return;
                        }
                        // payV2 blocks until the payment UI returns, so it runs on a new thread,
                        // and the success and failure callbacks arrive on that worker thread.
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> resultInfo = alipay.payV2(alipayIapBen.getLaunchPayData(), true);
                            PayResult payResult = new PayResult(resultInfo);
                            if (iapCallBack != null) {
                                String resultStatus = payResult.getResultStatus();
                                JMLog.d("resultInfo 结果:" + payResult);
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                    iapCallBack.onSuccess(alipayIapBen.getOrderId());
                                } else {
                                    // Any other status fails with ZFB_Fail, and the parsed
                                    // result's string form is passed as the message.
                                    iapCallBack.onFail(ErrorCode.ZFB_Fail.getCode(), payResult.toString());
                                }
                            }
                        };
                        new Thread(payRunnable).start();
                    } catch (Exception e) {
                        // Covers exceptions raised while parsing or starting the thread, not
                        // failures inside the payment thread.
                        e.printStackTrace();
                        if (iapCallBack != null) {
                            iapCallBack.onFail(ErrorCode.ZFB_Exception_Fail.getCode(), e.getMessage());
                        }
                        return;
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    try {
                        // The failure event always reports amount 0, pay_channel 1 and result 2,
                        // together with the product fields from the request and the error message.
                        JSONObject m_purchase = new JSONObject();
                        m_purchase.put("product_id", mdJsonData.getConfigId());
                        m_purchase.put("product_title", mdJsonData.getProduct_title());
                        m_purchase.put("product_value", mdJsonData.getProduct_value());
                        m_purchase.put("product_type", mdJsonData.getProduct_type());
                        m_purchase.put("amount", 0);
                        m_purchase.put("pay_channel", 1);
                        m_purchase.put("result", 2);
                        m_purchase.put("result_msg", errorMsg);
                        //支付
                        ThinkingAnalyticsSDKUtils.getInstance().purchase_result(m_purchase);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (iapCallBack != null) {
                        iapCallBack.onFail(errorCode, errorMsg);
                    }
                }
            });
        }
    }
}
