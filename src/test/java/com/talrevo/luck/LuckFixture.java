package com.talrevo.luck;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.juliangdata.android.ThinkingAnalyticsSDK;

import com.anythink.core.api.ATStandIn;
import com.anythink.publish.core.api.APAdManager;
import com.anythink.publish.core.common.MainExecutor;
import com.anythink.publish.core.preload.LocalBroadcaster;
import com.anythink.publish.core.preload.PreloadManager;
import com.anythink.publish.core.preload.PublishAdManager;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.strategy.StrategyManager;
import com.talrevo.base.data.YConfig;
import com.talrevo.base.yuts.YMmkvUtils;
import com.talrevo.luck.main.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the app's tests share: the stub server, waiting, the logs, and the app's start. A test class
 * that extends it has the server running while its tests run, and each test ends the app's process.
 */
public abstract class LuckFixture {
    /**
     * One server per test class, started before the class's first test and stopped after its last,
     * so every test in the class sees the same store.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startClassServer() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopClassServer() {
        server.stop();
    }

    @After
    public void endTestProcess() {
        // This runs after every test, so the next test's start does not find the base layer's init
        // steps already marked as run.
        endProcess();
    }

    /** Starts stubs/server on its port, waiting while another run on this machine still holds it. */
    public static StubServer startServer() throws Exception {
        // There are at most 601 tries, 500 ms apart, which is about five minutes; after that the
        // BindException is thrown.
        for (int i = 0; ; i++) {
            try {
                return new StubServer().install().start(StubServer.PORT);
            } catch (java.net.BindException e) {
                if (i == 600) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Runs the main looper until {@code done}, while background threads work. */
    public static void await(BooleanSupplier done) {
        // The limit is 30 s of wall-clock time. The main looper only runs where it is idled by
        // hand, so work posted to it from background threads runs only inside this loop.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                // The pause gives background threads time to post between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every message logged so far, one a line. */
    public static String logs() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) all.append(item.tag).append(": ").append(item.msg).append('\n');
        return all.toString();
    }

    /** The first text in a view (a toast's custom view holds its text in a TextView); null when none. */
    public static String textOf(View view) {
        // The search is depth-first in child order, so the first TextView found wins, even when
        // its text is empty.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** The events the analytics stand-in tracked so far. */
    public static String analytics() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JuliangAnalytics")) all.append(item.msg).append('\n');
        return all.toString();
    }

    /**
     * A new process: the publish layer, the ad SDK and analytics stand-ins and the app keep nothing
     * from another test (their singletons live as long as the test JVM).
     */
    private static void freshProcess() throws Exception {
        // Each class must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException. A non-static field would make set(null, ...) throw.
        for (Class<?> c : new Class<?>[]{ThinkingAnalyticsSDK.class, ConfigManager.class, StrategyManager.class, PreloadManager.class,
                PublishAdManager.class, APAdManager.class, MainExecutor.class, LocalBroadcaster.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ATStandIn.reset();
        LuckHelper.setAtAdInfo(null);
    }

    /**
     * Ends the app's process: the base layer's init steps count as not run, so the next test's
     * start (Robolectric's app.onCreate) begins anew instead of going on from this one's.
     */
    public static void endProcess() {
        // Only these four flags are reset. Anything else the base layer keeps carries over into
        // the next test.
        YConfig config = YConfig.getInstance();
        config.setDevice(false);
        config.setSM(false);
        config.setTD(false);
        config.setOAid(false);
    }

    /**
     * A device whose maker ships an OAID service, with the state it keeps from an earlier run: the
     * IMEI hash is cached, so the base layer's device reports don't reach isPhoneState, whose
     * permission name is hidden.
     */
    public static void deviceThatRanBefore() {
        ShadowBuild.setManufacturer("Xiaomi");
        MMKV.initialize(RuntimeEnvironment.getApplication());
        YMmkvUtils.set("Imei", "0123456789abcdef0123456789abcdef");
    }

    /**
     * Starts the app as a device whose maker ships an OAID service does: app.onCreate, until the
     * device is registered, then MainActivity. Robolectric created the app from the manifest before
     * the test could name the maker (that first start ends at the OAID check), so it is started
     * again here as a new process. State the device keeps from an earlier run: the IMEI hash is
     * cached, so the device reports don't reach isPhoneState, whose permission name is hidden.
     */
    public static ActivityController<MainActivity> startApp() throws Exception {
        startAppOnly();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The app's start up to the device's registration, without the screen (see startApp). */
    public static void startAppOnly() throws Exception {
        // Lets the start Robolectric began from the manifest end, with either of its two closing
        // lines, before its state is thrown away below.
        await(() -> logs().contains("启动失败") || logs().contains("registerId"));
        // The order matters. Singletons and flags are reset and the device state is set before
        // onCreate runs again.
        freshProcess();
        endProcess();
        deviceThatRanBefore();
        // The log is cleared after the first wait, so the registerId awaited below can only come
        // from this onCreate.
        ShadowLog.clear();
        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        await(() -> logs().contains("registerId"));
    }
}
