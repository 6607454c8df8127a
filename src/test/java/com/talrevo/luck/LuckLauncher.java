package com.talrevo.luck;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.talrevo.luck.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device does (the manifest's application, then MainActivity; see
 * LuckFixture.startApp for the device) against stubs/server, prints the screen's buttons, clicks the buttons named by -Dclicks=bt_4,bt_6 in
 * order, and prints each toast and the app's log lines. Not part of the default test run; see the
 * README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckLauncher {
    /**
     * getShownToasts keeps every toast since the start. This counts the ones already printed, so
     * settle prints only newer ones.
     */
    private int toastsSeen;

    @Test
    public void launch() throws Exception {
        // What the app logged while Robolectric created it, before this method ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item);
        // From here on, log lines are printed as they are logged.
        ShadowLog.stream = System.out;
        // This class doesn't extend LuckFixture, so the server is started here and stopped in the
        // finally block.
        StubServer server = LuckFixture.startServer();
        try {
            MainActivity activity = LuckFixture.startApp().get();
            settle();
            System.out.println("== buttons");
            printButtons(activity.findViewById(android.R.id.content));
            // The list is empty when -Dclicks is unset; blank names are skipped.
            for (String name : System.getProperty("clicks", "").split(",")) {
                if (name.trim().isEmpty()) continue;
                System.out.println("== click " + name.trim());
                try {
                    // An unknown name gives id 0, and the click then fails inside the try, so it
                    // is printed and the next name still runs.
                    int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
                    activity.findViewById(id).performClick();
                    settle();
                } catch (Throwable e) {
                    e.printStackTrace(System.out);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Runs what the main thread has been given, while background work answers, then prints the new toasts. */
    private void settle() throws InterruptedException {
        // 20 rounds of 500 ms looper time and 100 ms sleep give 10 s of posted work and 2 s of
        // real time for background threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = LuckFixture.textOf(toast.getView());
            // A toast with no TextView falls back to the latest toast's text.
            System.out.println("== toast " + (text != null ? text : ShadowToast.getTextOfLatestToast()));
        }
    }

    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printButtons(((ViewGroup) view).getChildAt(i));
        }
    }
}
