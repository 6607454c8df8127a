package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.AppUtils. */
public final class AppUtils {
    /**
     * Needs YBastApp.initApp to have run first, because the library works from the app given to
     * Utils.init.
     */
    public static String getAppVersionName() { return com.blankj.utilcode.util.AppUtils.getAppVersionName(); }
}
