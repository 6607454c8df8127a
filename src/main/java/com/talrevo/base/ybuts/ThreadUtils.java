package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.ThreadUtils. */
public final class ThreadUtils {
    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) { com.blankj.utilcode.util.ThreadUtils.runOnUiThread(runnable); }
}
