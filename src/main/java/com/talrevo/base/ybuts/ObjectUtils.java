package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.ObjectUtils. */
public final class ObjectUtils {
    /**
     * null counts as empty, as do empty strings, arrays, collections and maps.
     */
    public static boolean isEmpty(Object obj) { return com.blankj.utilcode.util.ObjectUtils.isEmpty(obj); }
}
