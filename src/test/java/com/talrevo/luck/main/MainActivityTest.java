package com.talrevo.luck.main;

import static com.talrevo.luck.LuckFixture.analytics;
import static com.talrevo.luck.LuckFixture.await;
import static com.talrevo.luck.LuckFixture.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talrevo.base.YSky;
import com.talrevo.luck.LuckFixture;
import com.talrevo.luck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import javax.crypto.BadPaddingException;

/** The app's start and the screen's buttons, clicked as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends LuckFixture {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = LuckFixture.startApp();
        activity = controller.get();
        // The screen's start-up preload ends (LuckHelper's preload listener logs the best eCPM).
        await(() -> logs().contains("最高ecpm为="));
    }

    /** Clicks a button and returns the text of the toast it showed. */
    private String click(int id) {
        // The toast count is taken before the click, so the wait below ends only on a toast shown
        // by this click, not one left over from setUp or an earlier click.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        return LuckFixture.textOf(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void startRegistersTheDeviceThenTheScreenInitsAdsAndFetchesTagsAndConfig() {
        assertTrue(logs().contains("注册ID： " + YSky.getRegisterId()));
        assertTrue(logs().contains("渠道ID： xxl"));
        assertTrue(logs().contains("SourceID： test2"));
        assertTrue(logs().contains("APP版本： 1.0.2"));
        // LuckHelper.init -> publish init (strategy of stubs/server) -> start-up preload, reported
        // by LuckHelper's preload listener, which also ends it (setUp waited for that).
        assertTrue(analytics().contains("track ad_start"));
        assertTrue(analytics().contains("\"ad_physical_id\":\"p64a40bdc27c9e\""));
        assertTrue(analytics().contains("track ad_filled_success"));
        // getTag and getConfig against stubs/server.
        await(() -> logs().contains("success{\"isMarker\":1}") && logs().contains("YChannelSwitchReviewBean"));
    }

    @Test
    public void rechargeButtonTracksTheRecharge() {
        assertEquals("已发送", click(R.id.bt_3));
        // The log is passed as the failure message, so a missing event shows what was tracked
        // instead.
        assertTrue(analytics(), analytics().contains("track recharge"));
        assertTrue(analytics().contains("\"amount\":\"0.01\""));
    }

    @Test
    public void consumptionButtonTracksTheConsumption() {
        assertEquals("已发送", click(R.id.bt_4));
        assertTrue(analytics(), analytics().contains("track consume"));
    }

    @Test
    public void cashOutButtonTracksTheCashOut() {
        assertEquals("已发送", click(R.id.bt_5));
        assertTrue(analytics(), analytics().contains("track user_cash_out"));
    }

    @Test
    public void gamePassButtonTracksTheGamePass() {
        assertEquals("已发送", click(R.id.bt_14));
        assertTrue(analytics(), analytics().contains("track game_pass"));
    }

    @Test
    public void usageTimeButtonTracksTheTimeOnLeavingTheApp() {
        assertEquals("已发送", click(R.id.bt_15));
        // The Juliang stub's lifecycle callbacks count only the starts they see after being
        // registered. The activity started before that, so the first stop finds the count at zero
        // and tracks nothing. The restart counts one start, and the second stop tracks ta_app_end.
        controller.pause().stop().restart().resume().pause().stop();
        assertTrue(analytics(), analytics().contains("track ta_app_end"));
        assertTrue(analytics().contains("#duration"));
    }

    @Test
    public void pageButtonsTrackPageShowViewShowAndViewClick() {
        assertEquals("已发送", click(R.id.bt_16));
        assertTrue(analytics(), analytics().contains("track page_show"));
        assertEquals("已发送", click(R.id.bt_17));
        assertTrue(analytics(), analytics().contains("track view_show"));
        assertEquals("已发送", click(R.id.bt_18));
        assertTrue(analytics(), analytics().contains("track view_click"));
        assertTrue(analytics().contains("targetpage"));
    }

    /**
     * The ad buttons reach LuckSource, which tracks the load and then picks its loader by type ids
     * that the code keeps hidden (YConfig.decode): the load stops there.
     */
    @Test
    public void adButtonsReachLuckSourceAndStopAtTheHiddenTypeIds() {
        int[] buttons = {R.id.bt_6, R.id.bt_1, R.id.bt_2, R.id.bt_7};
        String[] placements = {"p64a40bdc27c9e", "p648bee001d8f4", "p648bee00207ee", "p648bee00207ee"};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            // The log is cleared for each button, so the checks below see only this button's
            // events. Without it, a button that tracks nothing would pass on the placement left by
            // bt_2, which bt_7 shares.
            ShadowLog.clear();
            // The click handler runs on the calling thread, so its exception comes out of
            // performClick itself.
            Exception stop = assertThrows(Exception.class, button::performClick);
            assertTrue(String.valueOf(stop), stop instanceof BadPaddingException);
            assertTrue(analytics(), analytics().contains("\"ad_page\":\"MainActivity\""));
            assertTrue(analytics().contains("\"ad_physical_id\":\"" + placements[i] + "\""));
        }
        assertEquals("已发送", LuckFixture.textOf(ShadowToast.getLatestToast().getView()));
    }
}
