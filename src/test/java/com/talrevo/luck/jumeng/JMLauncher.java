package com.talrevo.luck.jumeng;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.jumeng.JMSApi;
import com.talrevo.luck.LuckFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example host JMLaunchActivity as a device does (the manifest's application, then the
 * activity) against stubs/server and follows each screen it opens (its game screen JMGameActivity
 * starts the SDK). -Dswitches=realName:1,applyAuth:1 sets the server's channel
 * switches (real-name required, ask for permissions). -Dclicks=a,b,... works on the screen on top, in order: a view
 * id is clicked, id=text types into a field, grant or deny answers the permission request, and a JMSApi method name that takes a Context
 * (aboutUsViewShow, feedbackViewShow, setAntiAddictionView) is called. It prints each screen's
 * buttons, the toasts, the links opened and the log. Not part of the default test run; see the
 * README.
 */
@RunWith(RobolectricTestRunner.class)
public class JMLauncher {
    private int toastsSeen;
    /**
     * The screen on top. open sets it, and run and settle act on it.
     */
    private Activity top;

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        StubServer server = LuckFixture.startServer();
        // A copy, so the properties can override keys. The store must already hold a Map under
        // "switch:*", or the constructor or the cast throws.
        Map<String, Object> switches = new HashMap<>((Map<String, Object>) server.store.get("switch:*"));
        for (String pair : System.getProperty("switches", "").split(",")) {
            // Values must be integers, or parseInt throws and the run stops before any screen
            // opens.
            if (pair.contains(":")) switches.put(pair.split(":")[0], Integer.parseInt(pair.split(":")[1]));
        }
        // Stored back before the first screen starts, so its requests see the new switches.
        server.store.put("switch:*", switches);
        LuckFixture.deviceThatRanBefore();
        try {
            open(Robolectric.buildActivity(JMLaunchActivity.class));
            for (String step : System.getProperty("clicks", "").split(",")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("== " + step.trim());
                try {
                    run(step.trim());
                } catch (Throwable e) {
                    e.printStackTrace(System.out);
                }
                settle();
            }
        } finally {
            server.stop();
        }
    }

    private void run(String step) throws Exception {
        // Every permission in the last request gets the same answer.
        if (step.equals("grant") || step.equals("deny")) {
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            int[] answers = new int[request.requestedPermissions.length];
            Arrays.fill(answers, step.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
            return;
        }
        // A limit of 2 keeps any further '=' in the typed text.
        String[] typed = step.split("=", 2);
        int id = top.getResources().getIdentifier(typed[0], "id", top.getPackageName());
        if (typed.length == 2) {
            ((EditText) top.findViewById(id)).setText(typed[1]);
        } else if (id != 0 && top.findViewById(id) != null) {
            top.findViewById(id).performClick();
        } else {
            // With no public method of that name taking a Context, getMethod throws; launch prints
            // the error and goes on.
            JMSApi.class.getMethod(step, android.content.Context.class).invoke(JMSApi.getInstance(), top);
        }
    }

    /** Starts the screen, prints its buttons and texts once it has settled, and follows it. */
    private void open(ActivityController<? extends Activity> screen) throws Exception {
        // A setup that throws is printed and the screen is still followed, so later steps can act
        // on it.
        try {
            screen.setup();
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        }
        Activity activity = screen.get();
        top = activity;
        System.out.println("== screen " + activity.getClass().getName());
        // The screen is idled before printing, so views added by background work are listed.
        idle();
        printButtons(activity.getWindow().getDecorView());
        settle();
    }

    /** Runs the main thread while background work answers, prints the new toasts, and follows what the screen started. */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        idle();
        // The screen's own starts come first, then starts made through the application context.
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return;
        // An intent with no component, such as a link, is printed, not opened.
        if (next.getComponent() == null) {
            System.out.println("== opens " + next.getAction() + " " + next.getData());
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // open calls settle again, so screens are followed one after another until none starts a
        // new one.
        open(Robolectric.buildActivity(type, next));
    }

    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            String text = LuckFixture.textOf(toasts.get(toastsSeen).getView());
            System.out.println("== toast " + (text != null ? text : ShadowToast.getTextOfLatestToast()));
        }
    }

    private static void printButtons(View view) {
        // Only shown TextViews with an id are printed; other views are searched for children.
        if (view instanceof TextView && view.getId() != View.NO_ID && view.isShown()) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println((view instanceof Button ? "button " : "text ") + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printButtons(((ViewGroup) view).getChildAt(i));
        }
    }
}
