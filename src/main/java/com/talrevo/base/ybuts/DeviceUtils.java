package com.talrevo.base.ybuts;

/** Pass-through to com.blankj.utilcode.util.DeviceUtils. */
public final class DeviceUtils {
    /**
     * All four go straight to the library. This layer adds no caching and no permission check.
     */
    public static String getManufacturer() { return com.blankj.utilcode.util.DeviceUtils.getManufacturer(); }
    public static String getModel() { return com.blankj.utilcode.util.DeviceUtils.getModel(); }
    public static String getMacAddress() { return com.blankj.utilcode.util.DeviceUtils.getMacAddress(); }
    public static int getSDKVersionCode() { return com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode(); }
}
