package com.sdk.jumeng.topon;

/**
 * TopOn's network firm ids, as the ad platform names the analytics report.
 */
public class NetworkFirmIDTable {

    public static String get(int networkFirmId) {
        switch (networkFirmId) {
            case 6:
                return "Mintegral";
            case 8:
                return "优量汇";
            case 15:
                return "穿山甲";
            case 22:
                return "百度";
            case 28:
                return "快手";
            case 29:
                return "Sigmob";
            case 35:
                return "MyOffer";
            case 45:
                return "游可赢";
            case 66:
                return "TopOn ADX";
            // An id without a name here is reported as the number itself (99 gives "99"), so
            // unknown networks still show up.
            default:
                return String.valueOf(networkFirmId);
        }
    }
}
