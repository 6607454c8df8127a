package com.sdk.jumeng.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the SDK's resources by type and name in the host app's package.
 */
public class MResource {

    /** The resource's id, or 0 when the app has none of that name. */
    public static int getIdByName(Context context, String type, String name) {
        // Looks in the host app's package, so the host must ship resources with these names; 0
        // means not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawableByName(Context context, String type, String name) {
        int id = getIdByName(context, type, name);
        // Gives null rather than throwing when the drawable is absent.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
