/*
 * Decides at start-up whether a user under 18 may play now, and if not it opens AntiAddictionView.
 * initAntiAddiction reads the stored age and works out the next holiday date from
 * TimeUtils.weeks(). It then either shows the view at once with type 1 or, on a holiday between
 * 20:00 and 21:00, schedules forcedOfflineCountdown to show it with type 2 at 21:00. showView
 * chooses the context to launch from. The singleton keeps the callback and the date fields between
 * calls.
 */
package com.sdk.jumeng.antiaddiction;

import android.content.Context;
import android.content.Intent;

import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.JuMengSDKAPP;
import com.sdk.jumeng.antiaddiction.callback.AntiAddictionCompleteCallBack;
import com.sdk.jumeng.antiaddiction.view.AntiAddictionView;
import com.sdk.jumeng.sqlite.JMSQLiteUtils;
import com.sdk.jumeng.sqlite.key.UserConfigDB;
import com.sdk.jumeng.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionCenter {
    private static AntiAddictionCenter instance;

    /**
     * Set on each initAntiAddiction call, replacing any earlier callback; nothing in this class
     * calls it.
     */
    public AntiAddictionCompleteCallBack antiAddictionCompleteCallBack;
    /**
     * The next holiday date as decimal strings with the month counted from 1, filled in only for
     * users under 18.
     */
    public String next_holiday_year, next_holiday_month, next_holiday_day; 

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static AntiAddictionCenter getInstance() {
        if (instance == null) {
            instance = new AntiAddictionCenter();
        }
        return instance;
    }

    public void initAntiAddiction(Context context, AntiAddictionCompleteCallBack antiAddictionCompleteCallBack) {
        this.antiAddictionCompleteCallBack = antiAddictionCompleteCallBack;
        JMSQLiteUtils jmsqLiteUtils = JMSQLiteUtils.getInstance();
        long ageStage = jmsqLiteUtils.getUserConfig(UserConfigDB.authenticationViewAgeKey.getKey());
        // Users aged 18 or over get no check, and nothing is shown.
        if (ageStage < 18) {
            int weeks = TimeUtils.weeks();
            Date date = new Date(System.currentTimeMillis());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Days to add to today; for example, weeks 2 gives 4 days ahead, weeks 6 gives 0
            // (today) and weeks 0 gives 6.
            int day = 6 - weeks;
            // Added on the calendar, so the month and year roll over, e.g. the 29th + 4 in a
            // 30-day month is the 3rd of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, day);
            next_holiday_year = "" + calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added and January becomes "1".
            next_holiday_month = "" + (calendar.get(Calendar.MONTH) + 1);
            next_holiday_day = "" + calendar.get(Calendar.DAY_OF_MONTH);

            boolean isHoliDay = false;
            // Only weeks values 0, 1 and 6 count as holidays; any other value shows the view right
            // away.
            if (weeks == 1 || weeks == 0 || weeks == 6) {
                isHoliDay = true;
            }
            if (isHoliDay) {
                Date date_hour = new Date(System.currentTimeMillis());
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(date_hour);
                int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                // inside the allowed hour: go offline at 21:00
                if (hour < 21 && hour >= 20) {
                    // Clearing minute, second and millisecond sets the target to exactly
                    // 21:00:00.000, so at 20:15:30 the delay is 44 min 30 s, or 2,670,000 ms.
                    Date currentDate = rightNow.getTime();
                    rightNow.set(Calendar.HOUR_OF_DAY, 21);
                    rightNow.clear(Calendar.MINUTE);
                    rightNow.clear(Calendar.SECOND);
                    rightNow.clear(Calendar.MILLISECOND);
                    Date offlineDate = rightNow.getTime();
                    forcedOfflineCountdown(offlineDate.getTime() - currentDate.getTime());
                } else {
                    // On a holiday before 20:00 or from 21:00 onward, the view opens at once.
                    showView(context, 1);
                }
            } else {
                showView(context, 1);
            }
        }
    }


    /**
     * Each call starts a new Timer thread. The task runs once on that thread, shows view type 2
     * with no context and ends the thread.
     */
    public void forcedOfflineCountdown(long millisecond) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showView(null, 2);
                timer.cancel();
            }
        }, millisecond);
    }

    /**
     * A null context falls back to the current activity. If both are null, the application starts
     * it in a new task.
     */
    public void showView(Context context, int type) {
        // The countdown passes null, so this branch launches from the current activity whenever
        // one exists.
        if (context == null && JMSApi.getInstance().getCurrentActivity() != null) {
            Intent intent = new Intent(JMSApi.getInstance().getCurrentActivity(), AntiAddictionView.class);
            intent.putExtra("type", type);
            JMSApi.getInstance().getCurrentActivity().startActivity(intent);
        } else {
            boolean fromApplication = context == null;
            if (fromApplication) {
                context = JuMengSDKAPP.getContext();
            }
            Intent intent = new Intent(context, AntiAddictionView.class);
            intent.putExtra("type", type);
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws at startActivity.
            if (fromApplication) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
