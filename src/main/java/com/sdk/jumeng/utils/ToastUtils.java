/*
 * Shows a long, centered toast whose whole view is one ImageView holding a drawable resolved
 * through MResource. A null Activity is ignored, and any exception while building or showing the
 * toast is only printed.
 */
package com.sdk.jumeng.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtils {


    public static void showIV(Activity context) {
        if (context == null) return;
        try {

            Toast toast = new Toast(context);
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(MResource.getDrawableByName(context, "drawable", "jm_ad_tips"));
            // LayoutParams takes raw pixels, so the image is 400 by 300 pixels whatever the screen
            // density.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(400, 300);
            iv.setLayoutParams(param);
            toast.setView(iv);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
