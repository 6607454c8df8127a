package com.sdk.jumeng;

import android.content.Context;
import android.text.TextUtils;

import com.talrevo.base.YSky;
import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.GDConfigDB;
import com.sdk.jumeng.utils.AppUtils;
import com.sdk.jumeng.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's state: the app, device and user ids, the steps of initSdk done so far, the server's
 * switches and the ad counters. The ad counters and eCPMs are kept in SQLite (gd_config) as they
 * change, and JMSApi restores them at start.
 */
public class JMConstant {
    private static JMConstant instance;

    public static JMConstant getInstance() {
        if (instance == null) {
            instance = new JMConstant();
        }
        return instance;
    }

    // ---- app and device ----
    public String channel = "";
    private String appPackage;
    /** The app's label (its display name). */
    private String appName;
    private String appVersionName;
    private String androidId = "";
    public String sm_id = "";
    private String msa_id = "";
    private String zt_id = "";
    public int abtest_id;
    public String abtest_id2 = "";
    private boolean sm_init;
    private boolean msa_init;

    // ---- user ----
    private String token = "";
    public long userId;
    private String createTime = "";
    private JMUser user;
    private long loadTime;

    // ---- initSdk's steps ----
    private boolean initSdk;
    private int initSdkType;
    private boolean login_init;
    private boolean boUserAccount_init;
    private boolean boGameUser_login_init;
    private boolean boSecret;

    // ---- server switches ----
    private int realName;
    private int protocolStatus;
    private int applyAuth;
    private int channelSwitchStatus;
    private boolean debug_BaiBao = false;
    private int authenticationViewStatus;
    private String privacy_policy_url = "";
    private String user_agreement_url = "";

    // ---- ads ----
    private List<JMAdItem> listAd = new ArrayList<>();
    private boolean boUpdateADList;
    private boolean preloadFinished;
    /** The highest believable eCPM (the project's, from the server); none until it answers. */
    private double SDKECPM = Double.MAX_VALUE;
    private long smRiskAuditInterval_time;
    /** Shown ads by type, and in all; eCPMs ×1000 (the averages are running averages). */
    public long ad_total, splash_total, rewardedvideo_total, interstitial_total, native_total;
    public long avg_ecpm, avg_RewardVideo_ecpm, avg_Native_ecpm, avg_Splash_ecpm, avg_Interstitial_ecpm;
    public long first_splash_ecpm, first_native_ecpm, first_Interstitial_ecpm, first_rewardVideo_ecpm;
    public long first_ad, last_ad;

    public boolean getInitSdk() {
        return initSdk;
    }

    public void setInitSdk(boolean initSdk) {
        this.initSdk = initSdk;
    }

    public int getInitSdkType() {
        return initSdkType;
    }

    public void setInitSdkType(int initSdkType) {
        this.initSdkType = initSdkType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** The app's package; the host app's own until NotificationView sets it. */
    public String getAppPackage() {
        // When the field is null, the host context's package name is returned; the result is null
        // only if no context is set either.
        if (appPackage == null && JuMengSDKAPP.getContext() != null) {
            return JuMengSDKAPP.getContext().getPackageName();
        }
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppName() {
        Context context = JuMengSDKAPP.getContext();
        // The label is loaded from the PackageManager on every call until a name is set.
        if (appName == null && context != null) {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** The app's versionName; the host app's own until NotificationView sets it. */
    public String getAppVersionName() {
        // The versionName is read on every call until a value is set.
        if (appVersionName == null && JuMengSDKAPP.getContext() != null) {
            return AppUtils.getVersionName(JuMengSDKAPP.getContext());
        }
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSm_id() {
        return sm_id;
    }

    public void setSm_id(String sm_id) {
        this.sm_id = sm_id;
    }

    public String getMsa_id() {
        return msa_id;
    }

    public void setMsa_id(String msa_id) {
        this.msa_id = msa_id;
    }

    public String getZt_id() {
        return zt_id;
    }

    public void setZt_id(String zt_id) {
        this.zt_id = zt_id;
    }

    /** The middle platform's device fingerprint. */
    public String getFingerprint() {
        // The fingerprint is read from YSky on every call; nothing is cached here.
        return YSky.getFingerprint();
    }

    public void setAbtest_id(int abtest_id) {
        this.abtest_id = abtest_id;
    }

    public void setAbtest_id2(int abtest_id2) {
        // The value is kept as text, so 5 becomes "5".
        this.abtest_id2 = String.valueOf(abtest_id2);
    }

    public boolean isSm_init() {
        return sm_init;
    }

    public void setSm_init(boolean sm_init) {
        this.sm_init = sm_init;
    }

    public boolean isMsa_init() {
        return msa_init;
    }

    public void setMsa_init(boolean msa_init) {
        this.msa_init = msa_init;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /** Whether the user registered today. */
    public boolean isIs_first_day() {
        return TimeUtils.getUserDay(TimeUtils.dateToStamp(createTime), 1) == 1;
    }

    public JMUser getUser() {
        return user;
    }

    public void setUser(JMUser user) {
        this.user = user;
    }

    /** The server's clock (ms), as of the game login and advanced each second since. */
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void updateLoadTime() {
        // Each call adds exactly 1000 ms, whatever time really passed, so a late or missed tick
        // leaves loadTime behind the server's clock.
        loadTime += 1000;
    }

    public boolean isLogin_init() {
        return login_init;
    }

    public void setLogin_init(boolean login_init) {
        this.login_init = login_init;
    }

    public boolean isBoUserAccount_init() {
        return boUserAccount_init;
    }

    public void setBoUserAccount_init(boolean boUserAccount_init) {
        this.boUserAccount_init = boUserAccount_init;
    }

    public boolean isBoGameUser_login_init() {
        return boGameUser_login_init;
    }

    public void setBoGameUser_login_init(boolean boGameUser_login_init) {
        this.boGameUser_login_init = boGameUser_login_init;
    }

    public boolean isBoSecret() {
        return boSecret;
    }

    public void setBoSecret(boolean boSecret) {
        this.boSecret = boSecret;
    }

    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public int getProtocolStatus() {
        return protocolStatus;
    }

    public void setProtocolStatus(int protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    /** The server's permission switch (applyAuth): 1 asks for the runtime permissions. */
    public void setApplyAuth(int applyAuth) {
        this.applyAuth = applyAuth;
    }

    public boolean isPermissions() {
        // Any value other than 1, the initial 0 included, means the permissions are not requested.
        return applyAuth == 1;
    }

    public void setChannelSwitchStatus(int channelSwitchStatus) {
        this.channelSwitchStatus = channelSwitchStatus;
    }

    /** A "white package" build (for review): no ads, and WeChat and account deletion answer at once. */
    public boolean isDebug_BaiBao() {
        return debug_BaiBao;
    }

    public int getAuthenticationViewStatus() {
        return authenticationViewStatus;
    }

    public void setAuthenticationViewStatus(int authenticationViewStatus) {
        this.authenticationViewStatus = authenticationViewStatus;
    }

    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    public String getUser_agreement_url() {
        return user_agreement_url;
    }

    public void setUser_agreement_url(String user_agreement_url) {
        this.user_agreement_url = user_agreement_url;
    }

    public List<JMAdItem> getListAd() {
        // This returns the live list, not a copy.
        return listAd;
    }

    public void setListAd(ArrayList<JMAdItem> listAd) {
        // The list passed in is held as is, so later changes the caller makes to it show here.
        this.listAd = listAd;
    }

    public boolean isBoUpdateADList() {
        return boUpdateADList;
    }

    public void setBoUpdateADList(boolean boUpdateADList) {
        this.boUpdateADList = boUpdateADList;
    }

    public boolean isPreloadFinished() {
        return preloadFinished;
    }

    public void setPreloadFinished(boolean preloadFinished) {
        this.preloadFinished = preloadFinished;
    }

    public double getSDKECPM() {
        return SDKECPM;
    }

    public void setSDKECPM(double SDKECPM) {
        this.SDKECPM = SDKECPM;
    }

    /** How long (ms) the risk audit waits for the device's session before it reports. */
    public long getSmRiskAuditInterval() {
        // The interval is fixed at 1000 ms; smRiskAuditInterval_time does not change it.
        return 1000;
    }

    public long getSmRiskAuditInterval_time() {
        return smRiskAuditInterval_time;
    }

    public void setSmRiskAuditInterval_time(long smRiskAuditInterval_time) {
        this.smRiskAuditInterval_time = smRiskAuditInterval_time;
    }

    /** How many ads of the type ("0" splash, "1" rewarded, "2" native, "3" interstitial) were shown. */
    public long getManyTimes(String adType) {
        // A null or empty type, or any code other than "0" to "3", gives the total of all ads.
        switch (TextUtils.isEmpty(adType) ? "" : adType) {
            case "0":
                return splash_total;
            case "1":
                return rewardedvideo_total;
            case "2":
                return native_total;
            case "3":
                return interstitial_total;
            default:
                return ad_total;
        }
    }

    // ---- counters: each setter adds the given count and keeps the total ----

    public void setAd_total(int count) {
        // The sum is stored in gd_config before the field is assigned, so memory and SQLite hold
        // the same count. A negative count lowers the total.
        ad_total = keep(GDConfigDB.ad_total, ad_total + count);
    }

    public void setSplash_total(int count) {
        splash_total = keep(GDConfigDB.splash_total, splash_total + count);
    }

    public void setRewardedvideo_total(int count) {
        rewardedvideo_total = keep(GDConfigDB.rewardedvideo_total, rewardedvideo_total + count);
    }

    public void setNative_total(int count) {
        native_total = keep(GDConfigDB.native_total, native_total + count);
    }

    public void setInterstitial_total(int count) {
        interstitial_total = keep(GDConfigDB.interstitial_total, interstitial_total + count);
    }

    // ---- eCPMs (×1000): each setter takes one shown ad's eCPM ----

    public void setAvg_ecpm(long ecpm) {
        // average takes the current total as the count with this ad included, so the matching
        // total setter must run first. For example, an average of 2000 over 1 ad, then a total of
        // 2 and an eCPM of 4000, gives (2000*1+4000)/2 = 3000.
        avg_ecpm = keep(GDConfigDB.avg_ecpm, average(avg_ecpm, ad_total, ecpm));
    }

    public void setAvg_Splash_ecpm(long ecpm) {
        avg_Splash_ecpm = keep(GDConfigDB.avg_Splash_ecpm, average(avg_Splash_ecpm, splash_total, ecpm));
    }

    public void setAvg_RewardVideo_ecpm(long ecpm) {
        avg_RewardVideo_ecpm = keep(GDConfigDB.avg_RewardVideo_ecpm, average(avg_RewardVideo_ecpm, rewardedvideo_total, ecpm));
    }

    public void setAvg_Native_ecpm(long ecpm) {
        avg_Native_ecpm = keep(GDConfigDB.avg_Native_ecpm, average(avg_Native_ecpm, native_total, ecpm));
    }

    public void setAvg_Interstitial_ecpm(long ecpm) {
        avg_Interstitial_ecpm = keep(GDConfigDB.avg_Interstitial_ecpm, average(avg_Interstitial_ecpm, interstitial_total, ecpm));
    }

    public double getAvg_ecpm() {
        // Dividing by 1000 undoes the ×1000 storage, so 3500 reads as 3.5.
        return avg_ecpm / 1000d;
    }

    public double getAvg_Splash_ecpm() {
        return avg_Splash_ecpm / 1000d;
    }

    public double getAvg_RewardVideo_ecpm() {
        return avg_RewardVideo_ecpm / 1000d;
    }

    public double getAvg_Native_ecpm() {
        return avg_Native_ecpm / 1000d;
    }

    public double getAvg_Interstitial_ecpm() {
        return avg_Interstitial_ecpm / 1000d;
    }

    public void setFirst_splash_ecpm(long ecpm) {
        // Each call overwrites and stores the value; nothing here keeps an earlier value.
        first_splash_ecpm = keep(GDConfigDB.first_splash_ecpm, ecpm);
    }

    public void setFirst_native_ecpm(long ecpm) {
        first_native_ecpm = keep(GDConfigDB.first_native_ecpm, ecpm);
    }

    public void setFirst_Interstitial_ecpm(long ecpm) {
        first_Interstitial_ecpm = keep(GDConfigDB.first_Interstitial_ecpm, ecpm);
    }

    public void setFirst_rewardVideo_ecpm(long ecpm) {
        first_rewardVideo_ecpm = keep(GDConfigDB.first_rewardVideo_ecpm, ecpm);
    }

    public void setFirst_ad(long time) {
        // The time is stored as the caller gives it, with no conversion.
        first_ad = keep(GDConfigDB.first_ad, time);
    }

    public void setLast_ad(long time) {
        last_ad = keep(GDConfigDB.last_ad, time);
    }

    /** The running average after one more ad, where shown (this ad included) is the count so far. */
    private static long average(long average, long shown, long ecpm) {
        // A count of 0 or 1 starts the average again at this eCPM. Integer division truncates:
        // (1000*2+1001)/3 = 1000.
        return shown <= 1 ? ecpm : (average * (shown - 1) + ecpm) / shown;
    }

    private static long keep(GDConfigDB key, long value) {
        // Every change is written through to gd_config under the key's name, and the same value is
        // returned for the field.
        JMSQLiteUtils.getInstance().addUGDConfig(key.getKey(), value);
        return value;
    }
}
