/*
 * Launch-time consent screen. A subclass supplies the next activity's class name, the channel and
 * the environment mode. The activity sets up SDK state and asks a remote switch for the user's
 * protocol status, then either forwards straight to the next activity or shows the agreement
 * dialog. The JMConstant singleton holds the channel, app info and switch results. A SQLite
 * user-config key, notificationView_status, records earlier consent as 1. Control flows from
 * onCreate to the reqYSwitch callback, to setToMain, then initView or getRequestPermissions, and
 * ends in setOpenActivity, which starts the next activity and finishes this one.
 */
package com.sdk.jumeng.notification;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.core.api.ATSDK;
import com.anythink.publish.core.api.APSDK;
import com.talrevo.base.JLJZApi;
import com.talrevo.base.mode.YChannelSwitchReviewBean;
import com.talrevo.base.mode.YLuckRelevantEntry;
import com.talrevo.base.yok.YSwitchCallBack;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.JuMengSDKAPP;
import com.sdk.jumeng.hz.HZUtil;
import com.sdk.jumeng.notification.ben.ProtocolType;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.UserConfigDB;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.url.UrlManage;
import com.sdk.jumeng.utils.MResource;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.log.JMLog;

public abstract class NotificationView extends Activity {
    /**
     * Alias that lets the anonymous listeners and the lambda pass this activity without writing
     * NotificationView.this.
     */
    Activity activity = this;

    private ImageView img_notification_view_bg;
    private TextView notification_content;
    private TextView notification_user_agreement;
    private TextView notification_privacy_policy;
    private LinearLayout dialogItem;

    private ImageView notification_chooes;
    /**
     * Toggled by the checkbox image and false on each creation; the agree button does nothing
     * until it is true.
     */
    private boolean is_agree = false;
    /**
     * Copy of the stored consent flag, read in setToMain; it stays 0 on paths that never read it.
     */
    int NotificationView_status = 0;
    private Button notification_refuse;
    private Button notification_agree;
    /**
     * Intent flags captured in onCreate so that setToMain can test for a brought-to-front launch.
     */
    int mFlags = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取启动 当前运行标识
        mFlags = this.getIntent().getFlags();

        // The helper is opened first because setToMain later reads notificationView_status through
        // the same singleton.
        JMSQLiteUtils.getInstance().JMSQLiteOpenHelper(this);

        JuMengSDKAPP.init(this.getApplication());

        // A null or empty channel from the subclass leaves JMConstant's current channel untouched.
        if (!TextUtils.isEmpty(getChannel())) {
            JMConstant.getInstance().setChannel(getChannel());
        }
        //环境
        UrlManage.getInstance().setMode(getMode());
        //包名 渠道 版本
        try {
            // If the package lookup fails, the name, version and package keep whatever JMConstant
            // already held, and that version is what reqYSwitch receives.
            String name = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0).loadLabel(this.getPackageManager()).toString();//应用名
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;// 版本号
            JMConstant.getInstance().setAppName(name);
            JMConstant.getInstance().setAppVersionName(versionName);
            JMConstant.getInstance().setAppPackage(this.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JMLog.d(":====各类版本============");
        JMLog.d(":风控SDK-" + SDKKey.SDKVersion.getParams());
        JMLog.d(":ToponSDK 定制版-" + APSDK.getSDKVersionName());
        JMLog.d(":ToponSDK 公共版-" + ATSDK.getSDKVersionName());
        JMLog.d(":渠道 ：" + JMConstant.getInstance().getChannel());
        JMLog.d(":环境 ：" + UrlManage.getInstance().getMode());
        JMLog.d(":包名 ：" + JMConstant.getInstance().getAppPackage());
        JMLog.d(":名称 ：" + JMConstant.getInstance().getAppName());
        JMLog.d(":版本 ：" + JMConstant.getInstance().getAppVersionName());
        JMLog.d(":================");

        // The success and error paths both end in setToMain, so the screen always moves on. A null
        // entry, a missing review bean or an exception while copying leaves JMConstant's protocol
        // status as it was.
        JLJZApi.getInstance().reqYSwitch(getApplication(), SDKKey.app_Source.getParams(), JMConstant.getInstance().getChannel(), JMConstant.getInstance().getAppVersionName(), HZUtil.getInstance().getModel(), 64, new YSwitchCallBack() {
            @Override
            public void success(YLuckRelevantEntry yLuckRelevantEntry) {
                if (yLuckRelevantEntry != null) {
                    try {
                        JMLog.d("YSky.reqYSwitch ================ " + GsonUtil.objToJson(yLuckRelevantEntry));
                        YChannelSwitchReviewBean channelSwitchReviewBean = yLuckRelevantEntry.getChannelSwitchReview();
                        if (channelSwitchReviewBean != null) {
                            //用户真实信息
                            JMConstant.getInstance().setRealName(channelSwitchReviewBean.getRealName());
                            //当前用户签署协议状态
                            JMConstant.getInstance().setProtocolStatus(channelSwitchReviewBean.getProtocolStatus());

                            // 权限申请状态
                            JMConstant.getInstance().setApplyAuth(channelSwitchReviewBean.getApplyAuth());
                            //渠道开关状态
                            JMConstant.getInstance().setChannelSwitchStatus(channelSwitchReviewBean.getChannelSwitchStatus());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                setToMain();
            }

            @Override
            public void error() {
                JMLog.d("YSky.reqYSwitch ================ " + "error");
                setToMain();
            }
        });

        getPrivacyAgreement();
    }


    public void setToMain() {

        // The debug flag bypasses the brought-to-front and protocol checks. A stored status of 1
        // goes straight to the permission step; any other value shows the dialog.
        if (JMConstant.getInstance().isDebug_BaiBao()) {
            NotificationView_status = JMSQLiteUtils.getInstance().getUserConfig(UserConfigDB.notificationView_status.getKey());
            if (NotificationView_status == 1) {
                getRequestPermissions();
            } else {
                initView();
            }
            return;
        }
        //启动模式下0x00400000对应
        if ((mFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // With FLAG_ACTIVITY_BROUGHT_TO_FRONT set, this activity was only brought forward over
            // an existing task, so it closes instead of running the flow again.
            finish();
        } else {
            // A protocol status of 0 skips the dialog and permissions. Any other value falls back
            // to the stored flag: 1 means the user agreed before, so only permissions are asked;
            // otherwise the dialog is shown.
            if (JMConstant.getInstance().getProtocolStatus() == 0) {
                setOpenActivity();
            } else {
                NotificationView_status = JMSQLiteUtils.getInstance().getUserConfig(UserConfigDB.notificationView_status.getKey());
                if (NotificationView_status == 1) {
                    getRequestPermissions();
                } else {
                    initView();
                }
            }
        }

    }

    /**
     * Runs on every onCreate, right after reqYSwitch is called and without waiting for its answer.
     * It records an analytics event and opens the DEF agreement type.
     */
    private void getPrivacyAgreement() {
        ThinkingAnalyticsSDKUtils.getInstance().privacy_agreement();
        JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.DEF.getKey());
    }

    public void initView() {
        // The layout and every id and drawable below are looked up by name through MResource, so
        // they must exist in the host app's resources. A missing view makes findViewById return
        // null, and the setter that follows then throws.
        setContentView(MResource.getIdByName(activity, "layout", "notification_view"));


        dialogItem = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "dialogItem"));
        dialogItem.setBackground(MResource.getDrawableByName(this, "drawable", "notification_bg"));
        img_notification_view_bg = (ImageView) findViewById(MResource.getIdByName(this, "id", "img_notification_view_bg"));

        notification_content = (TextView) findViewById(MResource.getIdByName(this, "id", "notification_content"));
        notification_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        notification_user_agreement = (TextView) findViewById(MResource.getIdByName(this, "id", "notification_user_agreement"));
        notification_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.USER_AGREEMENT.getKey());
            }
        });

        notification_privacy_policy = (TextView) findViewById(MResource.getIdByName(this, "id", "notification_privacy_policy"));
        notification_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JMSApi.getInstance().openPrivacyAgreement(activity, ProtocolType.PRIVACY_AGREEMENT.getKey());
            }
        });
        notification_chooes = (ImageView) findViewById(MResource.getIdByName(this, "id", "notification_chooes"));
        notification_chooes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the background; the first tap sets is_agree to
                // true and shows the chosen drawable.
                is_agree = !is_agree;

                if (is_agree) {
                    findViewById(MResource.getIdByName(activity, "id", "notification_chooes")).setBackground(MResource.getDrawableByName(activity, "drawable", "notification_chooes"));
                } else {
                    findViewById(MResource.getIdByName(activity, "id", "notification_chooes")).setBackground(MResource.getDrawableByName(activity, "drawable", "notification_unchooes"));
                }
            }
        });

        notification_refuse = (Button) findViewById(MResource.getIdByName(this, "id", "notification_refuse"));
        notification_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal is recorded as 0, then System.exit ends the whole process, not only this
                // activity.
                ThinkingAnalyticsSDKUtils.getInstance().isagree_privacy(0);
                NotificationView.this.finish();
                System.exit(0);
            }
        });

        notification_agree = (Button) findViewById(MResource.getIdByName(this, "id", "notification_agree"));
        notification_agree.setOnClickListener(view -> {

            // Without the box ticked, only a toast appears and nothing is stored.
            if (!is_agree) {
                Toast.makeText(activity, "请认真阅读用户协议及隐私政策并同意", Toast.LENGTH_LONG).show();
                return;
            }

            setSS();

            // The flag is written as 1 only while it is still 0, so a later launch sees earlier
            // consent and skips the dialog.
            if (NotificationView_status == 0) {
                JMSQLiteUtils.getInstance().addUserConfig(UserConfigDB.notificationView_status.getKey(), 1);
            }

            ThinkingAnalyticsSDKUtils.getInstance().isagree_privacy(1);

            getRequestPermissions();
        });
    }


    private void getRequestPermissions() {

        //地理位置、READ_PHONE_STATE
        if (JMConstant.getInstance().isPermissions()) {
            ThinkingAnalyticsSDKUtils.getInstance().get_permission();
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,//高精度
                    Manifest.permission.ACCESS_COARSE_LOCATION,//低精度
                    Manifest.permission.READ_PHONE_STATE,
            }, 1001);
        } else {
            setOpenActivity();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or not, the game opens once the user has answered.
        if (requestCode == 1001) {
            setOpenActivity();
        }
    }

    private void setOpenActivity() {
        try {
            // The class is loaded from the name the subclass returns, so getNextActivity must give
            // a fully qualified class name. If the class is missing, this activity stays open and
            // shows a toast and a log entry.
            Intent i = new Intent(activity, this.getClassLoader().loadClass(getNextActivity()));
            activity.startActivity(i);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "跳转失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            JMLog.e(e.getMessage());
        }
    }


    /**
     * img_notification_view_bg is only bound once initView has run; before that, the null view
     * throws inside the try and the error is only printed.
     */
    public void setImgActivityViewBg(String drawableName) {
        if (TextUtils.isEmpty(drawableName)) return;
        try {
            img_notification_view_bg.setBackground(MResource.getDrawableByName(this, "drawable", drawableName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSS() {


    }


    /**
     * Fully qualified class name of the activity that is opened after consent, or directly when
     * the dialog is skipped.
     */
    public abstract String getNextActivity();

    /**
     * Channel for JMConstant and reqYSwitch; a null or empty value keeps the existing channel.
     */
    public abstract String getChannel();

    /**
     * Environment mode, passed unchanged to UrlManage.setMode before any other setup uses it.
     */
    public abstract int getMode();

}
