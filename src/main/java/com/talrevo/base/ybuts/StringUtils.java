package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.StringUtils. */
public final class StringUtils {
    /**
     * null and "" are empty. A string of spaces is not.
     */
    public static boolean isEmpty(CharSequence s) { return com.blankj.utilcode.util.StringUtils.isEmpty(s); }
}
