package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.sdk.jumeng.callback.PayWxCallBack;
import com.sdk.jumeng.callback.UpdateUserEcpmCallback;
import com.sdk.jumeng.callback.UserCallBack;
import com.sdk.jumeng.entity.JMUpdateUserEcpm;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.network.HttpRequester;
import com.sdk.jumeng.network.Request;
import com.sdk.jumeng.network.boby.RequestBody;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.notification.ben.ProtocolType;
import com.sdk.jumeng.payment.callback.PayIAPCallBack;
import com.sdk.jumeng.payment.wx.WXUtil;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.talrevo.base.YSky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.JumengApi;

/** JMSApi's calls as a host game makes them, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JMSApiTest extends JMTestBase {

    private JumengApi.User serverUser() {
        // Users are stored under "jm.user:" plus the sm_id. A missing entry casts to null.
        return (JumengApi.User) server.store.get("jm.user:" + JMConstant.getInstance().getSm_id());
    }

    @Test
    public void initSdkLogsInFetchesAccountAndKeyAndLogsTheGameIn() {
        // Answers "ok:" plus data, or "fail:" plus a code.
        String answer = initSdk(activity, 0);
        assertTrue(answer, answer.startsWith("ok:{") && answer.contains("\"ts\""));
        assertTrue(JMConstant.getInstance().getInitSdk());
        assertEquals(YSky.getSMId(), JMConstant.getInstance().getSm_id());
        assertEquals(YSky.getOaid(), JMConstant.getInstance().getMsa_id());
        JumengApi.User user = serverUser();
        assertEquals(user.userId, JMConstant.getInstance().getUserId());
        assertEquals(user.userId, JMConstant.getInstance().getUser().getUserId());
        // One login has been recorded.
        assertEquals(1, user.loginDays.size());
        // The key arrives asynchronously after the answer.
        await(() -> JMConstant.getInstance().isBoSecret());
        assertTrue(log("ThinkingAnalytics").contains("track register_success"));
        // Once started, a repeated call answers at once.
        assertEquals("ok:", initSdk(activity, 0));
    }

    @Test
    public void initSdkWithSdkTypeMinusOneStopsAfterTheAccount() {
        // No game login: the answer carries no server time.
        assertEquals("ok:", initSdk(activity, -1));
        // Init is marked done even though the game login is skipped.
        assertTrue(JMConstant.getInstance().getInitSdk());
    }

    @Test
    public void initSdkFailsWithoutAnActivityAndWithTheServersErrorCode() {
        // Without an activity, the call fails with code 0.
        assertEquals("fail:0", initSdk(null, 0));
        // A device whose ids are stored from an earlier start goes straight to the login; the
        // server refuses a login without a device id.
        JMConstant.getInstance().setSm_init(true);
        JMConstant.getInstance().setMsa_init(true);
        // The server's refusal code is passed through as it is.
        assertEquals("fail:5001", initSdk(activity, 0));
        assertFalse(JMConstant.getInstance().getInitSdk());
        // The gated calls do nothing before the SDK is started.
        assertEquals("", JMSApi.getInstance().getUser());
    }

    @Test
    public void initSdkFailsOnAnAccountAnswerWithoutTheAccount() {
        // Replaces the stub's handler for this path, so the account data is null.
        server.route("/jm/user/account/getUserAccount", r -> "{\"code\":200,\"msg\":\"ok\",\"data\":null}");
        assertEquals("fail:40010", initSdk(activity, 0));
    }

    @Test
    public void aKeyTheServerKeepsRefusingIsAskedForFourTimes() {
        AtomicInteger asked = new AtomicInteger();
        // Refuses on every try, so only the retry limit ends the requests.
        server.route("/jm/jmGameUser/user_k", r -> {
            asked.incrementAndGet();
            return "{\"code\":500,\"msg\":\"down\"}";
        });
        assertEquals("ok:", initSdk(activity, -1));
        // Requests run on AsyncTask's pool, so an idle pool means none is in flight.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> asked.get() >= 4 && requests.getActiveCount() == 0);
        // The last refusal handled on the main looper; whatever it sent, answered.
        await(() -> requests.getActiveCount() == 0);
        // Exactly four tries, so the count must not grow once the pool is idle.
        assertEquals(4, asked.get());
        // No key is kept after the refusals.
        assertFalse(JMConstant.getInstance().isBoSecret());
    }

    @Test
    public void aRequestIsDoneOnceAnswered() {
        String host = app.getString(app.getResources().getIdentifier("server_host", "string", app.getPackageName()));
        HttpRequester<Object> request = new HttpRequester.Builder<Object>()
                .request(new Request(host + "/jm/app/v1/protocolConfig/list", "GET", new HashMap<>(), new RequestBody("application/json", "")))
                .callback(new RequestCallback<Object>() {
                    @Override
                    public void onResponse(String data) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }).build();
        request.request();
        // isDone turns true once either callback has run.
        await(request::isDone);
    }

    @Test
    public void aStoredEmptyTextIsReplacedBySavingAgain() {
        // An empty value is stored first, and it must not block the later save.
        JMSQLiteUtils.getInstance().addStrConfig("k_text", "");
        JMSQLiteUtils.getInstance().addStrConfig("k_text", "v");
        assertEquals("v", JMSQLiteUtils.getInstance().getStrConfig("k_text", ""));
    }

    @Test
    public void getUserAccountAndGetUserGiveTheAccount() {
        initialised();
        AtomicReference<JMUser> got = new AtomicReference<>();
        JMSApi.getInstance().getUserAccount(new UserCallBack() {
            @Override
            public void onSuccess(JMUser jmUser) {
                got.set(jmUser);
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
        await(() -> got.get() != null);
        assertEquals(serverUser().userId, got.get().getUserId());
        // getUser answers with JSON that holds the same userId.
        assertTrue(JMSApi.getInstance().getUser().contains("\"userId\":\"" + serverUser().userId + "\""));
    }

    @Test
    public void openPrivacyAgreementFetchesCachesAndOpensTheLink() {
        initialised();
        JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.PRIVACY_AGREEMENT.getKey());
        ShadowApplication shadowApp = Shadow.extract(app);
        await(() -> shadowApp.peekNextStartedActivity() != null);
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("/jm/agreement/privacy?appSource=test2"));
        // The user agreement link is cached by the same fetch.
        assertTrue(JMConstant.getInstance().getUser_agreement_url().contains("/jm/agreement/user"));
        // The server down: the request fails and says so.
        server.stop();
        JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.USER_AGREEMENT.getKey());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed request shows a toast and starts no activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求失败"));
    }

    /** WeChat's SDK classes carry no stack map frames, which a JVM (unlike Android) needs: Robolectric adds them. */
    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void setWxLoginWithoutWeChatSendsNothing() {
        initialised();
        AtomicReference<String> result = new AtomicReference<>();
        WXCallBack callBack = new WXCallBack() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                result.set("fail");
            }
        };
        JMSApi.getInstance().setWxLogin(activity, callBack);
        // Runs the main looper once, so anything posted by setWxLogin is delivered.
        await(() -> true);
        // WeChat is not installed: the auth request goes nowhere and no answer comes back.
        assertNull(result.get());
        // The callback is kept for an answer that never comes.
        assertEquals(callBack, WXUtil.getInstance().wxCallBack);
        // Nothing is bound on the server.
        assertFalse(serverUser().bindWx);
    }

    @Test
    public void payWxIsTakenButNotPaidOut() {
        initialised();
        AtomicReference<String> result = new AtomicReference<>();
        JMSApi.getInstance().payWx(activity, 3, "0.3", "{\"withdrawMethod\":\"wx\",\"sceneId\":\"s1\",\"amount\":0.3,\"total\":0.3}",
                new PayWxCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        result.set(data);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        result.set("fail:" + errorCode);
                    }
                });
        await(() -> result.get() != null);
        // The answer's status is 1, and the analytics record result 1 for it.
        assertTrue(result.get(), result.get().contains("\"status\":1"));
        assertTrue(log("ThinkingAnalytics").contains("\"result\":1"));
        // The risk audit went along, after its wait.
        await(() -> server.store.containsKey("jm.audit:" + JMConstant.getInstance().getSm_id()));
    }

    private String payIAP(String json) {
        AtomicReference<String> result = new AtomicReference<>();
        JMSApi.getInstance().payIAP(activity, json, new PayIAPCallBack() {
            @Override
            public void onSuccess(String orderId) {
                result.set("ok:" + orderId);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                result.set("fail:" + errCode + ":" + errMsg);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void payIAPIsNotPaidAndNeedsItsFields() {
        initialised();
        String order = "{\"businessType\":\"vip\",\"configId\":7,\"platformType\":\"alipay_app\"}";
        String unpaid = payIAP(order);
        // PayTask's default result means unpaid, giving 40018 with the result text.
        assertTrue(unpaid, unpaid.startsWith("fail:40018:resultStatus={6001}"));
        // 9000 makes the next payment count as paid.
        PayTask.setResultStatus("9000");
        String paid = payIAP(order);
        // substring(3) drops "ok:", leaving the order id.
        assertTrue(server.store.containsKey("jm.order:" + paid.substring(3)));
        // Without its platform type the order is not sent at all.
        long orders = server.store.keySet().stream().filter(k -> k.startsWith("jm.order:")).count();
        // A null callback is given here, since nothing is sent and nothing answers.
        JMSApi.getInstance().payIAP(activity, "{\"businessType\":\"vip\",\"configId\":7}", null);
        await(() -> true);
        assertEquals(orders, server.store.keySet().stream().filter(k -> k.startsWith("jm.order:")).count());
        // A server error code reaches the game: the account is gone.
        server.store.remove("jm.user:" + JMConstant.getInstance().getSm_id());
        // The server's 501 reaches the game's onFail.
        assertTrue(payIAP(order).startsWith("fail:501:"));
    }

    @Test
    public void setTrackSSAndSetHZTrackGamePassReachTheirAnalytics() {
        initialised();
        JMSApi.getInstance().setTrackSS("level_up", "{\"level\":3}");
        assertTrue(log("ThinkingAnalytics").contains("track level_up"));
        JMSApi.getInstance().setHZTrackGamePass(1, "{\"gameLevel\":4,\"isPass\":1,\"stayTime\":\"30\"}");
        // (?s) lets .* run across the log's lines.
        await(() -> log("JuliangAnalytics").matches("(?s).*track game_pass .*\"game_level\":4.*"));
    }

    @Test
    public void setUpdateADListPreloadsAndGetPreloadFinishedGivesTheFirstEcpm() {
        initialised();
        // -1 before any preload has finished.
        assertEquals(-1, JMSApi.getInstance().getPreloadFinished(), 0);
        AtomicReference<Double> finished = new AtomicReference<>();
        JMSApi.getInstance().setUpdateADList(activity, "[{\"ad_id\":1,\"ad_type\":0,\"mPlacementId\":\"p648bee0019a75\","
                + "\"on_off\":1,\"preload\":1,\"request_timeout\":5}]", finished::set);
        await(() -> finished.get() != null);
        // The preload passes YSky's first ecpm to the callback and keeps it for
        // getPreloadFinished.
        assertEquals(YSky.getFirstEcpm(), finished.get(), 0);
        assertEquals(finished.get(), JMSApi.getInstance().getPreloadFinished(), 0);
        assertTrue(log("ThinkingAnalytics").contains("track ad_preload_start"));
        assertTrue(log("ThinkingAnalytics").matches("(?s).*track Mustang_ad_unit_request .*\"adpos_id\":\"p648bee0019a75\".*"));
    }

    @Test
    public void updateUserEcpmReportsTheFirstEcpm() {
        initialised();
        // Set before the call, then echoed by the answer and stored on the server.
        YSky.setFirstEcpm(12.5);
        AtomicReference<JMUpdateUserEcpm> got = new AtomicReference<>();
        JMSApi.getInstance().updateUserEcpm(new UpdateUserEcpmCallback() {
            @Override
            public void onSuccess(JMUpdateUserEcpm ecpm) {
                got.set(ecpm);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        await(() -> got.get() != null);
        assertEquals(12.5, got.get().getEcpm(), 0);
        assertTrue(got.get().isUpdated());
        assertEquals(12.5, serverUser().userECPM, 0);
    }

    @Test
    public void smRiskAuditReportsOnceWithinItsInterval() {
        initialised();
        JMSApi.getInstance().smRiskAudit(activity);
        // A second call within the interval must not report again.
        JMSApi.getInstance().smRiskAudit(activity);
        String key = "jm.audit:" + JMConstant.getInstance().getSm_id();
        await(() -> server.store.containsKey(key));
        // The stub counts reports, so 1 means the second call sent nothing.
        assertEquals(1, server.store.get(key));
    }

    @Test
    public void exitAppEndsTheAppsTasks() {
        initialised();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ShadowActivityManager shadowManager = Shadow.extract(manager);
        shadowManager.setAppTasks(Collections.singletonList(task));
        JMSApi.getInstance().exitApp();
        // exitApp finishes and removes the app's task.
        assertTrue(((ShadowAppTask) Shadow.extract(task)).isFinishedAndRemoved());
    }
}
