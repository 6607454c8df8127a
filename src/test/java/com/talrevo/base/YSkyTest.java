package com.talrevo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.talrevo.base.data.YConfig;
import com.talrevo.luck.LuckFixture;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.ext.XResult;
import com.talrevo.base.mode.GamePass;
import com.talrevo.base.mode.RechargeTypeId;
import com.talrevo.base.mode.UserCashOut;
import com.talrevo.base.mode.YConfigs;
import com.talrevo.base.mode.YConsumption;
import com.talrevo.base.mode.YLuckRelevantEntry;
import com.talrevo.base.mode.YRecharge;
import com.talrevo.base.yok.YOkCallBack;
import com.talrevo.base.yok.YSwitchCallBack;
import com.talrevo.base.yok.YTrackTagCallBack;
import com.talrevo.base.yuts.YMmkvUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The base layer's jobs as the app calls them, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class YSkyTest {
    /**
     * The storage key that init reads a cached OAID from. Writing it before init makes a run start
     * with an OAID already known.
     */
    private static final String OAID_KEY = "rT8gVjhtUHNr2pvVPRmDqQ==";
    private Application app;
    private StubServer server;
    /**
     * compareAndSet keeps only the first answer, so a later callback from the same init cannot
     * overwrite it.
     */
    private final AtomicReference<JSONObject> registered = new AtomicReference<>();
    private final AtomicReference<String> initError = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LuckFixture.startServer();
        // A new process: the init steps have not run yet.
        JLJZConstant.getInstance().initAppStartOnceTrack = false;
        // Clears what the previous test left behind before deviceThatRanBefore sets up this test's
        // device.
        LuckFixture.endProcess();
        LuckFixture.deviceThatRanBefore();
    }

    @After
    public void tearDown() {
        server.stop();
        // The process ends: the next test's start (the manifest's app.onCreate) begins anew.
        LuckFixture.endProcess();
    }

    private YConfigs configs() {
        YConfigs configs = new YConfigs(app, "test2");
        configs.setAppPackage(app.getPackageName());
        configs.setAppVersion("1.0.2");
        configs.setAppChannel("xxl");
        configs.setUserId("userId");
        configs.setSmKey("sm-key");
        configs.setTDappKey("td-key");
        configs.setTDappName("cucumber_and");
        configs.setTDPartnerCode("td-partner");
        configs.setEnv(2);
        configs.setLogDebug(true);
        configs.setBuglyAppId("bugly-app");
        return configs;
    }

    private void init() {
        YSky.init(configs(), new XCallback() {
            @Override
            public void successful(JSONObject registerId) {
                registered.compareAndSet(null, registerId);
            }

            @Override
            public void error(String info) {
                initError.compareAndSet(null, info);
            }
        });
    }

    private void initAndWait() {
        init();
        await(() -> registered.get() != null || initError.get() != null);
        assertNull(initError.get());
    }

    /** Runs the main looper until {@code done}, while the background threads work. */
    private static void await(BooleanSupplier done) {
        // Each wait is capped at 20 seconds. Every round idles the main looper, then sleeps 20 ms
        // so background threads can post their results.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Callbacks posted to the main thread run only when the looper is idled here. Without
            // this, await would always run out its 20 s.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String analyticsLog() {
        StringBuilder log = new StringBuilder();
        // Only messages under the analytics tag are kept, one per line, which is why the regexes
        // below use (?s).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JuliangAnalytics")) log.append(item.msg).append('\n');
        return log.toString();
    }

    @Test
    public void initSetsUpIdsAndRegistersTheDevice() throws Exception {
        initAndWait();
        JSONObject answer = registered.get();
        assertEquals(answer.getString("fid"), YSky.getRegisterId());
        assertTrue(answer.has("id_a") && answer.has("id_b"));
        assertEquals(32, YSky.getFingerprint().length());
        assertFalse(YSky.getOaid().isEmpty());
        assertFalse(YSky.getTdId().isEmpty());
        assertTrue(JLJZConstant.getInstance().isSm_init());
        @SuppressWarnings("unchecked")
        Map<String, Object> device = (Map<String, Object>) server.store.get("device:" + YSky.getFingerprint());
        assertEquals(YSky.getSMId(), device.get("sm_id"));
        assertEquals(YSky.getTdId(), device.get("td_id"));
        assertEquals(YSky.getOaid(), device.get("oaid"));
        assertFalse(((String) device.get("ua")).isEmpty());
        assertTrue(YConfig.getInstance().exitConfig());
        // app_start is logged after registration, so the test waits for it before checking the fid
        // it carries.
        await(() -> analyticsLog().contains("track app_start"));
        assertTrue(analyticsLog().contains("\"fid\":\"" + YSky.getRegisterId() + "\""));
    }

    @Test
    public void aSecondInitInOneProcessAnswersOnce() {
        initAndWait();
        List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        // The count is taken before the second init, so only that init's registration is measured.
        long analyticsStarts = registrations();
        YSky.init(configs(), new XCallback() {
            @Override
            public void successful(JSONObject registerId) {
                answers.add(registerId);
            }

            @Override
            public void error(String info) {
                answers.add(info);
            }
        });
        // Its fingerprint, Tongdun and OAID steps end within init (the first init stored their ids):
        // the first of them registers, the others find this init answered.
        assertEquals(analyticsStarts + 1, registrations());
        await(() -> !answers.isEmpty());
        // Exactly one answer, even though three steps finish. A second answer would mean the
        // callback fired twice.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof JSONObject);
    }

    /** How often an init has set up analytics and registered the device. */
    private static long registrations() {
        // Counts this message across all tags. Each init that sets up analytics logs it once.
        return ShadowLog.getLogs().stream().filter(item -> item.msg.contains("数据埋点开始初始化")).count();
    }

    @Test
    public void gettersTheAppLogsGiveWhatInitStoredAndFetched() {
        YMmkvUtils.set(OAID_KEY, "oaid-1"); // the OAID cached by an earlier run
        // The server's click record for that OAID. Its aid, adxId and platform come back through
        // the ad plan getters.
        server.store.put("click:oaid-1", Map.of("aid", "plan-7", "adxId", "adx-3", "platform", "csj"));
        initAndWait();
        // The ad plan is fetched after init answers, so the test waits for it separately.
        await(() -> !YSky.getAdPlan().isEmpty());
        assertEquals("plan-7", YSky.getAdPlan());
        assertEquals("adx-3", YSky.getAdXId());
        assertEquals("csj", YSky.getAdPlatformId());
        assertEquals("oaid-1", YSky.getOaid());
        assertEquals("xxl", YSky.getCnl());
        assertEquals("test2", YSky.getAppSource());
        assertEquals("1.0.2", YSky.getVersion());
        assertEquals("1.0", YSky.getSDK_Version(app));
        assertFalse(YSky.getSMId().isEmpty());
    }

    @Test
    public void initFailsWhereTheDeviceHasNoOaid() {
        // This manufacturer gets no OAID, so init fails before any device record is written.
        ShadowBuild.setManufacturer("unknown-maker");
        init();
        await(() -> initError.get() != null);
        assertEquals("OAID初始化失败", initError.get());
        assertNull(registered.get());
        // No "device:" key means the device was never registered.
        assertTrue(server.store.keySet().stream().noneMatch(k -> k.startsWith("device:")));
    }

    @Test
    public void initFailsWhenTheServerIsDown() {
        server.stop();
        init();
        await(() -> initError.get() != null);
        assertTrue(initError.get(), initError.get().contains("ConnectException"));
        // A failed registration leaves the register id as an empty string, not null.
        assertEquals("", YSky.getRegisterId());
    }

    @Test
    public void isAdPlanAnswersFromTheAdPlanOfTheDevice() {
        YMmkvUtils.set(OAID_KEY, "oaid-2");
        server.store.put("click:oaid-2", Map.of("aid", "plan-1", "adxId", "a", "platform", "p"));
        initAndWait();
        List<String> calls = new ArrayList<>();
        YOkCallBack callBack = new YOkCallBack() {
            @Override public void onSuccess(String json) { calls.add("onSuccess"); }
            @Override public void onFail(String msg) { calls.add("onFail " + msg); }
            @Override public void success() { calls.add("success"); }
            @Override public void error() { calls.add("error"); }
            @Override public void finish() { calls.add("finish"); }
        };
        YSky.isAdPlan(callBack);
        await(() -> calls.contains("finish"));
        // For a device with an ad plan the calls come in this order: onSuccess, success, then
        // finish.
        assertEquals(List.of("onSuccess", "success", "finish"), calls);

        server.store.remove("click:oaid-2");
        calls.clear();
        YSky.isAdPlan(callBack);
        await(() -> calls.contains("finish"));
        // Without a click record the plan check gives error as its second call.
        assertEquals("error", calls.get(1));

        server.stop();
        calls.clear();
        YSky.isAdPlan(callBack);
        await(() -> calls.contains("finish"));
        // With the server down, the first call carries the exception text, so that call shows the
        // connection failure.
        assertTrue(calls.get(0), calls.get(0).contains("ConnectException"));
    }

    @Test
    public void initDeviceIdGivesTheFingerprintAndOaid() {
        initAndWait();
        AtomicReference<String[]> ids = new AtomicReference<>();
        YSky.initDeviceId(app, new XResult() {
            @Override
            public void deviceId(String deviceId, String oaid) {
                ids.set(new String[]{deviceId, oaid});
            }
        });
        await(() -> ids.get() != null);
        assertEquals(YSky.getFingerprint(), ids.get()[0]);
        assertEquals(YSky.getOaid(), ids.get()[1]);
    }

    @Test
    public void trackingCallsReachAnalyticsWithTheirValues() {
        initAndWait();
        YSky.trackRecharge(new YRecharge("0.01", RechargeTypeId.ALIPAY, "", "", "", "", "", "", "", ""));
        YSky.tracConsumption(new YConsumption("0.02", "act", "desc", "biz", "", "", "", ""));
        YSky.trackUserCashOut(new UserCashOut("0.03", "cash", "d", "2", "b"));
        YSky.trackGamePass(new GamePass(4, 1, "99"));
        YSky.trackUsageDuration();
        // Pausing and stopping an activity sends the app to the background. The ta_app_end check
        // below depends on this.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        YSky.tracPageShow("home");
        YSky.tracPageViewShow("home", "banner");
        YSky.tracPageViewClick("home", "banner", "close");
        String log = analyticsLog();
        // (?s) lets .* cross lines, so each event's fields can appear anywhere after its name in
        // the log.
        assertTrue(log, log.matches("(?s).*track recharge .*\"amount\":\"0.01\".*\"pay_channel\":\"ALIPAY\".*"));
        assertTrue(log, log.matches("(?s).*track consume .*\"amount\":\"0.02\".*\"biz_id\":\"biz\".*"));
        assertTrue(log, log.matches("(?s).*track user_cash_out .*\"amount\":\"0.03\".*\"fin_cnt\":\"2\".*"));
        assertTrue(log, log.matches("(?s).*track game_pass .*\"game_level\":4.*\"stay_time\":\"99\".*"));
        assertTrue(log, log.matches("(?s).*track ta_app_end .*\"#duration\":.*"));
        assertTrue(log, log.matches("(?s).*track page_show .*\"page\":\"home\".*\"event_cd\":\"900201\".*"));
        assertTrue(log, log.matches("(?s).*track view_show .*\"view\":\"banner\".*"));
        assertTrue(log, log.matches("(?s).*track view_click .*\"sub_view\":\"close\".*"));
    }

    @Test
    public void reqYSwitchOpensTheSealedSwitchConfig() {
        initAndWait();
        server.store.put("switch:ssl", Map.of("realName", 1, "protocolStatus", 0, "applyAuth", 2, "channelSwitchStatus", 1));
        AtomicReference<Object> answer = new AtomicReference<>();
        YSwitchCallBack callBack = new YSwitchCallBack() {
            @Override public void success(YLuckRelevantEntry entry) { answer.set(entry); }
            @Override public void error() { answer.set("error"); }
        };
        // The switch record is stored under "switch:ssl", which matches the "ssl" passed here.
        JLJZApi.getInstance().reqYSwitch(app, "pazl", "ssl", "4.5.1", 1, 64, callBack);
        await(() -> answer.get() != null);
        YLuckRelevantEntry entry = (YLuckRelevantEntry) answer.get();
        assertEquals(1, entry.getChannelSwitchReview().getRealName());
        assertEquals(0, entry.getChannelSwitchReview().getProtocolStatus());
        assertEquals(2, entry.getChannelSwitchReview().getApplyAuth());
        assertEquals(1, entry.getChannelSwitchReview().getChannelSwitchStatus());

        server.stop();
        answer.set(null);
        JLJZApi.getInstance().reqYSwitch(app, "pazl", "ssl", "4.5.1", 1, 64, callBack);
        await(() -> answer.get() != null);
        // With the server down the answer is error(), which carries no message.
        assertEquals("error", answer.get());
    }

    @Test
    public void getTrackTagsStoresTheDeviceTags() {
        initAndWait();
        server.store.put("tags:" + YSky.getFingerprint(), Map.of("hasTagApp", 1, "noTagDesktop", 2));
        AtomicReference<Object> answer = new AtomicReference<>();
        YTrackTagCallBack callBack = new YTrackTagCallBack() {
            @Override public void success(JSONObject array) { answer.set(array); }
            @Override public void error(String m) { answer.set("error " + m); }
        };
        JLJZApi.getInstance().getTrackTags(callBack);
        await(() -> answer.get() != null);
        // optString with a null default returns null only when the key is missing.
        assertNotNull(((JSONObject) answer.get()).optString("hasTagApp", null));
        assertEquals(1, YConfig.getInstance().getHasTagApp());
        assertEquals(2, YConfig.getInstance().getNoTagDesktop());
        // isMarker is not among the stored tags. Its value of 1 comes from the device being
        // registered.
        assertEquals(1, YConfig.getInstance().getIsMarker()); // a registered device

        server.stop();
        answer.set(null);
        JLJZApi.getInstance().getTrackTags(callBack);
        await(() -> answer.get() != null);
        assertTrue(answer.get().toString(), answer.get().toString().contains("ConnectException"));
    }
}
