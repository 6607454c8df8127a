/*
 * Stand-in for the ad SDK's ATNativeImageView (outside ad service): keeps the image url; fetches
 * nothing.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private String url;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        this.url = url;
        setContentDescription(url);
    }
}
