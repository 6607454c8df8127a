package com.anythink.publish.core.preload.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background worker of the preload flow: loads are scheduled and their timeouts handled
 * here, one after another.
 */
public final class PreloadExecutor {

    /**
     * volatile lets the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile PreloadExecutor instance;

    /**
     * One thread runs every task in submission order. As a daemon it does not keep the process
     * alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "publish-preload");
        thread.setDaemon(true);
        return thread;
    });

    public static PreloadExecutor getInstance() {
        if (instance == null) {
            synchronized (PreloadExecutor.class) {
                if (instance == null) {
                    instance = new PreloadExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * post is the same as execute; neither delays the task.
     */
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
