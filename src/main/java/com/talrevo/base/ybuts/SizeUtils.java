package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.SizeUtils. */
public final class SizeUtils {
    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 3 gives 30 px.
     */
    public static int dp2px(float dpValue) { return com.blankj.utilcode.util.SizeUtils.dp2px(dpValue); }
}
