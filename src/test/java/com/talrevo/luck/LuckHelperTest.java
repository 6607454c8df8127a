package com.talrevo.luck;

import static com.talrevo.luck.LuckFixture.analytics;
import static com.talrevo.luck.LuckFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APAdPreloadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.anythink.publish.core.api.APExtraInfo;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.talrevo.base.YSky;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.luck.listener.YSourceCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** LuckHelper's calls besides init and the preload listener of the screen's start. */
@RunWith(RobolectricTestRunner.class)
public class LuckHelperTest extends LuckFixture {
    /**
     * These are the publish layer's placement ids; the same three are used in preloadAd below.
     */
    static final String NATIVE = "p64a40bdc27c9e";
    static final String REWARD = "p648bee00207ee";
    static final String SPLASH = "p648bee0019a75";
    Activity activity;
    /**
     * Set by the preload listener's onFinished; initAds waits on it.
     */
    final AtomicBoolean finished = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        // The test drives LuckHelper from a bare Activity, not from MainActivity.
        LuckFixture.startAppOnly();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** LuckHelper.init as the screen calls it, until the start-up preload ends. */
    private void initAds() {
        // The listener is set before init, so an onFinished that comes early is not missed.
        LuckHelper.INSTANCE.setPreloadListener(new APAdPreloadListener() {
            @Override public void onAdLoadStart(String id, APExtraInfo info) {}
            @Override public void onAdLoadSuccess(String id, APExtraInfo info) {}
            @Override public void onAdLoadFail(String id, AdError error, APExtraInfo info) {}
            @Override public void onHighPriceAdLoadStart(String id, String tpId, APExtraInfo info) {}
            @Override public void onHighPriceAdLoadSuccess(String id, String tpId, APExtraInfo info) {}
            @Override public void onHighPriceAdLoadFail(String id, String tpId, AdError error, APExtraInfo info) {}
            @Override public void onFinished() { finished.set(true); }
        });
        LuckHelper.init(activity, "YOUR_APP_ID", "YOUR_APP_KEY");
        await(finished::get);
    }

    private static APExtraInfo format(String format) {
        APExtraInfo info = new APExtraInfo();
        info.setFormat(format);
        return info;
    }

    @Test
    public void cacheLookupsGiveTheFirstCachedAdOfTheFormat() {
        initAds();
        // The format codes are "0" for native and "1" for rewarded video, as the assertions check.
        // A format with nothing cached, such as "9", gives null.
        ATAdInfo nativeAd = LuckHelper.INSTANCE.getAdInfoForPlacement(NATIVE, format("0"));
        assertEquals(LuckHelper.getTpPlacementId(NATIVE), nativeAd.getTopOnPlacementId());
        assertEquals("Native", nativeAd.getTopOnAdFormat());
        ATAdInfo highPrice = LuckHelper.INSTANCE.getAdInfoForHighPrice(REWARD, format("1"));
        // The high-price lookup answers with the high-price placement's own id.
        assertEquals("b648bee00hp001", highPrice.getTopOnPlacementId());
        assertNull(LuckHelper.INSTANCE.getAdInfoForPlacement(NATIVE, format("9")));
    }

    @Test
    public void statusListenersHearThePreloadAndTheBestEcpmIsReportedOnce() {
        // The list is thread-safe because callbacks may arrive on background threads while the
        // test thread reads it.
        List<String> heard = new CopyOnWriteArrayList<>();
        YSourceCallBack callBack = new YSourceCallBack() {
            @Override public void onAdSourceLoadFilled(YATAdInfo adInfo) {
                heard.add(adInfo.getLuckId() + " " + adInfo.getTopOnAdFormat());
            }
        };
        // Both listeners are registered before initAds, so they hear the start-up preload's fills.
        LuckHelper.setAdSourceStatusListenerForPlacementId(new ArrayList<>(Arrays.asList(NATIVE)), callBack);
        LuckHelper.setAdSourceStatusListenerForFormat(callBack);
        initAds();
        assertTrue(heard.toString(), heard.contains(NATIVE + " Native"));
        // This only matches an entry whose luck id is empty, as fills heard through the
        // format-wide listener carry none.
        assertTrue(heard.toString(), heard.contains(" RewardedVideo"));
        assertNotNull(LuckHelper.getAtAdInfo());
        // The best ecpm is kept by LuckHelper and reported to YSky; the two must be equal, with a
        // delta of 0.
        assertEquals(LuckHelper.getAtAdInfo().getEcpm(), YSky.getFirstEcpm(), 0);
        assertTrue(analytics().contains("track ad_preload"));
    }

    @Test
    public void customMapReachesThePublishLayer() {
        Map<String, Object> custom = new HashMap<>();
        custom.put("channel", "xxl");
        custom.put("user_number", "42");
        // Needs no initAds: the custom map reaches ConfigManager without LuckHelper.init.
        LuckHelper.initCustomMap(custom);
        assertEquals("xxl", ConfigManager.getInstance().getCustomMap().get("channel"));
        assertEquals("42", ConfigManager.getInstance().getCustomMap().get("user_number"));
    }

    @Test
    public void preloadAdLoadsEachPlacementByItsTypeAndTracksTheFill() {
        initAds();
        List<String> filled = new CopyOnWriteArrayList<>();
        Map<String, LuckTypeId> placements = new HashMap<>();
        placements.put(NATIVE, LuckTypeId.NATIVE);
        placements.put(REWARD, LuckTypeId.REWARD);
        placements.put(SPLASH, LuckTypeId.SPLASH);
        LuckHelper.INSTANCE.preloadAd(activity, placements, new APAdSourceStatusListener() {
            @Override public void onAdSourceBiddingAttempt(ATAdInfo info, APExtraInfo extra) {}
            @Override public void onAdSourceBiddingFilled(ATAdInfo info, APExtraInfo extra) {}
            @Override public void onAdSourceBiddingFail(ATAdInfo info, AdError error, APExtraInfo extra) {}
            @Override public void onAdSourceAttempt(ATAdInfo info, APExtraInfo extra) {}
            @Override public void onAdSourceLoadFilled(ATAdInfo info, APExtraInfo extra) { filled.add(info.getTopOnAdFormat()); }
            @Override public void onAdSourceLoadFail(ATAdInfo info, AdError error, APExtraInfo extra) {}
        });
        // n matches split the text into n + 1 pieces, since the text ends in a newline. So > 3
        // means at least three events from this page, one per placement.
        await(() -> analytics().split("\"ad_page\":\"Activity\"").length > 3);
        assertTrue(analytics().contains("\"ad_physical_id\":\"" + SPLASH + "\""));
    }
}
