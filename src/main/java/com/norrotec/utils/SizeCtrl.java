package com.norrotec.utils;

import android.content.Context;

public class SizeCtrl {

    /**
     * dp in pixels at the screen's density, rounded.
     */
    public static int convertDpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
