package com.sdk.jumeng.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.JMTestBase;
import com.sdk.jumeng.topon.callback.JMADCallBack;
import com.talrevo.base.YSky;
import com.talrevo.luck.listener.OnRewordAdCallBack;
import com.talrevo.luck.listener.YResultCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.JumengApi;

/** The ad API a game calls (ADPayUtils add/show/remove), with the ad list JMSApi.setUpdateADList gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADPayUtilsTest extends JMTestBase {
    /**
     * Filled in call order by callBack, so the tests assert the exact sequence of results the game
     * saw, such as "failed:9" before "limit:3".
     */
    private final List<String> events = new ArrayList<>();
    private final JMADCallBack callBack = new JMADCallBack() {
        @Override public void onFailed(int adId) { events.add("failed:" + adId); }
        @Override public void onPlaybackLimit(int adId) { events.add("limit:" + adId); }
        @Override public void onSuccess(int adId) { events.add("success:" + adId); }
        @Override public void onClose(int adId) { events.add("close:" + adId); }
        @Override public void onClick(int adId) { events.add("click:" + adId); }
        @Override public void onComplete(int adId) { events.add("complete:" + adId); }
    };

    /** The SDK started, with this game's ad list: 1 rewarded, 2 native, 3 rewarded (used up), 4 off. */
    private void adList() {
        initialised();
        setUpdateADList();
    }

    /**
     * Ad 3 has daily_times 0, so add reports the limit. Ad 4 has on_off 0, so add reports a
     * failure, the same as an unknown id.
     */
    private void setUpdateADList() {
        JMSApi.getInstance().setUpdateADList(activity, "["
                + "{\"ad_id\":1,\"ad_type\":1,\"mPlacementId\":\"p-reward\",\"on_off\":1,\"daily_times\":5},"
                + "{\"ad_id\":2,\"ad_type\":2,\"mPlacementId\":\"p-native\",\"on_off\":1,\"daily_times\":5},"
                + "{\"ad_id\":3,\"ad_type\":1,\"mPlacementId\":\"p-reward3\",\"on_off\":1,\"daily_times\":0},"
                + "{\"ad_id\":4,\"ad_type\":1,\"mPlacementId\":\"p-off\",\"on_off\":0,\"daily_times\":5}]", null);
        // All four entries are kept, including the off and used-up ones. The refusals come later,
        // in add, not while the list is read.
        assertEquals(4, JMConstant.getInstance().getListAd().size());
    }

    private ToponPay pay(int adId) throws Exception {
        // Reads the private map of loaders. It is keyed by the ad id as a string ("1", not 1), so
        // an id that was never added gives null.
        Field list = ADPayUtils.class.getDeclaredField("pays");
        list.setAccessible(true);
        return ((Map<String, ToponPay>) list.get(ADPayUtils.getInstance())).get(String.valueOf(adId));
    }

    private static Object listener(ToponPay pay, String name) throws Exception {
        // Takes a listener straight from the loader's LuckSource by field name, so a test can fire
        // ad events without an ad playing.
        Field field = pay.luckSource.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(pay.luckSource);
    }

    /** A filled ad from the ad SDK stand-in. */
    private static ATAdInfo filled(String placementId) {
        List<ATAdInfo> ads = new ArrayList<>();
        ATStandIn.load(placementId, "RewardedVideo", new HashMap<>(), null, null, new ATStandIn.LoadResult() {
            @Override public void onLoaded(ATAdInfo adInfo) { ads.add(adInfo); }
            @Override public void onFailed(AdError error) { }
        });
        // The load reports back off this thread, so await keeps the main looper running until it
        // has.
        await(() -> !ads.isEmpty());
        return ads.get(0);
    }

    @Test
    public void addRefusesUnknownOffAndUsedUpAds() {
        adList();
        // The order matters here. 9 is not in the list, 4 is switched off and 3 has no plays left;
        // only the last one is a limit.
        ADPayUtils.getInstance().add(activity, 9, "1", 0, 0, 0, 0, callBack);
        ADPayUtils.getInstance().add(activity, 4, "1", 0, 0, 0, 0, callBack);
        ADPayUtils.getInstance().add(activity, 3, "1", 0, 0, 0, 0, callBack);
        assertEquals(List.of("failed:9", "failed:4", "limit:3"), events);
    }

    @Test
    public void adsWatchedEarlierTodayCountAgainstTheDailyLimit() {
        initialised();
        JumengApi.User user = (JumengApi.User) server.store.get("jm.user:" + JMConstant.getInstance().getSm_id());
        // Marks the server's stored count as today's, in the same date format, so it counts
        // against today's limit.
        user.watchDay = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        user.placementTimes.put("2", 5);
        setUpdateADList();
        // 5 allowed minus 5 already watched leaves 0 for ad 2. Ad 1 has no earlier plays and keeps
        // all 5.
        await(() -> ADPayUtils.getInstance().getJMItem(2).getDaily_times() == 0);
        assertEquals(5, ADPayUtils.getInstance().getJMItem(1).getDaily_times());
        ADPayUtils.getInstance().add(activity, 2, "2", 300, 200, 0, 0, callBack);
        assertEquals(List.of("limit:2"), events);
    }

    @Test
    public void aDeviceTheRiskCheckRefusesGetsNoAds() {
        adList();
        // The flag is set on the server before any show, so the risk check that a show runs finds
        // this device listed.
        server.store.put("jm.blacklist:" + JMConstant.getInstance().getSm_id(), true);
        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        ADPayUtils.getInstance().add(closing, 1, "1", 0, 0, 0, 0, callBack);
        closing.finish();
        // Shows run the risk check every few times; this host's screen is closing, so each fails.
        for (int i = 0; i < 10; i++) ADPayUtils.getInstance().show(1);
        assertEquals("failed:1", events.get(0));
        // The flag arrives asynchronously. Once YSky reports it, add refuses at once, with no show
        // needed.
        await(YSky::isBlacklist);
        events.clear();
        ADPayUtils.getInstance().add(activity, 1, "1", 0, 0, 0, 0, callBack);
        assertEquals(List.of("failed:1"), events);
    }

    @Test
    public void showPlacesTheNativeBoxThenTheLoadStopsAtLuckSourcesHiddenTypeIds() {
        adList();
        ADPayUtils.getInstance().add(activity, 2, "2", 300, 200, 10, 20, callBack);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // LuckSource decodes its ad type ids from hidden strings, which this project can't open.
        Exception stop = assertThrows(Exception.class, () -> ADPayUtils.getInstance().show(2));
        // Checks where the exception came from, so a stop anywhere else fails the test instead of
        // passing it.
        assertTrue(java.util.Arrays.toString(stop.getStackTrace()).contains("XAESEncrypt.decode"));
        // The native box is added before the load stops, so it stays as the last child of the
        // content view.
        FrameLayout box = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(before + 1, content.getChildCount());
        assertEquals(300, box.getLayoutParams().width);
        assertEquals(200, box.getLayoutParams().height);
        assertEquals(10f, box.getX(), 0);
        assertEquals(20f, box.getY(), 0);
    }

    @Test
    public void aRewardedAdsResultsReachTheGameTheCountsAndTheServer() throws Exception {
        adList();
        ADPayUtils.getInstance().add(activity, 1, "1", 0, 0, 0, 0, callBack);
        ToponPay pay = pay(1);
        OnRewordAdCallBack reward = (OnRewordAdCallBack) listener(pay, "mAPRewardVideoListener");
        ATAdInfo ad = filled("p-reward");
        reward.onRewardedVideoAdPlayStart("p-reward", ad, new APExtraInfo());
        reward.onReward("p-reward", ad, new APExtraInfo());
        reward.onRewardedVideoAdClosed("p-reward", ad, new APExtraInfo());
        // Idles the main looper once, so callbacks already posted reach events before the
        // assertions.
        await(() -> true);
        assertEquals(List.of("success:1", "complete:1", "close:1"), events);
        assertEquals(1, JMConstant.getInstance().rewardedvideo_total);
        // One reward took one play from ad 1's 5.
        assertEquals(4, ADPayUtils.getInstance().getJMItem(1).getDaily_times());
        // The server took the count, whose encrypted copy (the Data header) matched it.
        JumengApi.User user = (JumengApi.User) server.store.get("jm.user:" + JMConstant.getInstance().getSm_id());
        // The server update is asynchronous. "1" is the ad id as the server keys it.
        await(() -> user.placementTimes.getOrDefault("1", 0) == 1);
        assertEquals(1, (int) user.watchByType.get("incentiveVideoValue"));
        // Closed: later events of that ad no longer reach the game.
        reward.onReward("p-reward", ad, new APExtraInfo());
        assertEquals(3, events.size());
    }

    @Test
    public void aFailedLoadAndARemovedAdEndTheirCallbacks() throws Exception {
        adList();
        ADPayUtils.getInstance().add(activity, 1, "1", 0, 0, 0, 0, callBack);
        YResultCallBack result = (YResultCallBack) listener(pay(1), "yResultCallBack");
        // A load failure ends ad 1 with "failed:1". The second add then sets up a loader for the
        // same id again.
        result.onFail(null, null);
        assertEquals(List.of("failed:1"), events);
        ADPayUtils.getInstance().add(activity, 1, "1", 0, 0, 0, 0, callBack);
        OnRewordAdCallBack reward = (OnRewordAdCallBack) listener(pay(1), "mAPRewardVideoListener");
        // After remove, events from the listener taken before it must not reach the game, so
        // events stays unchanged.
        ADPayUtils.getInstance().remove(1);
        reward.onRewardedVideoAdPlayStart("p-reward", filled("p-reward"), new APExtraInfo());
        assertEquals(List.of("failed:1"), events);
    }
}
