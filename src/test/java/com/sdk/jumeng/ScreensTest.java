package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.jumeng.antiaddiction.AntiAddictionCenter;
import com.sdk.jumeng.antiaddiction.view.AntiAddictionView;
import com.sdk.jumeng.aboutus.view.AboutUsView;
import com.sdk.jumeng.cancelaccount.callback.CancelAccountCompleteCallBack;
import com.sdk.jumeng.cancelaccount.view.CancelAccountView;
import com.sdk.jumeng.feedback.view.FeedbackView;
import com.sdk.jumeng.hz.HZUtil;
import com.sdk.jumeng.payment.wx.JMWXEntryActivity;
import com.sdk.jumeng.payment.wx.callback.WXCallBack;
import com.sdk.jumeng.realnameauthentication.view.AuthenticationView;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.UserConfigDB;
import com.sdk.jumeng.utils.ToastUtils;
import com.talrevo.base.ext.XCallback;
import com.talrevo.luck.jumeng.JMGameActivity;
import com.talrevo.luck.jumeng.JMLaunchActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.JumengApi;

/** The SDK's screens, each opened as a host opens it (its JMSApi call, or the host's launcher), against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTest extends JMTestBase {
    /**
     * Accepted as an adult: the callback gets 1 and the stored age is at least 18.
     */
    private static final String ADULT_ID = "110101199001011237";
    /**
     * Answered with 0 and followed by the anti-addiction notice, when checked at noon().
     */
    private static final String MINOR_ID = "110101201501011233";
    /**
     * Captured per test instance and restored after each test, because noon() changes the JVM-wide
     * default zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private int id(String name) {
        // getIdentifier returns 0 when no id of that name exists in the app's package.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private void click(Activity screen, String name) {
        screen.findViewById(id(name)).performClick();
    }

    private void type(Activity screen, String name, String text) {
        ((EditText) screen.findViewById(id(name))).setText(text);
    }

    private String text(Activity screen, String name) {
        return ((TextView) screen.findViewById(id(name))).getText().toString();
    }

    /** Waits for the next activity started and returns its intent. */
    private Intent started() {
        // Peek, then get: the intent is consumed, so the next call waits for the activity started
        // after it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen the SDK started, shown. */
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the SDK's own intent, so its extras (the notice's "type") reach the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The channel switches the backend hands the launcher. */
    @SuppressWarnings("unchecked")
    private void switches(String name, int value) {
        // The "switch:*" entry must already be in the store, or the HashMap copy throws
        // NullPointerException. The copy is written back whole.
        Map<String, Object> all = new HashMap<>((Map<String, Object>) server.store.get("switch:*"));
        all.put(name, value);
        server.store.put("switch:*", all);
    }

    /**
     * JUnit makes a new instance per test, so the base layer is started at most once per test,
     * even when launch() is called twice.
     */
    private boolean baseStarted;

    /**
     * The host's launcher. Its application has started the base layer before (the example host's
     * app.onCreate does; here through the SDK's HZUtil), which the launcher's switch request needs.
     */
    private JMLaunchActivity launch() {
        if (!baseStarted) {
            AtomicReference<String> started = new AtomicReference<>();
            HZUtil.getInstance().init(activity, new XCallback() {
                @Override
                public void successful(JSONObject registered) {
                    started.set("ok");
                }

                @Override
                public void error(String why) {
                    started.set(why);
                }
            });
            await(() -> started.get() != null);
            assertEquals("ok", started.get());
            baseStarted = true;
        }
        JMLaunchActivity launcher = Robolectric.buildActivity(JMLaunchActivity.class).setup().get();
        // Waits for whichever comes first: the consent screen skipped (finishing), the consent
        // screen shown, or a permission asked.
        await(() -> launcher.isFinishing() || launcher.findViewById(id("notification_agree")) != null
                || shadowOf(launcher).getLastRequestedPermission() != null);
        return launcher;
    }

    /**
     * Extends SecurityException because that is what checkExit is declared to throw. It unwinds
     * System.exit back into exitStatus.
     */
    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** Runs a click that ends the app, and returns the status it exits with (the exit is caught). */
    private static int exitStatus(Runnable click) {
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission overrides allow everything else, including putting the
        // previous manager back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            click.run();
        } catch (Exit exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(before);
        }
        // Reached only when the click returned without calling System.exit.
        throw new AssertionError("the app did not end");
    }

    /** Local time at noon, outside minors' play hour, whatever the day. */
    private void noon() {
        // Shifts the default zone so the local hour is 12. UTC 15:xx gives an offset of -3, and
        // UTC 03:xx gives +9. The range -11..+12 is within ZoneOffset's limits. Minutes still
        // follow UTC.
        int offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    @Test
    public void consentOpensTheGameAfterAgreementAndThePermissionAnswer() {
        switches("applyAuth", 1);
        JMLaunchActivity launcher = launch();
        // Agreeing before the box is ticked only toasts and starts nothing.
        click(launcher, "notification_agree");
        assertEquals("请认真阅读用户协议及隐私政策并同意", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        click(launcher, "notification_chooes");
        View box = launcher.findViewById(id("notification_chooes"));
        assertEquals(app.getResources().getIdentifier("notification_chooes", "drawable", app.getPackageName()),
                shadowOf(box.getBackground()).getCreatedFromResId());
        click(launcher, "notification_agree");
        // The agreement is stored as 1. Refusing leaves 0 (see the refusal test).
        assertEquals(1, JMSQLiteUtils.getInstance().getUserConfig(UserConfigDB.notificationView_status.getKey()));
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        // The permission dialog appears as a started activity. Taking it here lets the next line
        // check that the game has not been started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Denied or not, the game opens once the player has answered.
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(JMGameActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void consentLinksOpenTheAgreementsAndRefusingEndsTheApp() {
        JMLaunchActivity launcher = launch();
        click(launcher, "notification_user_agreement");
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().contains("/jm/agreement/user?appSource=test2&channel=xxl"));
        click(launcher, "notification_privacy_policy");
        assertTrue(started().getDataString().contains("/jm/agreement/privacy"));

        assertEquals(0, exitStatus(() -> click(launcher, "notification_refuse")));
        assertTrue(launcher.isFinishing());
        assertEquals(0, JMSQLiteUtils.getInstance().getUserConfig(UserConfigDB.notificationView_status.getKey()));
    }

    @Test
    public void consentIsSkippedWhenTheSwitchSaysSoOrThePlayerHasAgreed() {
        // With protocolStatus 0 the consent screen is skipped outright.
        switches("protocolStatus", 0);
        assertTrue(launch().isFinishing());
        assertEquals(JMGameActivity.class.getName(), started().getComponent().getClassName());

        // With protocolStatus 1 the skip comes only from the stored agreement set on the next
        // line.
        switches("protocolStatus", 1);
        JMSQLiteUtils.getInstance().addUserConfig(UserConfigDB.notificationView_status.getKey(), 1);
        JMLaunchActivity again = launch();
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(id("notification_agree")));
        assertEquals(JMGameActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theGameScreenStartsTheSdkAndPreloadsTheGamesAdList() {
        switches("protocolStatus", 0);
        switches("realName", 1);
        launch();
        // Order matters: the game screen is started first, then the real-name screen opened by
        // initSdk.
        JMGameActivity game = opened(JMGameActivity.class);
        // initSdk, then the real-name screen the channel asks for.
        opened(AuthenticationView.class);
        assertTrue(JMConstant.getInstance().getInitSdk());

        AtomicReference<Double> finished = new AtomicReference<>();
        // The callback receives a double. It must be positive and equal to getPreloadFinished
        // (delta 0).
        JMSApi.getInstance().setUpdateADList(game, "[{\"ad_id\":21,\"ad_type\":1,\"mPlacementId\":\"p648bee00207ee\",\"on_off\":1,\"preload\":1},"
                + "{\"ad_id\":22,\"ad_type\":2,\"mPlacementId\":\"p64a40bdc27c9e\",\"on_off\":1,\"preload\":1},"
                + "{\"ad_id\":23,\"ad_type\":0,\"mPlacementId\":\"p648bee0019a75\",\"on_off\":1,\"preload\":1,\"request_timeout\":5}]", finished::set);
        await(() -> finished.get() != null);
        assertTrue(finished.get() > 0);
        assertEquals(finished.get(), JMSApi.getInstance().getPreloadFinished(), 0);
    }

    private AuthenticationView realNameScreen(AtomicReference<Integer> adult) {
        initialised();
        // The channel switch (fetched by the launcher) asks for the real name.
        JMConstant.getInstance().setRealName(1);
        JMSApi.getInstance().setAuthenticationView(activity, adult::set);
        return opened(AuthenticationView.class);
    }

    @Test
    public void realNameChecksItsFieldsKeepsTheBackKeyAndPassesAnAdult() {
        AtomicReference<Integer> adult = new AtomicReference<>();
        AuthenticationView screen = realNameScreen(adult);
        click(screen, "authentication_submit");
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        type(screen, "real_name", "张三");
        click(screen, "authentication_submit");
        assertEquals("身份证号码不能为空!", ShadowToast.getTextOfLatestToast());
        type(screen, "id_card", ADULT_ID);
        click(screen, "authentication_submit");
        assertEquals("请勾选同意认证服务!", ShadowToast.getTextOfLatestToast());
        click(screen, "authentication_agree");
        // Differs from ADULT_ID only in its last character, and is refused.
        type(screen, "id_card", "110101199001011238");
        click(screen, "authentication_submit");
        assertEquals("身份证号码认证错误!", ShadowToast.getTextOfLatestToast());

        // The screen can't be left without a real name.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("根据国家规定，必须实名认证后才能进入游戏。", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(adult.get());

        type(screen, "id_card", ADULT_ID);
        click(screen, "authentication_submit");
        assertEquals(1, (int) adult.get());
        assertTrue(screen.isFinishing());
        assertEquals(1, JMConstant.getInstance().getAuthenticationViewStatus());
        // Only a lower bound is checked, not an exact age.
        assertTrue(JMSQLiteUtils.getInstance().getUserConfig(UserConfigDB.authenticationViewAgeKey.getKey()) >= 18);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void realNameOfAMinorLeadsToTheAntiAddictionNotice() {
        // Set before the screen opens, so the minor's play-time check sees local noon.
        noon();
        AtomicReference<Integer> adult = new AtomicReference<>();
        AuthenticationView screen = realNameScreen(adult);
        type(screen, "real_name", "李四");
        type(screen, "id_card", MINOR_ID);
        click(screen, "authentication_agree");
        click(screen, "authentication_submit");
        assertEquals(0, (int) adult.get());
        assertTrue(screen.isFinishing());
        assertEquals(1, opened(AntiAddictionView.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void antiAddictionTellsWhenMinorsMayPlayAndEndsTheGame() {
        noon();
        initialised();
        // A stored age of 15 stands in for a minor's real name, without the real-name screen.
        JMSQLiteUtils.getInstance().addUserConfig(UserConfigDB.authenticationViewAgeKey.getKey(), 15);
        JMSApi.getInstance().setAntiAddictionView(activity);
        AntiAddictionView notice = opened(AntiAddictionView.class);
        AntiAddictionCenter center = AntiAddictionCenter.getInstance();
        // The expected text is built from the center's next-holiday fields, so it holds on any
        // date.
        assertTrue(text(notice, "tvContent"), text(notice, "tvContent").endsWith("下次可游戏时间："
                + center.next_holiday_year + "年" + center.next_holiday_month + "月" + center.next_holiday_day + "日 20:00"));
        assertTrue(log("ThinkingAnalytics").contains("track anti_addiction"));
        // It can't be dismissed: the back key stays on it, and its button ends the game.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(notice.isFinishing());
        // The confirm button exits with status 0 and finishes the notice.
        assertEquals(0, exitStatus(() -> click(notice, "confirm")));
        assertTrue(notice.isFinishing());

        // At 21:00 the countdown brings the notice over the game's current screen.
        JMSApi.getInstance().setCurrentActivity(activity);
        // The current activity set above decides where the notice is started from.
        center.forcedOfflineCountdown(0);
        assertTrue(text(opened(AntiAddictionView.class), "tvContent").contains("今日的游戏时间已结束"));
        // With no current screen, the application brings it in a new task.
        JMSApi.getInstance().setCurrentActivity(null);
        center.forcedOfflineCountdown(0);
        assertTrue(text(opened(AntiAddictionView.class), "tvContent").contains("今日的游戏时间已结束"));

        // An adult gets no notice.
        JMSQLiteUtils.getInstance().addUserConfig(UserConfigDB.authenticationViewAgeKey.getKey(), 18);
        JMSApi.getInstance().setAntiAddictionView(activity);
        // Any condition that is already true still gets await's final looper idle, so anything
        // posted runs before the check below.
        await(() -> true);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aboutUsShowsTheAppAndOpensTheAgreements() throws Exception {
        initialised();
        JMSApi.getInstance().aboutUsViewShow(activity);
        AboutUsView about = opened(AboutUsView.class);
        assertEquals("Luck", text(about, "about_us_name"));
        assertEquals("版本号：1.0.2", text(about, "about_us_version"));
        assertTrue(((ImageView) about.findViewById(id("about_us_icon"))).getDrawable() != null);
        click(about, "about_us_privacy_policy");
        assertTrue(started().getDataString().contains("/jm/agreement/privacy"));
        click(about, "about_us_user_agreement");
        assertTrue(started().getDataString().contains("/jm/agreement/user"));
        click(about, "about_us_back");
        assertTrue(about.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackNeedsContentAndContactThenReachesTheServer() {
        initialised();
        JMSApi.getInstance().feedbackViewShow(activity);
        FeedbackView feedback = opened(FeedbackView.class);
        click(feedback, "help_submit");
        assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
        type(feedback, "help_content", "进不去游戏");
        click(feedback, "help_submit");
        assertEquals("联系方式不能为空!", ShadowToast.getTextOfLatestToast());
        type(feedback, "help_phone", "13800000000");
        click(feedback, "help_submit");
        // Waiting for the screen to close means the request has finished, so the toast and store
        // checks below are settled.
        await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first entry stored under "jm.feedback" is the one just sent.
        String sent = ((List<String>) server.store.get("jm.feedback")).get(0);
        assertTrue(sent, sent.contains("\"content\":\"进不去游戏\"") && sent.contains("\"contact\":\"13800000000\""));

        // The server unreachable: the screen stays, and says why.
        JMSApi.getInstance().feedbackViewShow(activity);
        FeedbackView again = opened(FeedbackView.class);
        type(again, "help_content", "进不去游戏");
        type(again, "help_phone", "13800000000");
        // Stopped after the fields are filled, so only the request itself fails.
        server.stop();
        // Counted before the click, so the wait needs a new toast, not the earlier "提交成功".
        int toasts = ShadowToast.shownToastCount();
        click(again, "help_submit");
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("本地请求失败"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void cancelAccountLogsOffOnTheServerOrReportsItsError() {
        initialised();
        AtomicReference<String> result = new AtomicReference<>();
        CancelAccountCompleteCallBack callBack = new CancelAccountCompleteCallBack() {
            @Override
            public void CancelAccountSuccess() {
                result.set("ok");
            }

            @Override
            public void CancelAccountFail(int errorCode) {
                result.set("fail:" + errorCode);
            }
        };
        JMSApi.getInstance().cancelAccountShow(activity, callBack);
        CancelAccountView kept = opened(CancelAccountView.class);
        click(kept, "cancle_account_cancle");
        assertTrue(kept.isFinishing());
        assertNull(result.get());

        // Read while the account still exists. The key is checked for removal after logging off.
        String userKey = "jm.user:" + JMConstant.getInstance().getSm_id();
        JMSApi.getInstance().cancelAccountShow(activity, callBack);
        CancelAccountView screen = opened(CancelAccountView.class);
        click(screen, "cancle_account_confirm");
        await(() -> result.get() != null);
        assertEquals("ok", result.get());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertFalse(server.store.containsKey(userKey));

        // Once gone, the account can't be logged off again.
        result.set(null);
        JMSApi.getInstance().cancelAccountShow(activity, callBack);
        CancelAccountView again = opened(CancelAccountView.class);
        click(again, "cancle_account_confirm");
        await(() -> result.get() != null);
        assertEquals("fail:501", result.get());
        // Awaited on its own, since the toast can appear after the callback.
        await(() -> "您的账号登录信息失败,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** WeChat's SDK classes carry no stack map frames, which a JVM (unlike Android) needs: Robolectric adds them. */
    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void weChatAnswersReachTheGame() {
        initialised();
        AtomicReference<String> result = new AtomicReference<>();
        JMSApi.getInstance().setWxLogin(activity, new WXCallBack() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                result.set(errorCode + ":" + errorMsg);
            }
        });
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED, BaseResp.ErrCode.ERR_OK};
        // Denied and cancelled map to 40004 and 40005. A send failure keeps its own code with
        // "未知错误". startsWith allows any message after each prefix.
        String[] answers = {"40004:", "40005:", BaseResp.ErrCode.ERR_SENT_FAILED + ":未知错误", "ok"};
        for (int i = 0; i < codes.length; i++) {
            result.set(null);
            // A new entry activity for each answer, since each one finishes after onResp.
            JMWXEntryActivity entry = Robolectric.buildActivity(JMWXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            resp.code = "wx-code";
            entry.onResp(resp);
            await(() -> result.get() != null);
            assertTrue(result.get(), result.get().startsWith(answers[i]));
            assertTrue(entry.isFinishing());
        }
        // ERR_OK, sent last, binds WeChat on the server and in the SDK's user.
        JumengApi.User user = (JumengApi.User) server.store.get("jm.user:" + JMConstant.getInstance().getSm_id());
        assertTrue(user.bindWx);
        assertTrue(JMConstant.getInstance().getUser().isBindWx());
    }

    @Test
    public void adTipShowsItsPicture() {
        ToastUtils.showIV(activity);
        // The first toast shown in this test.
        Toast toast = shadowOf(app).getShownToasts().get(0);
        ImageView picture = (ImageView) toast.getView();
        assertEquals(app.getResources().getIdentifier("jm_ad_tips", "drawable", app.getPackageName()),
                shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
