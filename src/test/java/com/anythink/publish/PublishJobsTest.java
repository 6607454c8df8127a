package com.anythink.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.publish.core.api.APAdCacheInfo;
import com.anythink.publish.core.api.APAdManager;
import com.anythink.publish.core.api.APSDK;
import com.anythink.publish.core.common.MainExecutor;
import com.anythink.publish.core.preload.LocalBroadcaster;
import com.anythink.publish.core.preload.PreloadManager;
import com.anythink.publish.core.preload.PublishAdManager;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.strategy.StrategyManager;
import com.anythink.publish.nativead.api.APNativeAd;
import com.talrevo.luck.LuckFixture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.PublishApi;
import stubserver.StubServer;

/** The publish layer's jobs through APSDK / APAdManager, against the ad SDK stand-in and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Placement ids of a_test_app's strategy on the stub server. getTpPlacementId maps each one to
     * the ad SDK id that the ATStandIn calls below use.
     */
    static final String NATIVE = "p64a40bdc27c9e";
    static final String NATIVE_2 = "p648bee001d8f4";
    static final String REWARD = "p648bee00207ee";
    static final String SPLASH = "p648bee0019a75";
    /**
     * INTER and BANNER appear only in OTHER_STRATEGY, so tests that use them init OTHER_APP.
     */
    static final String INTER = "p_test_inter";
    static final String BANNER = "p_test_banner";
    /** An app whose strategy (stored on the server by the test) also has an interstitial and a banner placement. */
    static final String OTHER_APP = "a_test_other";
    /**
     * The high-price unit is format 3, the interstitial format that INTER's caches report.
     * req_pacing 30000 and ad_cache 1 drive the timed refill test.
     */
    static final String OTHER_STRATEGY = "{\"h_price_pool\":[{\"format\":3,\"pl_id\":\"b_test_hp_inter\",\"pre_load_type\":1,"
            + "\"req_pacing\":30000,\"ad_cache\":1}],\"pre_pl\":["
            + "{\"format\":3,\"pl_id\":\"b_test_inter\",\"cp_pl_id\":\"" + INTER + "\",\"launch_preload_sw\":0},"
            + "{\"format\":2,\"pl_id\":\"b_test_banner\",\"cp_pl_id\":\"" + BANNER + "\",\"launch_preload_sw\":0}]}";

    /**
     * Started once for the class, so stored strategies persist between tests. setUp puts back the
     * entries the tests rely on.
     */
    static StubServer server;
    Application app;
    Recorder recorder;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LuckFixture.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Clears every SDK singleton so that each init starts from scratch. Without this, one
        // test's strategy, caches and listeners leak into the next. Each class must keep a static
        // field named "instance", or getDeclaredField throws.
        for (Class<?> c : Arrays.asList(ConfigManager.class, StrategyManager.class, PreloadManager.class,
                PublishAdManager.class, APAdManager.class, MainExecutor.class, LocalBroadcaster.class)) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Done both before and after each test, so failLoads, delayLoads and setEcpm from one test
        // cannot reach another.
        ATStandIn.reset();
        server.store.put(PublishApi.STRATEGY_PREFIX + OTHER_APP, OTHER_STRATEGY);
        // An empty strategy for emptyStrategyFinishesAndRefusesLoads.
        server.store.put(PublishApi.STRATEGY_PREFIX + "a_test_empty", "{}");
        app = RuntimeEnvironment.getApplication();
        recorder = new Recorder();
    }

    @After
    public void tearDown() {
        ATStandIn.reset();
    }

    /**
     * Idles the main looper on every pass because the SDK posts its callbacks there. The 10 ms
     * sleep lets server and loader threads run. Fails after 40 s.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** Inits the SDK for the app as LuckHelper does and waits for the start-up preload to end. */
    void init(String appId) throws InterruptedException {
        // Set before init so that the start-up preload's first events are not missed.
        APSDK.setPreloadListener(recorder);
        APSDK.init(app, appId, "k_test");
        // Recorder notes "finished" from onFinished, which ends the start-up preload.
        await(() -> recorder.has("finished"));
    }

    Activity activity() {
        // setup() drives the activity to resumed, which the load and show calls are given.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Collects the "key" of each log broadcast. A broadcast without a key throws JSONException and
     * fails the test.
     */
    List<String> reportKeys() throws Exception {
        List<String> keys = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("anythink_log_agent".equals(intent.getAction())) {
                keys.add(new JSONObject(intent.getStringExtra("anythink_log_agent_data")).getString("key"));
            }
        }
        return keys;
    }

    @Test
    public void initFetchesStrategyAndPreloads() throws Exception {
        // NATIVE_2's ad SDK placement and the format 1 high-price unit fail with 4001, which the
        // fail and hp_fail assertions below expect.
        ATStandIn.failLoads("b648bee001d8f4", true);
        ATStandIn.failLoads("b648bee00hp001", true);
        // Registered before init, so the only source events are those of the b648bee00hp004 unit,
        // as the "source_" assertion expects.
        APAdManager.getInstance().setAdSourceStatusListenerForSplash(recorder);
        init("a_test_app");

        for (String id : Arrays.asList(NATIVE, NATIVE_2, REWARD, SPLASH)) {
            assertTrue(id, recorder.has("start:" + id));
        }
        assertTrue(recorder.has("success:" + NATIVE));
        assertTrue(recorder.has("success:" + REWARD));
        assertTrue(recorder.has("success:" + SPLASH));
        assertTrue(recorder.has("fail:" + NATIVE_2 + ":4001"));
        // In hp_ events the first field is the pool's format number and the second is the ad SDK
        // id.
        assertTrue(recorder.has("hp_start:4:b648bee00hp004"));
        assertTrue(recorder.has("hp_success:4:b648bee00hp004"));
        assertTrue(recorder.has("hp_start:1:b648bee00hp001"));
        assertTrue(recorder.has("hp_fail:1:b648bee00hp001:4001"));
        // onFinished comes after every success and failure of the start-up preload.
        assertEquals("finished", recorder.events.get(recorder.events.size() - 1));
        // Exactly one attempt followed by one fill, in that order.
        assertEquals(Arrays.asList("source_attempt:b648bee00hp004", "source_filled:b648bee00hp004"), recorder.only("source_"));
        // the high-price pool (not urgent) starts after every normal placement
        assertTrue(recorder.events.indexOf("hp_start:1:b648bee00hp001") > recorder.events.indexOf("success:" + REWARD));

        assertEquals("b648bee00207ee", APSDK.getTpPlacementId(REWARD));
        // An unknown placement gives "", not null.
        assertEquals("", APSDK.getTpPlacementId("p_unknown"));
        // Pinned to the SDK's version name, so it changes whenever the SDK does.
        assertEquals("CP_1.1.70", APSDK.getSDKVersionName());
        assertTrue(APSDK.getOriginStrategyJSON().contains("h_price_pool"));
    }

    @Test
    public void localExtrasReachTheSdkPerPlacementAndPerFormat() throws Exception {
        Map<String, Object> placementExtra = new HashMap<>();
        placementExtra.put("user_id", "u1");
        // Per-placement extra, expected on the placement's own cache.
        APSDK.setLocalExtraForPlacementId(REWARD, placementExtra);
        Map<String, Object> formatExtra = new HashMap<>();
        formatExtra.put("user_custom_data", "c1");
        // Per-format extra, expected only on the high-price cache.
        APSDK.setLocalExtraForRewardVideo(formatExtra);
        init("a_test_app");

        // Checked right after init, because the start-up preload has already filled both caches.
        APAdCacheInfo caches = APAdManager.getInstance().checkAdCachesForRewardVideo(REWARD);
        assertEquals("u1", caches.getCachesForPlacement().get(0).getLocalExtra().get("user_id"));
        assertEquals("c1", caches.getCachesForHighPrice().get(0).getLocalExtra().get("user_custom_data"));
        // The format extra is not merged into the placement's cache.
        assertNull(caches.getCachesForPlacement().get(0).getLocalExtra().get("user_custom_data"));
    }

    @Test
    public void rewardedLoadShowAndReloadAfterShow() throws Exception {
        // 9 comes back as the placement cache's ecpm below.
        ATStandIn.setEcpm("b648bee00207ee", 9);
        init("a_test_app");
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(REWARD, recorder);
        Activity activity = activity();

        // Drops the init events, so the count below starts from zero.
        recorder.events.clear();
        // the high-price cache answers at once; the placement's own load then reports to the preload listener
        APAdManager.getInstance().loadRewardVideo(activity, REWARD, recorder);
        // Two successes: one from the high-price cache answering the caller, and one from the
        // placement's own load.
        await(() -> recorder.only("success:" + REWARD).size() == 2);
        assertTrue(APAdManager.getInstance().isAdReadyForRewardVideo(REWARD));
        APAdCacheInfo caches = APAdManager.getInstance().checkAdCachesForRewardVideo(REWARD);
        assertEquals(1, caches.getCachesForHighPrice().size());
        assertEquals(9.0, caches.getCachesForPlacement().get(0).getEcpm(), 0);

        recorder.events.clear();
        APAdManager.getInstance().showRewardVideo(activity, REWARD, recorder);
        await(() -> recorder.has("closed:" + REWARD));
        // Reload events interleave with the show, so only the show events are kept.
        List<String> shown = new ArrayList<>(recorder.events);
        shown.removeIf(e -> e.startsWith("start:") || e.startsWith("success:") || e.startsWith("source_"));
        // The expected order is play_start, reward, play_end, closed. A reward reported after the
        // close would fail this.
        assertEquals(Arrays.asList("play_start:" + REWARD, "reward:" + REWARD, "play_end:" + REWARD, "closed:" + REWARD), shown);
        // adInfos keeps arrival order, so index 0 comes from play_start.
        ATAdInfo shownAd = recorder.adInfos.get(0);
        assertEquals("b648bee00207ee", shownAd.getTopOnPlacementId());
        assertEquals(ATStandIn.STAND_IN_FIRM_ID, shownAd.getNetworkFirmId());
        assertEquals(2, recorder.lastExtra.getFilledSource());
        // the shown placement ad is loaded again (pre_load_sw 1), its result going to the preload listener
        await(() -> recorder.has("success:" + REWARD));
        assertEquals(2, APAdManager.getInstance().checkAdCachesForRewardVideo(REWARD).getCachesForPlacement().size());
        assertTrue(reportKeys().containsAll(Arrays.asList("1004672", "1004673")));
    }

    @Test
    public void interstitialLoadShowWithSourceStatus() throws Exception {
        // INTER exists only in OTHER_APP's strategy.
        init(OTHER_APP);
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(INTER, recorder);
        Activity activity = activity();

        // the high-price cache answers at once; the placement's own load then reports to the preload listener
        APAdManager.getInstance().loadInterstitial(activity, INTER, recorder);
        // Two successes, as in the rewarded test: the high-price answer and the placement's own
        // load.
        await(() -> recorder.only("success:" + INTER).size() == 2);
        assertTrue(recorder.has("start:" + INTER));
        assertTrue(recorder.has("source_attempt:b_test_inter"));
        assertTrue(recorder.has("source_filled:b_test_inter"));
        assertTrue(APAdManager.getInstance().isAdReadyForInterstitial(INTER));
        assertEquals(1, APAdManager.getInstance().checkAdCachesForInterstitial(INTER).getCachesForPlacement().size());

        recorder.events.clear();
        APAdManager.getInstance().showInterstitial(activity, INTER, recorder);
        await(() -> recorder.has("closed:" + INTER));
        List<String> shown = new ArrayList<>(recorder.events);
        // hp_ and source_ events may arrive during the show and are not part of it.
        shown.removeIf(e -> e.startsWith("hp_") || e.startsWith("source_"));
        assertEquals(Arrays.asList("show:" + INTER, "video_start:" + INTER, "video_end:" + INTER, "closed:" + INTER), shown);
    }

    @Test
    public void splashLoadShowClickDismiss() throws Exception {
        init("a_test_app");
        Activity activity = activity();
        recorder.events.clear();

        // the placement's own load outlasts the fetch timeout; the caller, answered by the high-price cache, hears no timeout
        ATStandIn.delayLoads("b648bee0019a75", 60000);
        // ATStandIn holds this placement's own load for 60 s, longer than the fetch timeout.
        APAdManager.getInstance().loadSplash(activity, SPLASH, recorder);
        await(() -> {
            // Advances the looper clock 1 s per pass, so the fetch timeout can fire while the
            // caller's success is awaited.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // ":false" is the isTimeout flag of the splash onAdLoadSuccess.
            return recorder.has("splash_success:" + SPLASH + ":false") && recorder.has("success:" + SPLASH);
        });
        // The caller, already answered, must hear no timeout.
        assertFalse(recorder.has("splash_timeout:" + SPLASH));
        assertTrue(APAdManager.getInstance().isAdReadyForSplash(SPLASH));
        // Entered before showSplash, as an app would do.
        APAdManager.getInstance().entryAdScenarioForSplash(SPLASH);

        FrameLayout container = new FrameLayout(activity);
        APAdManager.getInstance().showSplash(activity, SPLASH, container, recorder);
        await(() -> recorder.has("show:" + SPLASH));
        // Child 0 is the splash view that showSplash put in the container.
        container.getChildAt(0).performClick();
        // Runs 6 s of looper time, within which the clicked splash must close.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        List<String> shown = new ArrayList<>(recorder.events);
        // Keeps only this placement's events and drops the reload's start and success.
        shown.removeIf(e -> !e.endsWith(":" + SPLASH) || e.startsWith("start:") || e.startsWith("success:"));
        assertEquals(Arrays.asList("show:" + SPLASH, "clicked:" + SPLASH, "closed:" + SPLASH), shown);
        assertTrue(reportKeys().contains("1004674"));
    }

    @Test
    public void nativeGetBindAndEvents() throws Exception {
        init("a_test_app");
        Activity activity = activity();
        APAdManager.getInstance().loadNative(activity, NATIVE, recorder);
        // Two successes, one from the high-price cache and one from the placement's own load.
        await(() -> recorder.only("success:" + NATIVE).size() == 2);
        APAdManager.getInstance().entryAdScenarioForNative(NATIVE);
        assertTrue(APAdManager.getInstance().isAdReadyForNative(NATIVE));

        APNativeAd nativeAd = APAdManager.getInstance().getNativeAd(NATIVE);
        assertNotNull(nativeAd);
        assertFalse(nativeAd.isNativeExpress());
        // The title carries the ad SDK placement id, which shows which cache the ad came from.
        assertTrue(nativeAd.getAdMaterial().getTitle().contains("b64a40bdc27c9e"));
        recorder.events.clear();
        nativeAd.setAdEventListener(recorder);
        ATNativeAdView adView = new ATNativeAdView(activity);
        View cta = new View(activity);
        View close = new View(activity);
        // Tells the ad which views act as click and close. The close event expected below comes
        // from clicking close.
        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
        prepareInfo.setClickViewList(Collections.singletonList(cta));
        prepareInfo.setCloseView(close);
        nativeAd.bindAd(adView, null, prepareInfo);
        // The impression is reported once the ad is bound.
        await(() -> recorder.has("show:" + NATIVE));
        cta.performClick();
        close.performClick();
        // Delivers the click and close callbacks posted to the main looper.
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>(recorder.events);
        shown.removeIf(e -> e.startsWith("start:") || e.startsWith("success:"));
        assertEquals(Arrays.asList("show:" + NATIVE, "clicked:" + NATIVE, "closed:" + NATIVE), shown);
        nativeAd.destroy();
    }

    @Test
    public void bannerLoadDeliversTheBanner() throws Exception {
        init(OTHER_APP);
        PublishAdManager.getInstance().loadBannerAd(activity(), BANNER, recorder);
        await(() -> recorder.has("banner_success:" + BANNER));
        // The banner loaded through PublishAdManager is also seen through APAdManager's caches.
        assertEquals(1, APAdManager.getInstance().checkAdCachesForBanner(BANNER).getCachesForPlacement().size());
    }

    @Test
    public void timedRefillLoadsTheHighPricePoolAgain() throws Exception {
        // The unit fails at init and is then allowed to fill, so a later success can only come
        // from the timer.
        ATStandIn.failLoads("b_test_hp_inter", true);
        init(OTHER_APP);
        assertTrue(recorder.has("hp_fail:3:b_test_hp_inter:4001"));
        ATStandIn.failLoads("b_test_hp_inter", false);
        // req_pacing 30000: the timer finds the pool's cache below ad_cache and loads it
        await(() -> recorder.has("hp_success:3:b_test_hp_inter"));
        // A single high-price cache, matching ad_cache 1.
        assertEquals(1, APAdManager.getInstance().checkAdCachesForInterstitial(INTER).getCachesForHighPrice().size());
    }

    @Test
    public void strategyUpdateReloadsOnlyChangedHighPriceUnits() throws Exception {
        // Only the first unit's pl_id is filled in by the format, so the splash unit is the same
        // in both strategies.
        String pool = "{\"h_price_pool\":[{\"format\":1,\"pl_id\":\"%s\",\"req_pacing\":60000},"
                + "{\"format\":4,\"pl_id\":\"b_test_hp_splash\",\"req_pacing\":60000}]}";
        server.store.put(PublishApi.STRATEGY_PREFIX + "a_test_update", String.format(pool, "b_test_hp_reward"));
        init("a_test_update");
        assertTrue(recorder.has("hp_success:4:b_test_hp_splash"));

        server.store.put(PublishApi.STRATEGY_PREFIX + "a_test_update", String.format(pool, "b_test_hp_reward_2"));
        recorder.events.clear();
        // A second init on the same app id, with no singleton reset, fetches the changed strategy.
        APSDK.init(app, "a_test_update", "k_test");
        await(() -> recorder.has("hp_success:1:b_test_hp_reward_2"));
        // The unchanged splash unit is not loaded again.
        assertFalse(recorder.has("hp_start:4:b_test_hp_splash"));
    }

    @Test
    public void loadErrors() throws Exception {
        // Before init, and given the Application instead of an Activity. The failure is asserted
        // without await, so it is reported at once.
        APAdManager.getInstance().loadRewardVideo(app, REWARD, recorder);
        assertTrue(recorder.has("fail:" + REWARD + ":10003"));

        // both the placement and its format's high-price pool fail to fill
        ATStandIn.failLoads("b648bee00207ee", true);
        ATStandIn.failLoads("b648bee00hp001", true);
        init("a_test_app");
        Activity activity = activity();
        // A placement that is not in the strategy fails with 9999.
        APAdManager.getInstance().loadRewardVideo(activity, "p_unknown", recorder);
        await(() -> recorder.has("fail:p_unknown:9999"));
        // A rewarded placement loaded as an interstitial fails with 3003.
        APAdManager.getInstance().loadInterstitial(activity, REWARD, recorder);
        await(() -> recorder.has("fail:" + REWARD + ":3003"));

        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(REWARD, recorder);
        recorder.events.clear();
        APAdManager.getInstance().loadRewardVideo(activity, REWARD, recorder);
        // The caller hears the source's 4001 once both the placement and the high-price pool fail.
        await(() -> recorder.has("fail:" + REWARD + ":4001"));
        assertTrue(recorder.has("start:" + REWARD));
        assertTrue(recorder.has("source_fail:b648bee00207ee:4001"));
        assertFalse(APAdManager.getInstance().isAdReadyForRewardVideo(REWARD));
    }

    @Test
    public void emptyStrategyFinishesAndRefusesLoads() throws Exception {
        init("a_test_empty");
        APAdManager.getInstance().loadRewardVideo(activity(), REWARD, recorder);
        // An empty strategy still reaches "finished", and loads then fail with 4004.
        await(() -> recorder.has("fail:" + REWARD + ":4004"));
    }
}
