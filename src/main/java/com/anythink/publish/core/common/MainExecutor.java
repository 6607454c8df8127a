package com.anythink.publish.core.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread. Load notifications go through the same queue, so they keep the
 * order in which they were posted.
 */
public final class MainExecutor {

    private static volatile MainExecutor instance;

    /**
     * Bound to the main looper at construction, so all posted work runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainExecutor getInstance() {
        if (instance == null) {
            synchronized (MainExecutor.class) {
                if (instance == null) {
                    instance = new MainExecutor();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs at once when already on the main thread, else posts.
     */
    public void execute(Runnable runnable) {
        // An inline run can overtake work already posted, so use post when queue order matters.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Uses the same queue as post, so load callbacks and other posts run in the order they were
     * posted.
     */
    public void postLoadCallback(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this exact runnable. A run already in progress is not stopped.
     */
    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
