/*
 * Full-screen form for real-name verification, where the user enters a name and ID number and must
 * tick an agreement button before submitting. Submit checks the fields, validates the number and
 * derives an age through IdcardUtils, and stores the completion flag and the age in the local
 * config. It then passes AuthenticationCenter's callback 0 for a minor or 1 for an adult and opens
 * the anti-addiction view for minors before closing. getNetTime holds a second age check based on
 * network time. The back key is consumed, so it cannot dismiss the form.
 */
package com.sdk.jumeng.realnameauthentication.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.realnameauthentication.AuthenticationCenter;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.UserConfigDB;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.utils.IdcardUtils;
import com.sdk.jumeng.utils.MResource;
import com.sdk.jumeng.utils.log.JMLog;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AuthenticationView extends Activity {
    private ImageView authentication_back;
    private EditText real_name, id_card;
    private Button authentication_submit;
    /**
     * Starts false, so submit is refused until the agree button has been pressed an odd number of
     * times.
     */
    private boolean is_agree = false;
    private Button authentication_agree;
    /**
     * Alias of this activity so the anonymous listeners below can pass it as a Context.
     */
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除信息栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //软键盘默认隐藏，弹出时平移布局
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The window feature and flags are set before super.onCreate and setContentView, since a
        // no-title feature must be requested before content is added.
        super.onCreate(savedInstanceState);
        // Layout, view ids and drawables are all looked up by resource name through MResource.
        this.setContentView(MResource.getIdByName(this, "layout", "authentication_view"));
        ThinkingAnalyticsSDKUtils.getInstance().verified();
        initView();
    }

    public void initView() {
        authentication_back = findViewById(MResource.getIdByName(this, "id", "authentication_back"));
        // The back arrow is hidden and its click does nothing, leaving submit as the form's only
        // exit control.
        authentication_back.setVisibility(View.GONE);
        authentication_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        real_name = findViewById(MResource.getIdByName(this, "id", "real_name"));
        id_card = findViewById(MResource.getIdByName(this, "id", "id_card"));
        authentication_submit = findViewById(MResource.getIdByName(this, "id", "authentication_submit"));
        authentication_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run name, then ID number, then agreement, and the first one that fails
                // shows a toast and keeps the screen open.
                if (real_name.getText().toString().equals("") ||
                        real_name.getText().toString() == null) {
                    Toast.makeText(activity, "姓名不能为空!", Toast.LENGTH_LONG).show();
                    return;

                } else if (id_card.getText().toString().equals("") ||
                        id_card.getText().toString() == null) {
                    Toast.makeText(activity, "身份证号码不能为空!", Toast.LENGTH_LONG).show();
                    return;
                } else if (!is_agree) {
                    Toast.makeText(activity, "请勾选同意认证服务!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The number is trimmed before validation and age calculation; a rejected number
                // records submit_verified(0) and returns without any callback.
                boolean isID = IdcardUtils.validateCard(id_card.getText().toString().trim());
                if (!isID) {
                    ThinkingAnalyticsSDKUtils.getInstance().submit_verified(0);
                    Toast.makeText(activity, "身份证号码认证错误!", Toast.LENGTH_LONG).show();
                    return;
                }
                int age = IdcardUtils.getAgeByIdCard(id_card.getText().toString().trim());
                JMLog.e("身份证号码年龄---》" + age);
                //首次完成实名认证时记录状态
                if (JMConstant.getInstance().getAuthenticationViewStatus() == 0) {
                    JMSQLiteUtils.getInstance().addUserConfig(UserConfigDB.AuthenticationView_status.getKey(), 1);
                    JMConstant.getInstance().setAuthenticationViewStatus(1);
                }
                ThinkingAnalyticsSDKUtils.getInstance().submit_verified(1);
                // The age is written on every successful submit, not only the first.
                JMSQLiteUtils.getInstance().addUserConfig(UserConfigDB.authenticationViewAgeKey.getKey(), age);//写入年龄到本地数据库
                // For example, age 17 gives isProtection true, so the callback receives 0 and the
                // anti-addiction view opens; age 18 gives 1 and no extra view.
                boolean isProtection = (age < 18);//年龄大于等于18则不显示防沉迷
                if (AuthenticationCenter.getInstance().authenticationCompleteCallBack != null) {
                    AuthenticationCenter.getInstance().authenticationCompleteCallBack.AuthenticationSuccess(isProtection ? 0 : 1);
                }
                //用户实名认证
                ThinkingAnalyticsSDKUtils.getInstance().setRealName();
                if (isProtection) {
                    JMSApi.getInstance().setAntiAddictionView(activity);
                }
                finish();
            }
        });
        authentication_agree = findViewById(MResource.getIdByName(this, "id", "authentication_agree"));
        authentication_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement state and swaps the background so the button shows the new
                // state.
                is_agree = !is_agree;
                if (is_agree) {
                    authentication_agree.setBackground(MResource.getDrawableByName(activity, "drawable", "authentication_chooes"));
                } else {
                    authentication_agree.setBackground(MResource.getDrawableByName(activity, "drawable", "authentication_unchooes"));
                }
            }
        });
    }

    /**
     * Reads the current date from the Date header of a fixed HTTP address on a new thread. It
     * compares that date with characters 6 to 13 of the entered number, read as birth year, month
     * and day. A year gap above 18 reports 1 and a gap below 18 reports 0, while exactly 18 falls
     * through to the month and then the day.
     */
    private void getNetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();// 生成连接对象
                    uc.connect();// 发出连接
                    // getDate gives the Date header in milliseconds, or 0 when the response has
                    // none.
                    long netTime = uc.getDate();// 取得网站日期时间
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    final Calendar calendar = Calendar.getInstance(); //得到日历
                    calendar.setTimeInMillis(netTime);//把当前时间赋给日历
                    String ttime = format.format(calendar.getTime());
                    // The yyyy-MM-dd text is cut by position: 0 to 4 is the year, 5 to 7 the
                    // month, 8 to 10 the day.
                    int nowY = Integer.parseInt(ttime.substring(0, 4));

                    // For example, a year gap of 19 reports 1 and 17 reports 0; only a gap of
                    // exactly 18 reaches the later branches.
                    if (nowY - Integer.parseInt(id_card.getText().toString().substring(6, 10)) > 18) {
                        if (AuthenticationCenter.getInstance().authenticationCompleteCallBack != null) {
                            AuthenticationCenter.getInstance().authenticationCompleteCallBack.AuthenticationSuccess(1);//直接设为可玩游戏
                        }
                    } else if (nowY - Integer.parseInt(id_card.getText().toString().substring(6, 10)) < 18) {
                        if (AuthenticationCenter.getInstance() != null) {
                            AuthenticationCenter.getInstance().authenticationCompleteCallBack.AuthenticationSuccess(0);//未成年设为防沉迷
                        }
                    } else {
                        if (nowY - Integer.parseInt(id_card.getText().toString().substring(6, 10)) == 18) {
                            if (Integer.parseInt(ttime.substring(5, 7)) > Integer.parseInt(id_card.getText().toString().substring(10, 12))) {
                                if (AuthenticationCenter.getInstance() != null) {
                                    AuthenticationCenter.getInstance().authenticationCompleteCallBack.AuthenticationSuccess(1);//直接设为可玩游戏
                                }
                            } else if (Integer.parseInt(ttime.substring(5, 7)) < Integer.parseInt(id_card.getText().toString().substring(10, 12))) {
                                if (AuthenticationCenter.getInstance() != null) {
                                    AuthenticationCenter.getInstance().authenticationCompleteCallBack.AuthenticationSuccess(0);//未成年设为防沉迷
                                }
                            } else {
                                if (Integer.parseInt(ttime.substring(5, 7)) == Integer.parseInt(id_card.getText().toString().substring(10, 12))) {
                                    // A day equal to today's counts as adult, so on the eighteenth
                                    // birthday the result is 1.
                                    if (Integer.parseInt(ttime.substring(8, 10)) >= Integer.parseInt(id_card.getText().toString().substring(12, 14))) {
                                        if (AuthenticationCenter.getInstance() != null) {
                                            AuthenticationCenter.getInstance().authenticationCompleteCallBack.AuthenticationSuccess(1);//直接设为可玩游戏
                                        }
                                    } else {
                                        if (AuthenticationCenter.getInstance() != null) {
                                            AuthenticationCenter.getInstance().authenticationCompleteCallBack.AuthenticationSuccess(0);//未成年设为防沉迷
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the user stays on the form and only sees the
        // reminder toast.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Toast.makeText(activity, "根据国家规定，必须实名认证后才能进入游戏。", Toast.LENGTH_LONG).show();
            return true;
        }
        // Other keys go on to the system; the toast is only shown on ACTION_DOWN.
        return false;
    }

}
