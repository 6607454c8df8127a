package com.talrevo.base.core

/**
 * Every member is a const val, so its literal is copied into each calling class when compiled.
 * Changing a value only takes effect in callers that are rebuilt with it.
 */
object YConstants {
    const val AID_REPORT_CHANNEL = "aidReportChannel"
    /**
     * MATH_ONE and MATH_ZERO are opaque 24-character encoded literals. Several *_VALUE defaults
     * below repeat these exact literals rather than referring to them, so editing one here does
     * not change the others.
     */
    const val MATH_ONE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val MATH_ZERO = "0Zy30LtDI/XdM3NAaOo4og=="
    const val APP_USER_VIP = "app_user_vip"
    const val APP_IS_DEBUG = "app_is_debug"
    const val APP_LOG = "jljz" // 杀进程的logKey
    const val APP_IS_LOG_DEBUG = "app_is_log_debug" // 自己定义的debug
    const val APP_VERSION = "app_version"
    const val APP_PLATFORM = "app_platform"
    const val APP_ENV = "app_env"
    const val APP_TYPE = "app_type"    // 1 : 正常 2：保号
    const val APP_SOURCE = "app_source"
    const val APP_CHANNEL = "app_channel"

    // 是否自动播放 0:否 1：是
    const val IS_PLAY = "is_play"
    const val ALLD_SUM_SWITCH = "alld_sum_switch"
    /**
     * This default is the same literal as MATH_ONE. Keep the two in step by hand if either one
     * changes.
     */
    const val ALLD_SUM_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    // 顺序是否反转:0:否 1：是
    const val ISSHOW_SUM_SWITCH = "isshow_sum_switch"
    const val ISSHOW_SUM_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    // 图片隐藏:0:否 1：是
    const val ICON_HIDE_SWITCH = "icon_hide_switch"
    /**
     * This default is the same literal as MATH_ZERO, unlike the two switches above.
     */
    const val ICON_HIDE_SWITCH_VALUE = "0Zy30LtDI/XdM3NAaOo4og=="
    /**
     * This is an encoded literal, not a readable path, so it must be decoded before use as one.
     */
    const val MATH_MARKER_FILE_PATH = "iDj25h+qDz0iA1KKPn73Dg=="
    // 广告位激励播放开始时间段
    const val REGIST_FIRST_TIME = "regist_first_time"
    const val REGIST_FIRST_TIME_VALUE = "09yamxZfwo4Oug9juF8aIg=="
    /**
     * The _VALUE and _VALUE_1 pairs hold different literals, so they are two separate defaults
     * rather than aliases.
     */
    const val REGIST_FIRST_TIME_VALUE_1 = "Hw5BLD49Dt0mGdStOK1zdw=="
    // 广告位激励播放间隔时间
    const val REGIST_INTER_TIME = "regist_inter_time"
    const val REGIST_INTER_TIME_VALUE = "09yamxZfwo4Oug9juF8aIg=="
    const val REGIST_INTER_TIME_VALUE_1 = "Hw5BLD49Dt0mGdStOK1zdw=="
    // 充电开屏间隔时间
    const val CHARGE_INTER_TIME = "charge_inter_time"
    const val CHARGE_INTER_TIME_VALUE = "Hw5BLD49Dt0mGdStOK1zdw=="
    const val CHARGE_INTER_TIME_VALUE_1 = "gkegymQwf3vx9a/G0Wp+1A=="
    // 桌面间隔时间
    const val DESKTOP_INTER_TIME = "desktop_inter_time"
    const val DESKTOP_INTER_TIME_VALUE = "R24bxYYPaowfRDXYjBKd6A=="
    // 壁纸间隔时间
    const val WALL_PAPER_INTER_TIME = "wall_paper_inter_time"
    const val WALL_PAPER_INTER_TIME_VALUE = "R24bxYYPaowfRDXYjBKd6A=="
    const val WALL_PAPER_INTER_TIME_VALUE_1 = "0Zy30LtDI/XdM3NAaOo4og=="
    // 列表顶部间隔时间
    const val FLOAT_INTER_TIME = "float_inter_time"
    const val FLOAT_INTER_TIME_VALUE = "R24bxYYPaowfRDXYjBKd6A=="
    // 设备管理间隔时间
    const val DEVICE_INTER_TIME = "device_inter_time"
    const val DEVICE_INTER_TIME_VALUE = "R24bxYYPaowfRDXYjBKd6A=="
    // 信息流广告开始时间
    const val LOA_INTER_TIME = "load_inter_time"
    const val LOA_INTER_TIME_VALUE = "09yamxZfwo4Oug9juF8aIg=="
    // 首页间隔时间
    const val HOME_INTER_TIME = "home_inter_time"
    const val HOME_INTER_TIME_VALUE = "yl3Pp6WTUOigUbDWH+2O3g=="
    // 插屏间隔时间
    const val INTER_INTER_TIME = "inter_inter_time"
    const val INTER_INTER_TIME_VALUE = "yl3Pp6WTUOigUbDWH+2O3g=="
    // 激光灯间隔时间
    const val LIGHT_INTER_TIME = "light_inter_time"
    const val LIGHT_INTER_TIME_VALUE = "Hw5BLD49Dt0mGdStOK1zdw=="
    // 超时时间
    const val TIMEOUT_TIME = "timeout_time"
    const val TIMEOUT_TIME_VALUE = "/2YT+9AhYX4bBBPvC0q84A=="
    // 充电有效时间
    const val CHARGE_ON_RULES = "charge_on_rules"
    /**
     * Both on-rules and both off-rules share one literal. _1 and _2 only differ if edited
     * separately.
     */
    const val CHARGE_ON_RULES_1 = "lqOVL7SkMR0F2TIXql6Suw=="
    const val CHARGE_ON_RULES_2 = "lqOVL7SkMR0F2TIXql6Suw=="
    const val CHARGE_OFF_RULES = "charge_off_rules"
    const val CHARGE_OFF_RULES_1 = "lqOVL7SkMR0F2TIXql6Suw=="
    const val CHARGE_OFF_RULES_2 = "lqOVL7SkMR0F2TIXql6Suw=="
    // 首页有效时间
    const val HOME_DELAY_TIME = "home_delay_time"
    const val HOME_DELAY_TIME_VALUE = "lqOVL7SkMR0F2TIXql6Suw=="
    const val HOME_RULES = "home_rules"
    /**
     * HOME_RULES and the LOA_ rules share this literal, which differs from the charge and inter
     * rules.
     */
    const val HOME_RULES_1 = "IHM4BYOSzyIe333Jr8klmg=="
    const val HOME_RULES_2 = "IHM4BYOSzyIe333Jr8klmg=="
    // 信息流有效时间
    const val LOA_ON_RULES = "load_on_rules"
    const val LOA_ON_RULES_1 = "IHM4BYOSzyIe333Jr8klmg=="
    const val LOA_ON_RULES_2 = "IHM4BYOSzyIe333Jr8klmg=="
    const val LOA_OFF_RULES = "load_off_rules"
    const val LOA_OFF_RULES_1 = "IHM4BYOSzyIe333Jr8klmg=="
    const val LOA_OFF_RULES_2 = "IHM4BYOSzyIe333Jr8klmg=="
    // 插屏有效时间
    const val INTER_ON_RULES = "inter_on_rules"
    const val INTER_ON_RULES_1 = "lqOVL7SkMR0F2TIXql6Suw=="
    const val INTER_ON_RULES_2 = "lqOVL7SkMR0F2TIXql6Suw=="
    const val INTER_OFF_RULES = "inter_off_rules"
    const val INTER_OFF_RULES_1 = "lqOVL7SkMR0F2TIXql6Suw=="
    const val INTER_OFF_RULES_2 = "lqOVL7SkMR0F2TIXql6Suw=="
    // 开关
    const val CHARGE_SWITCH = "charge_switch"
    const val CHARGE_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val HOME_SWITCH = "home_switch"
    const val HOME_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val LOA_SWITCH = "load_switch"
    const val LOA_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val LIGHT_BS_SWITCH = "light_bs_switch"
    const val LIGHT_BS_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val WALL_PAPER_SWITCH = "wall_paper_switch"
    const val WALL_PAPER_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val WALL_PAPER_SUM_SWITCH = "wall_paper_sum_switch"
    const val WALL_PAPER_SUM_SWITCH_VALUE = "0Zy30LtDI/XdM3NAaOo4og=="
    const val INTER_SWITCH = "inter_switch"
    const val INTER_SWITCH_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val DOWN_SWITCH = "down_switch"
    const val DOWN_SWITCH_VALUE = "0Zy30LtDI/XdM3NAaOo4og=="
    // 是否是黑名单
    const val IS_BLACK_DEVICE = "device_black"
    // 是否开启杀进程
    const val KEY_PROTOCO_STATUS = "key_protoco_status"
    const val KEY_PROTOCO_STATUS_VALUE = "0Zy30LtDI/XdM3NAaOo4og=="
    // 设备管理器
    const val DEVICE_DEVICE_MAC = "device_mac"
    const val DEVICE_DEVICE_ID = "device_device_id"
    const val DEVICE_DEVICE_AZEM = "device_azem"
    const val IS_ACTIVE_DEVICE_MANAGER = "is_active_device_manager"
    const val DEVICE_BLACK_APP_TYPE = "device_black_app_type"  // 0 黑名单 1 白名单
    const val DEVICE_MANAGER_NUM = "device_manager_num"  // 是否开启无数字管家  0 无 1 有
    const val DEVICE_MANAGER_NUM_VALUE = "U1Nf9MTBe0yJ5K7DdZf/7g=="  // 是否开启无数字管家
    /**
     * Unlike most keys, this one is camelCase. The exact string matters for lookup, so do not
     * normalise it.
     */
    const val IS_CREATE_WG = "isCreateWg"    // 创建wg后置标示
    const val PAY_CHANNEL = "pay_channel"
    const val PAY_CHANNEL_VALUE = "0Zy30LtDI/XdM3NAaOo4og=="
    // 在应用内下载
    const val IN_APP_DOWNLOA_PATH = "in_app_downloa_path"
    /**
     * This literal is longer than the 24-character ones, so it encodes more than 16 bytes. Treat
     * it as opaque.
     */
    const val APP_DOWN_UPDATE = "4k8Wf3rHfGKQvLbbMgyyDq3QigqiJuV77PMmNgEJrqc="
    // 桌面管理工具无数字是否显示倒计时
    const val DESKTOP_FINSH_COUNTDOWN = "is_desktop_finsh_countdown"
    // 开屏组装很有效时长(分钟)
    const val WP_TIME = "wp_time"
    // 开屏组装扇贝
    const val WP_TAG = "wp_tag"
    const val WP_TAG_VALUE_ONE = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val WP_TAG_VALUE_ZREO ="0Zy30LtDI/XdM3NAaOo4og=="
    // 是否显示授权
    const val IS_AGREEMENT_CLICK_EVENT = "isAgreement"
    // wg 开关
    const val WG_TIME = "wg_time"
    const val WG_TIME_VALUE = "0Zy30LtDI/XdM3NAaOo4og=="
    // 用户行为
    const val KEY_BEHAVIORS = "key_behaviors"
    // 设备指纹
    const val FINGERPRINT = "DeviceId"
    // 迭代配置文件
    const val X_CONFIG_LIST = "men83JHWXzD1FPvMd/CB/HF114vswJeVqA5csDUkcUE="
    // 迭代详情文件
    const val X_DETAIL_LIST = "kZ6lSq/RrHwO9D6vbxfOHnF114vswJeVqA5csDUkcUE="
    const val P_ID = "xtaxx"

    //配置文件名
    const val APP_SPLASH_NAME = "app_spalsh_name"
    const val APP_CLAZZ_NAME = "app_clazz_name"
    const val APP_PACKAGE = "app_package"
    const val APP_USER_ID = "app_user_id"
    /**
     * XT_SPLASH reuses the MATH_ZERO literal, and XT_INTERSTITIAL reuses the MATH_ONE literal.
     * They are independent copies, not references.
     */
    const val XT_SPLASH = "0Zy30LtDI/XdM3NAaOo4og=="
    const val XT_REWARDVIDEO = "yAjfg0Gh9PLCTxW7CLS9Fg=="
    const val XT_FULLVIDEO = "lqOVL7SkMR0F2TIXql6Suw=="
    const val XT_NATIVE = "HnMlXKQu2v8X4zXXkWa17w=="
    const val XT_INTERSTITIAL = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val KEY_AD_ADXID = "adxId"
    const val KEY_AD_BIZID = "bizId"
    const val KEY_AD_PLAN_NAME = "ad_plan_name"
    const val KEY_AD_PLATFORM = "platform"
    // 默认id
    const val XT_DEFAULT_NATIVE = "BWhTuSPk/FwfCkVIq6abTA=="
    const val XT_DEFAULT_REWARDVIDEO = "FkAr7HtmW+iBD+q0cVx/EQ=="
    const val XT_DEFAULT_INTERSTITIAL2 = "L2XNS94zbJaGM2lPyyqX6Q=="
    /**
     * This default shares its literal with TIMEOUT_TIME_VALUE. Changing one does not change the
     * other.
     */
    const val XT_DEFAULT_INTERSTITIAL = "/2YT+9AhYX4bBBPvC0q84A=="
    const val KEY_AD_AID = "aid"
    //mmkv 数据创建时间单位
    const val MMKV_ANALYTICS_UNIT = "analytice_unit"
    // 是否下载成功
    const val KEY_DOWN_SUCCESS = "key_down_success"
    const val KEY_DOWN_DX_SUCCESS = "key_down_dx_success"
    const val KEY_DURL = "key_durl"
    const val KEY_IMEI = "Imei"
    /**
     * XT_NATIVE_ONE and WP_FROM_TAG_TWO_TWO hold the same literal.
     */
    const val XT_NATIVE_ONE = "LTsbj3MyZ32Iuzvt0B1bDA=="
    const val KEY_TTAROU = "key_ttarou"
    const val XT_REWARDVIDEO_ONE = "S+U53VTtD8iPsm6DVOnLQw=="
    const val XT_FULLVIDEO_ONE = "VstYnoGzakFqVks5GHLFlg=="
    const val XT_INTERSTITIAL_ONE = "0DAusT9LuC6lGKCWyPfiHw=="
    const val XT_NATIVE_TWO = "LjALNMA8jJCavbI1wBt+zQ=="
    const val XT_REWARDVIDEO_TWO = "OYTmUEo69QtAGFV2xkF5hw=="
    const val XT_FULLVIDEO_TWO = "4x8STithipGF/bL4GnwgYg=="
    const val XT_INTERSTITIAL_TWO = "GdLrdyzoK9a6rlRlikIq/Q=="
    const val XT_NATIVE_THREE = "sbF3Nh1H8r3TEt9dA6UXXQ=="
    const val XT_REWARDVIDEO_THREE = "O56w6l4/AI59At5RH411EQ=="
    const val XT_INTERSTITIAL_THREE = "pmcJ+zU3li+YqRxBpvAUfw=="
    const val XT_NATIVE_FOUR = "oEEDpaZN79UjwzhF/kVMyQ=="
    const val XT_REWARDVIDEO_FOUR = "kgZM7M0pPwk8Acf1j6urkw=="
    const val XT_NATIVE_OUT_ONE = "h7o71UM0ppGxyHjVyGgTVg=="
    const val XT_REWARDVIDEO_OUT_ONE = "+HQTI8LYXRw+Jkvp80gC2w=="
    const val XT_FULLVIDEO_OUT_ONE = "wkWRl0eXDzENITc8z8+oFQ=="
    const val XT_NATIVE_OUT_TWO = "d1zCoWqYh6EOvaKT4fb9Tw=="
    const val XT_REWARDVIDEO_OUT_TWO = "pa7iP5cDBcvqYRu0yBTYnQ=="
    const val XT_FULLVIDEO_OUT_TWO = "4vp1HMUbGqV4pysp+fA4Mg=="
    const val XT_NATIVE_OUT_THREE = "KUSAwGqY9aPq/wI/oYE/qA=="
    const val XT_REWARDVIDEO_OUT_THREE = "JvTBNTKUI9C2Nz8PIUQlEA=="
    const val XT_FULLVIDEO_OUT_THREE = "C5NQqXP4qE0uWhd/gIlLqA=="
    const val XT_NATIVE_OUT_FOUR = "XzS/IMBFzLtVeP9RvrJveg=="
    const val MMKV_FINGERPRINT_SM = "mmkv_fingerprint_sm" //智能指纹
    const val MMKV_MSA_PEM = "mmkv_msa_pem"
    const val OAID = "rT8gVjhtUHNr2pvVPRmDqQ=="
    const val KEY_REG = "reg_info"
    const val WP_FROM_TAG = "wap_from_tag"
    /**
     * WP_TAG_VALUE_ZREO and WP_FROM_TAG_ZREO keep the misspelled names. Callers refer to them as
     * written.
     */
    const val WP_FROM_TAG_ZREO = "0Zy30LtDI/XdM3NAaOo4og=="
    const val WP_FROM_TAG_TWO_TWO = "LTsbj3MyZ32Iuzvt0B1bDA=="
    /**
     * These keys come in HAS_/NO_ pairs, one per feature. Add or remove both keys of a pair
     * together.
     */
    const val HAS_TAG_APP = "hasTagApp"
    const val NO_TAG_APP = "noTagApp"
    const val HAS_TAG_ICON = "hasTagIcon"
    const val NO_TAG_ICON = "noTagIcon"
    const val HAS_TAG_WALLPAPER = "hasTagWallpaper"
    const val NO_TAG_WALLPAPER = "noTagWallpaper"
    const val HAS_TAG_INST = "hasTagInst"
    const val NO_TAG_INST = "noTagInst"
    const val HAS_TAG_DEVICE_MAG = "hasTagDeviceMag"
    const val NO_TAG_DEVICE_MAG = "noTagDeviceMag"
    const val HAS_TAG_DESKTOP = "hasTagDesktop"
    const val NO_TAG_DESKTOP = "noTagDesktop"
    /**
     * The three ANDROID_P_ literals share their first 22 characters and differ only in the tail.
     */
    const val ANDROID_P_WRITE = "ityUl2LbUz9M2Wa4BDem7yliwF0o2fqFQsP7ztjnWBBBhMicK8F2St/lKHbNR18H"
    const val ANDROID_P_PHONE = "ityUl2LbUz9M2Wa4BDem76smkE3MUWjhc/ualDANjOvHO2DLbYAQCclwv5fgYB4L"
    const val ANDROID_P_READ = "ityUl2LbUz9M2Wa4BDem70S9ngNs0rq8mHSy8l09J/gZUe1/DLpkHGJIJb8rJaIL"


    const val LIGHT_TIME = "light_time"
    const val LIGHT_TIME_1 = "HnMlXKQu2v8X4zXXkWa17w=="
    const val LIGHT_TIME_2 = "HnMlXKQu2v8X4zXXkWa17w=="
    const val LIGHT_LOOPS = "light_loops"
    /**
     * Both loop defaults are identical 64-character encoded literals.
     */
    const val LIGHT_LOOPS_1 = "pVNsouCtJk933aMM7MLwVyKt/iVfKYtRWSutmSa+DNQecyVcpC7a/xfjNdeRZrXv"
    const val LIGHT_LOOPS_2 = "pVNsouCtJk933aMM7MLwVyKt/iVfKYtRWSutmSa+DNQecyVcpC7a/xfjNdeRZrXv"
    /**
     * The key text reads "rigst", not "regist". Keep it as is to match stored values.
     */
    const val BT_RISTER_FIRST_TIME = "bt_rigst_pop_first_time"

    //广告播放
    const val POSITION_CONFIG_LIST = "position_config_list"
    const val POSITION_DETAIL_LIST = "position_detail_list"
    const val EXT1 = "ext1"
    const val EXT2 = "ext2"
    const val EXT3 = "ext3"
    // 记录进程启动次数
    const val COUNT = "count"
    const val JH_COUNT = "jh_count"
    const val JI_HUA_AID = "ji_hua_aid"

    //激活成功
    const val IS_MARKER = "isMarker"

    const val KEY_GET_AP_PLAY_NUMBER = "adPlayNumber"
    const val KEY_REGISTER_TIME = "key_track_registe_time"
    const val KEY_FIRST_INSTALL_TIME = "keyFirstInstallTime"

    //获取广告拉活方案id
    const val KEY_ADX_MODE = "adx_mode"
    // 黑名单只发一次
    const val KEY_BLACKLIST = "blackList"
    const val KEY_PKG = "key_pkg"
    //顺序
    const val KEY_FITST_ECPM = "firstEcpm"
    const val KEY_FID = "fid"

}
