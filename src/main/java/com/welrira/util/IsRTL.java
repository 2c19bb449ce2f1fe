/*
 * Switches the activity's window to right-to-left when the isRTL string resource reads true, on
 * API 17 and later.
 */
package com.welrira.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.welrira.live.R;

public class IsRTL {
    public static void ifSupported(Activity activity) {
        if (Boolean.parseBoolean(activity.getString(R.string.isRTL)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
