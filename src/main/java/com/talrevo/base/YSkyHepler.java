/*
 * Provides a static front end over the YConfig singleton. init passes a YConfigs object and an
 * XCallback to it, setUserId passes a user id, and getYPositionDetailBean looks up a YBean by
 * position id. Most reads go through invoke, which maps one of the int key constants declared here
 * to one getter on that singleton and returns the result as Object. The class keeps no state of
 * its own, and every call fetches YConfig.getInstance() afresh, so each read reflects what that
 * instance holds at that moment. Callers must know the runtime type behind each key and cast to
 * it.
 */
package com.talrevo.base;

import com.talrevo.base.data.YConfig;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YConfigs;

/**
 * @Describe 初始化帮助类
 */
public class YSkyHepler {

    /**
     * 接口配置
     */
    public static final int KEY_PKG = 0;
    /**
     * invoke matches keys by value, so every constant used as a case label must differ from all
     * the others, or the switch no longer compiles.
     */
    public static final int KEY_DEBUG = 1;
    public static final int KEY_CNL = 2;
    public static final int KEY_APP_PAY_TYPE = 3;
    public static final int KEY_USER_ID = 4;

    /**
     * Y闪光配置
     */
    public static final int Y_P_LIGHT_TIME = 5;
    /**
     * The light keys 5 to 8 continue directly after the user id key at 4; these constants only
     * select what invoke returns and store nothing themselves.
     */
    public static final int Y_P_LIGHT_LOOPS = 6;
    public static final int Y_P_LIGHT_INTER_TIME = 7;
    public static final int Y_P_LIGHT_SWITCH = 8;

    /**
     * 首页聚合配置
     */
    public static final int Y_P_HOME_SWITCH = 9;
    public static final int Y_P_HOME_INTER_TIME = 10;
    public static final int Y_P_HOME_DELAY_TIME = 11;
    public static final int Y_P_HOME_RULES = 12;

    /**
     * Y充电配置
     */
    public static final int Y_P_CHARGE_SWITCH = 13;
    public static final int Y_P_CHARGE_INTER_TIME = 14;
    public static final int Y_P_CHARGE_ON_RULES = 15;
    public static final int Y_P_CHARGE_OFF_RULES = 16;

    /**
     * Y网络连接配置
     */
    public static final int Y_P_WIFI_SWITCH = 17;
    public static final int Y_P_WIFI_INTER_TIME = 18;
    public static final int Y_P_WIFI_ON_RULES = 19;
    public static final int Y_P_WIFI_OFF_RULES = 20;

    /**
     * Y自定义icon配置
     */
    public static final int Y_P_ICON_SWITCH = 29;

    /**
     * Y安装引导配置
     */
    public static final int Y_P_INSTALL_SWITCH = 21;
    /**
     * The install keys use 21 to 24, while the icon switch declared just above uses 29, so numeric
     * order does not follow declaration order; check every constant, not just the neighbours,
     * before choosing a new value.
     */
    public static final int Y_P_INSTALL_INTER_TIME = 22;
    public static final int Y_P_INSTALL_ON_RULES = 23;
    public static final int Y_P_INSTALL_OFF_RULES = 24;

    /**
     * Y壁纸prj配置
     */
    public static final int Y_P_WALLPAPER_SWITCH = 25;
    public static final int Y_P_WALLPAPER_INTER_TIME = 26;
    //Y时间
    public static final int Y_FI_TIME = 53;
    public static final int Y_F_TIME = 54;
    /**
     * Keys 53 to 55 sit apart from the block that ends at 36, and the gap between them and 60 has
     * no constants.
     */
    public static final int Y_P_KEY_TTAROU = 55;

    //左滑背景
    public static final int Y_P_EXT1 = 60;
    //左滑应用信息
    public static final int Y_P_EXT2 = 61;
    //右滑背景
    public static final int Y_P_EXT3 = 62;
    /**
     * Y桌面配置
     */
    public static final int Y_P_DESTOP_INTER_TIME = 27;
    /**
     * Y悬浮球配置
     */
    public static final int Y_P_FLOAT_INTER_TIME = 28;
    /**
     * Y锁屏
     */
    public static final int Y_P_TIMEOUT_TIME = 30;
    /**
     * 注册时间
     */
    public static final int Y_P_REGISTER_INTER_TIME = 32;
    /**
     * 设备管理器
     */
    public static final int Y_P_DEVICE_MANAGER_INTER_TIME = 31;
    //壁纸汇总开关
    public static final int Y_P_WALL_SUM_SWITCH = 33;
    //是否展示 y开关
    public static final int Y_P_IS_SHOW_SWITCH = 34;
    //是否展示协议开关
    public static final int Y_P_IS_PROTOCOL_SWITCH = 35;
    //App汇总开关
    public static final int Y_P_ALL_SWITCH = 36;
    //应用下载开关
    public static final int Y_P_DOWN_SWITCH = 37;
    //通知栏标记开关
    public static final int Y_P_TAG_APP_SWITCH = 38;
    //桌面标记开关
    public static final int Y_P_TAG_DESTOP_SWITCH = 39;
    /**
     * 应用内下载开关
     */
    public static final int Y_P_APP_DOWNLOA_SWITCH = 45;
    //应用外置pkg标记
    public static final int Y_P_KEY_PKG = 48;
    // Y应用外置支付通道
    public static final int Y_P_PAY_CHANNEL_SWITCH = 44;
    /**
     * 应用外置：打标记
     */
    //是否开启打标记
    public static final int Y_P_MARKER_SWITCH = 46;
    //打标记行为
    public static final int Y_P_KEY_BEHAVIORS = 47;
    //Dialog url
    public static final int Y_P_KEY_D_URL = 49;
    //Dialog success
    public static final int Y_P_KEY_D_SUCCESS = 50;
    //是否是付费用户
    public static final int Y_P_IS_USER_VIP = 51;

    /**
     * 初始化
     *
     * @param config   配置
     * @param callback 回调
     */
    public static void init(YConfigs config, XCallback callback) {
        // Delegates entirely to YConfig.setConfig; any checking or storing of config and callback
        // happens there, and this method adds nothing before or after the call.
        YConfig.getInstance().setConfig(config, callback);
    }

    /**
     * 设置用户id
     *
     * @param uid 用户id
     */
    public static void setUserId(String uid) {
        // Only forwards the id. Reading it back goes through invoke(KEY_USER_ID), which calls
        // getUserId on the same singleton.
        YConfig.getInstance().setUid(uid);
    }

    /**
     * 获取拼图详细对象
     *
     * @param position 拼图id
     */
    public static YBean getYPositionDetailBean(String position) {
        // Returns whatever findXBeanByPositionId yields for the id with no check of its own, so a
        // null or unknown position is left to YConfig to handle.
        return YConfig.getInstance().findXBeanByPositionId(position);
    }

    /**
     * 调用
     *
     * @param key 属性
     * @return Object
     */
    public static Object invoke(int key) {
        // Each case returns directly, so there is no fall-through between cases. A primitive
        // result is boxed into its wrapper type, and callers must cast to that wrapper.
        switch (key) {
            case KEY_PKG:// 包名
                return YConfig.getInstance().getPackage();
            case KEY_DEBUG:// 是否debug
                return YConfig.getInstance().isDebug();
            case KEY_CNL:// 渠道
                return YConfig.getInstance().getChannel();
            case KEY_APP_PAY_TYPE:// 是否应用外购
                // Turns the numeric type into a Boolean: a type of 1 gives true, and any other
                // value, such as 0 or 2, gives false.
                return YConfig.getInstance().getType() == 1;
            case KEY_USER_ID:// 用户id
                return YConfig.getInstance().getUserId();
            case Y_P_LIGHT_TIME:// 闪光获取时长
                return YConfig.getInstance().getLightTime();
            case Y_P_LIGHT_LOOPS:// 闪光循环
                return YConfig.getInstance().getLightLoops();
            case Y_P_LIGHT_INTER_TIME:// 闪光间隔
                return YConfig.getInstance().getLightInterTime();
            case Y_P_LIGHT_SWITCH:// 闪光开关
                return YConfig.getInstance().getLightSwitch();
            case Y_P_HOME_SWITCH:// home键开关
                return YConfig.getInstance().getHS();
            case Y_P_HOME_INTER_TIME:// home键间隔时间
                return YConfig.getInstance().getHInterTime();
            case Y_P_HOME_DELAY_TIME:// 拉起延时
                return YConfig.getInstance().getHDelayTime();
            case Y_P_HOME_RULES:// 黑名单
                return YConfig.getInstance().getHRules();
            case Y_P_CHARGE_SWITCH:// 充电开关
                return YConfig.getInstance().getCS();
            case Y_P_CHARGE_INTER_TIME:// 充电间隔时间
                return YConfig.getInstance().getCInterTime();
            case Y_P_CHARGE_ON_RULES:// 充电拉取黑名单
                return YConfig.getInstance().getCOn();
            case Y_P_CHARGE_OFF_RULES:// 充电关闭页面黑名单
                return YConfig.getInstance().getCOff();
            case Y_P_WIFI_SWITCH:// wifi开关
                return YConfig.getInstance().getWS();
            case Y_P_WIFI_INTER_TIME:// wifi间隔时间
                return YConfig.getInstance().getWInterTime();
            case Y_P_WIFI_ON_RULES:// wifi白名单
                return YConfig.getInstance().getWOn();
            case Y_P_WIFI_OFF_RULES:// wifi黑名单
                return YConfig.getInstance().getWOff();
            case Y_P_INSTALL_SWITCH:// 安装开关
                return YConfig.getInstance().getIS();
            case Y_P_INSTALL_INTER_TIME:// 安装间隔时间
                return YConfig.getInstance().getIInterTime();
            case Y_P_INSTALL_ON_RULES:// 安装黑名单
                return YConfig.getInstance().getIOn();
            case Y_P_INSTALL_OFF_RULES:// 安装开启黑名单
                return YConfig.getInstance().getIOff();
            case Y_P_WALLPAPER_SWITCH:// 壁纸开关
                return YConfig.getInstance().getWPS();
            case Y_P_WALLPAPER_INTER_TIME:// 壁纸开启间隔
                return YConfig.getInstance().getWPInterTime();
            case Y_P_DESTOP_INTER_TIME:// y桌面重复间隔
                return YConfig.getInstance().getDTInterTime();
            case Y_P_FLOAT_INTER_TIME:// y悬浮球重复间隔
                return YConfig.getInstance().getFWInterTime();
            case Y_P_ICON_SWITCH:// 拉取icon
                // Key 29 is declared among the icon settings but answered here. Case order in a
                // switch has no effect on which case matches, so placement only matters for
                // reading.
                return YConfig.getInstance().getIHS();
            case Y_P_TIMEOUT_TIME:// 锁屏
                return YConfig.getInstance().getTOTimeout();
            case Y_P_DEVICE_MANAGER_INTER_TIME:// 设备管理器
                return YConfig.getInstance().getDMInterTime();
            case Y_P_REGISTER_INTER_TIME:// 注册
                return YConfig.getInstance().getRPInterTime();
            case Y_F_TIME:
                return YConfig.getInstance().getRPInterTime();
            case Y_FI_TIME:
                return YConfig.getInstance().getRPFirstInterTime();
            case Y_P_KEY_TTAROU:
                return YConfig.getInstance().getTtArou();
            case Y_P_EXT1:
                return YConfig.getInstance().getExt1();
            case Y_P_EXT2:
                return YConfig.getInstance().getExt2();
            case Y_P_EXT3:
                return YConfig.getInstance().getExt3();

            /**
             * 汇总开关
             */
            case Y_P_WALL_SUM_SWITCH://壁纸汇总
                // Keys 33 to 39 and 44 each map onto exactly one getter below; keys 40 to 43 have
                // no case and reach default.
                return YConfig.getInstance().getWPSS();
            case Y_P_IS_SHOW_SWITCH://是否展示
                return YConfig.getInstance().getIsShow();
            case Y_P_IS_PROTOCOL_SWITCH://是否展示协议
                return YConfig.getInstance().isProtocoStatus();
            case Y_P_ALL_SWITCH://应用汇总
                return YConfig.getInstance().getAS();
            case Y_P_DOWN_SWITCH://应用下载开关
                return YConfig.getInstance().getDS();
            case Y_P_TAG_APP_SWITCH://通知栏标记
                return YConfig.getInstance().isTagApp();
            case Y_P_TAG_DESTOP_SWITCH://桌面标记
                return YConfig.getInstance().isTagDesktop();
            case Y_P_PAY_CHANNEL_SWITCH://支付通道
                return YConfig.getInstance().isPayChannelNative();
            /**
             * 应用内部下载
             */
            case Y_P_APP_DOWNLOA_SWITCH:
                // Although the constant is named as a switch, the value returned is whatever
                // getInAppDownLoaPath yields, so callers should cast to that getter's type rather
                // than assume a Boolean.
                return YConfig.getInstance().getInAppDownLoaPath();
            /**
             * 打标记
             */
            case Y_P_MARKER_SWITCH:
                return YConfig.getInstance().isMarker();
            case Y_P_KEY_BEHAVIORS:
                return YConfig.getInstance().getKeyBehaviors();
            //Pkg标记
            case Y_P_KEY_PKG:
                return YConfig.getInstance().getKeyPkg();

            case Y_P_KEY_D_URL:
                return YConfig.getInstance().getKeyDUrl();

            case Y_P_KEY_D_SUCCESS:
                return YConfig.getInstance().getKeyDSuccess();
            /**
             * 是否付费
             */
            case Y_P_IS_USER_VIP:
                // Both conditions must hold. The && short-circuits, so getVip is called only when
                // the type equals 1. For example, type 2 with vip true gives false, and type 1
                // with vip false also gives false.
                return YConfig.getInstance().getType() == 1 && YConfig.getInstance().getVip();

            // Any key without a case, such as 40 or 52, returns null. Casting that null to Boolean
            // and then unboxing it into a boolean throws NullPointerException, so callers that
            // compute keys should check for null first.
            default:
                return null;
        }
    }


}
