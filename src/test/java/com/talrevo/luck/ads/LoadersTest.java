package com.talrevo.luck.ads;

import static com.talrevo.luck.LuckFixture.analytics;
import static com.talrevo.luck.LuckFixture.await;
import static com.talrevo.luck.LuckFixture.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATStandIn;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YBean;
import com.talrevo.luck.Events;
import com.talrevo.luck.LuckFixture;
import com.talrevo.luck.R;
import com.talrevo.luck.ads.custom.YTOAPANative;
import com.talrevo.luck.ads.custom.YTOAPARewardVideo;
import com.talrevo.luck.ads.custom.YTOAPASplash;
import com.talrevo.luck.ads.custom.YTOAPAVideo;
import com.talrevo.luck.ads.standard.YTOBanner;
import com.talrevo.luck.ads.standard.YTONative;
import com.talrevo.luck.ads.standard.YTORewardVideo;
import com.talrevo.luck.ads.standard.YTOSplash;
import com.talrevo.luck.listener.YBaseParams;
import com.talrevo.luck.main.MainActivity;
import com.talrevo.luck.na_and_vi.YTOVideo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.PublishApi;

/**
 * The eight loaders LuckSource creates, each handed a request as LuckSource hands it (the same
 * setter chain, then onLoad), through the publish layer (custom family) or straight through the ad
 * SDK stand-in (standard family) to their events, show and recycle. LuckSource itself picks them by
 * type ids the code keeps hidden, so the screen can't reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest extends LuckFixture {
    /**
     * These must match the cp_pl_id values in STRATEGY.
     */
    static final String NATIVE = "p64a40bdc27c9e";
    static final String REWARD = "p648bee00207ee";
    static final String SPLASH = "p648bee0019a75";
    static final String INTER = "p648bee00inter";
    /** The screen's app id, whose publish strategy (stored on stubs/server) holds the four formats. */
    static final String STRATEGY = "{\"pre_pl\":["
            + "{\"format\":0,\"pl_id\":\"b64a40bdc27c9e\",\"cp_pl_id\":\"" + NATIVE + "\",\"pre_load_sw\":1},"
            + "{\"format\":1,\"pl_id\":\"b648bee00207ee\",\"cp_pl_id\":\"" + REWARD + "\",\"pre_load_sw\":1},"
            + "{\"format\":4,\"pl_id\":\"b648bee0019a75\",\"cp_pl_id\":\"" + SPLASH + "\",\"pre_load_sw\":1},"
            + "{\"format\":3,\"pl_id\":\"b648bee00inter\",\"cp_pl_id\":\"" + INTER + "\",\"pre_load_sw\":1}],"
            + "\"pre_load_timeout\":10000,\"app_timeout\":1800000}";
    MainActivity activity;
    ViewGroup fm;
    Events events = new Events();

    @BeforeClass
    public static void storeStrategy() {
        // JUnit runs the superclass's @BeforeClass first, so the server exists here. The strategy
        // is stored before any test starts the app.
        server.store.put(PublishApi.STRATEGY_PREFIX + "YOUR_APP_ID", STRATEGY);
    }

    @Before
    public void setUp() throws Exception {
        activity = LuckFixture.startApp().get();
        fm = activity.findViewById(R.id.fm);
        // Waits for the start-up preload's best-ecpm line, then clears the log, so analytics()
        // holds only this test's events.
        await(() -> logs().contains("最高ecpm为="));
        ShadowLog.clear();
    }

    /** LuckSource.requestCustomSource's setter chain, then onLoad. */
    private <T extends YBaseParams> T custom(T loader, ViewGroup viewGroup, LuckTypeId type, String luckId) {
        Map<String, Object> custom = new HashMap<>();
        custom.put("channel", "xxx");
        // The order follows LuckSource. onLoad comes last, once every field is set.
        loader.setActivity(activity).setViewGroup(viewGroup).setCustomMap(custom).setYBean(new YBean(type, luckId))
                .setLuckId(luckId).setLuckTypeId(type.id).setYPostListener(events).setFromPage("11123")
                .setType(0).setStatus(0).onLoad();
        return loader;
    }

    /** LuckSource.requestStandardSource's setter chain, then onLoad. */
    private <T extends YBaseParams> T standard(T loader, ViewGroup viewGroup, LuckTypeId type, String luckId) {
        // The standard family is handed no custom map and no from-page.
        loader.setActivity(activity).setViewGroup(viewGroup).setYBean(new YBean(type, luckId)).setLuckId(luckId)
                .setLuckTypeId(type.id).setYPostListener(events).setType(0).setStatus(0).onLoad();
        return loader;
    }

    private void awaitEvent(String event) {
        await(() -> events.has(event));
    }

    private void passTime(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void customNativeShowsTheSelfRenderedAdInTheContainerAndClosesIt() {
        YTOAPANative loader = custom(new YTOAPANative(), fm, LuckTypeId.NATIVE, NATIVE);
        awaitEvent("onAdImpressed " + NATIVE);
        // onRequest must be the first event a custom load sends.
        assertEquals("onRequest " + NATIVE, events.list.get(0));
        assertTrue(analytics().contains("track ad_show_success"));
        fm.findViewById(R.id.custom_t_btn).performClick();
        awaitEvent("onAdClicked " + NATIVE);
        fm.findViewById(R.id.custom_g_dislike).performClick();
        awaitEvent("onAdClose " + NATIVE);
        loader.onRecycle();
        // After recycling, the container's first child stays but holds no views.
        assertEquals(0, ((ViewGroup) fm.getChildAt(0)).getChildCount());
    }

    @Test
    public void customRewardVideoPlaysAndRewards() {
        // Reward and interstitial ads take no container.
        custom(new YTOAPARewardVideo(), null, LuckTypeId.REWARD, REWARD);
        awaitEvent("onRewardComplete " + REWARD);
        assertTrue(events.list.toString(), events.has("onRewardedVideoAdPlayStart " + REWARD));
        assertTrue(events.has("onReward " + REWARD));
        assertTrue(analytics().contains("track ad_complete"));
        // The server-side reward callback's data goes with the rewarded-video requests.
        assertEquals("test2,xxl,1.0.2", ConfigManager.getInstance().getFormatParams("1").get("user_custom_data"));
    }

    @Test
    public void customSplashShowsInTheContainerThenIsDismissed() {
        custom(new YTOAPASplash(), fm, LuckTypeId.SPLASH, SPLASH);
        // The splash's timed steps run on the main looper, so time is passed by hand: 6 s before
        // the show and 6 s more before the dismiss.
        passTime(6);
        awaitEvent("onAdShow " + SPLASH);
        passTime(6);
        awaitEvent("onAdDismiss " + SPLASH);
    }

    @Test
    public void customInterstitialShowsAndCloses() {
        custom(new YTOAPAVideo(), null, LuckTypeId.INSERT, INTER);
        awaitEvent("onInterstitialAdClose " + INTER);
        assertTrue(events.list.toString(), events.has("onInterstitialAdShow " + INTER));
    }

    private void awaitFail() {
        await(() -> events.list.stream().anyMatch(e -> e.startsWith("onFail ")));
    }

    /** A preload of luckId that fails, then a normal load on the same loader. */
    private void failedPreloadThenLoad(YBaseParams loader, String luckId, Runnable preload) {
        // Every load of this id fails until failing is turned off, so the preload ends in onFail.
        ATStandIn.failLoads(luckId, true);
        preload.run();
        awaitFail();
        // Failing is turned off and the events are cleared before the normal load, so the awaited
        // event can only come from that load.
        ATStandIn.failLoads(luckId, false);
        events.list.clear();
        loader.onLoad();
    }

    @Test
    public void standardNativeLoadsAndShowsTheSelfRenderedAd() {
        YTONative loader = standard(new YTONative(), fm, LuckTypeId.NATIVE, NATIVE);
        awaitEvent("onAdShow " + NATIVE);
        assertTrue(events.list.toString(), events.has("onAdLoadSuccess " + NATIVE));
        fm.findViewById(R.id.custom_t_btn).performClick();
        awaitEvent("onAdClick " + NATIVE);

        // After a preload, a normal load shows the ad it brings.
        failedPreloadThenLoad(loader, NATIVE, loader::preload);
        awaitEvent("onAdShow " + NATIVE);
    }

    @Test
    public void standardRewardVideoLoadsPlaysAndRewards() {
        YTORewardVideo loader = standard(new YTORewardVideo(), null, LuckTypeId.REWARD, REWARD);
        awaitEvent("onAdDismiss " + REWARD);
        assertTrue(events.list.toString(), events.has("onRewardComplete " + REWARD));
        assertTrue(events.has("onAdShow " + REWARD));

        // The next ad from the same object, closed before its end, earns nothing.
        ATStandIn.closeEarly(REWARD, true);
        events.list.clear();
        loader.onLoad();
        awaitEvent("onAdDismiss " + REWARD);
        // Only the onReward events are compared: exactly one onRewardNoComplete and no
        // onRewardComplete.
        assertEquals("[onRewardNoComplete " + REWARD + "]", events.list.stream().filter(e -> e.startsWith("onReward")).collect(Collectors.toList()).toString());

        // After a preload, a normal load shows the ad it brings.
        failedPreloadThenLoad(loader, REWARD, loader::preload);
        awaitEvent("onAdDismiss " + REWARD);
    }

    @Test
    public void standardBannerLoadsAgainAfterAFailureAndWhileShown() {
        String banner = "p_test_banner";
        ATStandIn.failLoads(banner, true);
        YTOBanner loader = standard(new YTOBanner(), fm, LuckTypeId.OTHER, banner);
        awaitFail();
        // A failed banner load leaves the container empty.
        assertEquals(0, fm.getChildCount());
        ATStandIn.failLoads(banner, false);
        loader.onLoad();
        awaitEvent("onAdShow " + banner);
        events.list.clear();
        // A second load while the banner shows must succeed with no failure and leave a single
        // view in the container.
        loader.onLoad();
        awaitEvent("onAdLoadSuccess " + banner);
        assertFalse(events.list.toString(), events.list.stream().anyMatch(e -> e.startsWith("onFail ")));
        assertEquals(1, fm.getChildCount());
    }

    @Test
    public void standardInterstitialLoadsShowsAndCloses() {
        standard(new YTOVideo(), null, LuckTypeId.INSERT, INTER);
        awaitEvent("onAdDismiss " + INTER);
        assertTrue(events.list.toString(), events.has("onAdShow " + INTER));
    }

    @Test
    public void standardSplashLoadsShowsInTheContainerThenIsDismissed() {
        standard(new YTOSplash(), fm, LuckTypeId.SPLASH, SPLASH);
        awaitEvent("onAdShow " + SPLASH);
        assertTrue(events.list.toString(), events.has("onAdLoadSuccess " + SPLASH));
        passTime(6);
        awaitEvent("onAdDismiss " + SPLASH);
        // The dismissed splash leaves the container empty.
        assertEquals(0, fm.getChildCount());
    }
}
