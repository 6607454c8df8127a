package com.talrevo.luck.ads;

import static com.talrevo.luck.LuckFixture.analytics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.yuts.YMmkvUtils;
import com.talrevo.luck.Events;
import com.talrevo.luck.LuckFixture;
import com.talrevo.luck.R;
import com.talrevo.luck.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** LuckSource's checks before it picks a loader, reached from the screen. */
@RunWith(RobolectricTestRunner.class)
public class LuckSourceTest extends LuckFixture {
    static final String NATIVE = "p64a40bdc27c9e";
    MainActivity activity;
    Events events = new Events();

    @Before
    public void setUp() throws Exception {
        activity = LuckFixture.startApp().get();
        ShadowLog.clear();
    }

    private void load(Activity page, String luckId) {
        ViewGroup fm = activity.findViewById(R.id.fm);
        new LuckSource.Builder(page, new YBean(LuckTypeId.NATIVE, luckId)).setViewGroup(fm)
                .setYResultCallBack(events).builder().load();
    }

    private boolean loadTracked() {
        // (?s) lets .* cross lines, while [^\n]* keeps the load event and this page's name on one
        // line.
        return analytics().matches("(?s).*track ad_load [^\n]*\"ad_page\":\"MainActivity\".*");
    }

    @Test
    public void blacklistedDeviceFailsWithMinus5InBothFamiliesAndTracksNoLoad() {
        YMmkvUtils.set("blackList", true);
        activity.findViewById(R.id.bt_6).performClick(); // stops before the hidden type ids
        load(activity, NATIVE);
        // The custom family is turned off, so the second load goes through the standard family.
        YMmkvUtils.set("custom_mode", false);
        load(activity, NATIVE);
        assertEquals("[onFail -5 黑名单拦截, onFail -5 黑名单拦截]", events.list.toString());
        assertFalse(loadTracked());
    }

    @Test
    public void missingActivityFailsWithMinus6ThenGenericallyInTheStandardFamily() {
        // With a null page, the custom family fails with -6 and the standard family with the
        // generic -1.
        load(null, NATIVE);
        YMmkvUtils.set("custom_mode", false);
        load(null, NATIVE);
        assertEquals("[onFail -6 activity为空, onFail -1 广告加载失败]", events.list.toString());
        assertFalse(loadTracked());
    }

    @Test
    public void finishingPageFailsAfterTheLoadIsTracked() {
        // A finishing page, unlike a null one, has its load tracked before it fails.
        activity.finish();
        load(activity, NATIVE);
        assertEquals("[onFail -1 广告加载失败]", events.list.toString());
        assertTrue(loadTracked());
    }

    @Test
    public void noNetworkFailsAfterTheLoadIsTracked() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check fails only after tracking.
        shadowOf(manager).setActiveNetworkInfo(null);
        load(activity, NATIVE);
        assertEquals("[onFail -1 广告加载失败]", events.list.toString());
        assertTrue(loadTracked());
    }

    @Test
    public void emptyIdFailsAfterTheLoadIsTracked() {
        // An empty luck id also fails only after the load is tracked.
        load(activity, "");
        assertEquals("[onFail -1 广告加载失败]", events.list.toString());
        assertTrue(loadTracked());
    }
}
