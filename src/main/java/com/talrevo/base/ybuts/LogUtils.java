package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.LogUtils. */
public final class LogUtils {
    /**
     * contents is passed on as the same varargs array, so the library sees the separate items.
     */
    public static void d(Object... contents) { com.blankj.utilcode.util.LogUtils.d(contents); }
    public static void e(Object... contents) { com.blankj.utilcode.util.LogUtils.e(contents); }
    public static void i(Object... contents) { com.blankj.utilcode.util.LogUtils.i(contents); }
}
