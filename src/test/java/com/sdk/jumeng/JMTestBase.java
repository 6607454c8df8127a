package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.anythink.core.api.ATStandIn;
import com.anythink.publish.core.api.APAdManager;
import com.anythink.publish.core.common.MainExecutor;
import com.anythink.publish.core.preload.LocalBroadcaster;
import com.anythink.publish.core.preload.PreloadManager;
import com.anythink.publish.core.preload.PublishAdManager;
import com.anythink.publish.core.preload.config.ConfigManager;
import com.anythink.publish.core.strategy.StrategyManager;
import com.sdk.jumeng.callback.InitCallBack;
import com.sdk.jumeng.network.ApiRequest;
import com.sdk.jumeng.payment.wx.WXUtil;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.topon.ADPayUtils;
import com.sdk.jumeng.url.UrlManage;
import com.sdk.jumeng.utils.SecretDataUtils;
import com.talrevo.base.JLJZConstant;
import com.talrevo.luck.LuckFixture;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A host game's process for the SDK's tests: a new process each test (the SDK's singletons reset),
 * the stub backend running, and a device the middle platform can start on.
 */
public abstract class JMTestBase {
    protected Application app;
    protected StubServer server;
    protected Activity activity;

    @Before
    public void startProcess() throws Exception {
        // Each listed class's static fields of its own type are set to null, so the next
        // getInstance builds a fresh object. Static fields of other types keep their values from
        // earlier tests. This runs before anything below calls getInstance.
        for (Class<?> singleton : new Class<?>[]{JMConstant.class, JMSApi.class, ApiRequest.class, ADPayUtils.class,
                ThinkingAnalyticsSDKUtils.class, WXUtil.class, JMSQLiteUtils.class, UrlManage.class}) {
            clearStatics(singleton);
        }
        // The ad layer's process state too (its preload runs once per process).
        for (Class<?> singleton : new Class<?>[]{ConfigManager.class, StrategyManager.class, PreloadManager.class,
                PublishAdManager.class, APAdManager.class, MainExecutor.class, LocalBroadcaster.class}) {
            clearStatics(singleton);
        }
        ATStandIn.reset();
        // Both are static setters, so a value set by an earlier test would otherwise carry into
        // this one.
        SecretDataUtils.setHinge(null);
        SecretDataUtils.setDriftEs(null);
        app = RuntimeEnvironment.getApplication();
        server = LuckFixture.startServer();
        // The middle platform's init steps have not run yet in this process.
        JLJZConstant.getInstance().sm_init = false;
        // Runs after the stub server has started and before the database is opened and the
        // activity is built.
        LuckFixture.endProcess();
        LuckFixture.deviceThatRanBefore();
        // The host's launcher (NotificationView) has opened the SDK's database.
        JMSQLiteUtils.getInstance().JMSQLiteOpenHelper(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void endProcess() {
        server.stop();
        // PayTask's status is static, and clearStatics does not reach it, so it is set back here
        // after every test.
        PayTask.setResultStatus("6001");
    }

    /**
     * Runs initSdk as the host does and waits for its answer: "ok:<data>" or "fail:<code>".
     */
    protected String initSdk(Activity host, int sdkType) {
        // compareAndSet keeps only the first answer. A later second callback (a fail after an ok,
        // say) is ignored.
        AtomicReference<String> answer = new AtomicReference<>();
        JMSApi.getInstance().initSdk(host, sdkType, new InitCallBack() {
            @Override
            public void onInitSuccess(String data) {
                answer.compareAndSet(null, "ok:" + data);
            }

            @Override
            public void onInitFail(int errorCode) {
                answer.compareAndSet(null, "fail:" + errorCode);
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** initSdk to its end, and the request key fetched. */
    protected void initialised() {
        // Comparing the first three characters shows the whole "fail:<code>" answer in the message
        // when init fails.
        assertEquals("ok:", initSdk(activity, 0).substring(0, 3));
        await(() -> JMConstant.getInstance().isBoSecret());
    }

    /** Runs the main looper until done, while the background threads work. */
    public static void await(BooleanSupplier done) {
        // Gives up with "timed out" after 20 s. It checks about every 20 ms and idles the main
        // looper each round, so callbacks posted from background threads run.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted after the condition became true, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** What the analytics stand-ins wrote. */
    public static String log(String tag) {
        StringBuilder log = new StringBuilder();
        // One line per message, each ending in '\n'. Returns "" when nothing was logged under the
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) log.append(item.msg).append('\n');
        return log.toString();
    }

    private static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            // Only instance-holder fields match, since the field's type must be the class itself.
            // A static final field of that type would make set throw IllegalAccessException and
            // fail every test.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
