package com.sdk.jumeng.antiaddiction.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.jumeng.antiaddiction.AntiAddictionCenter;
import com.sdk.jumeng.thinking.ThinkingAnalyticsSDKUtils;
import com.sdk.jumeng.utils.MResource;

/**
 * Anti-addiction notice for minors, started by AntiAddictionCenter with the extra "type": 1 = outside
 * the allowed play time, 2 = the allowed hour is over. Its button ends the session through the
 * centre's callback; the back key is consumed, so the notice can't be skipped.
 */
public class AntiAddictionView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "antiaddiction_view"));
        // Logged each time the notice is created.
        ThinkingAnalyticsSDKUtils.getInstance().anti_addiction();

        AntiAddictionCenter center = AntiAddictionCenter.getInstance();
        TextView content = findViewById(MResource.getIdByName(this, "id", "tvContent"));
        // A missing or unknown type falls back to the outside-play-time text.
        if (getIntent().getIntExtra("type", 1) == 2) {
            content.setText("根据国家防沉迷规定，未成年人今日的游戏时间已结束，游戏即将退出。");
        } else {
            content.setText("根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日的20:00至21:00进行游戏，当前不在可游戏时间内。\n下次可游戏时间："
                    + center.next_holiday_year + "年" + center.next_holiday_month + "月" + center.next_holiday_day + "日 20:00");
        }
        findViewById(MResource.getIdByName(this, "id", "confirm")).setOnClickListener(v -> {
            // The notice closes before the game is told to end. With no callback set, the button
            // only closes it.
            finish();
            if (center.antiAddictionCompleteCallBack != null) {
                center.antiAddictionCompleteCallBack.AntiAddictionForcedOffline();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key; every other key goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
