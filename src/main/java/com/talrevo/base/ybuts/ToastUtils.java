package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.ToastUtils. */
public final class ToastUtils {
    /**
     * Shows text with the long toast duration.
     */
    public static void showLong(CharSequence text) { com.blankj.utilcode.util.ToastUtils.showLong(text); }
}
