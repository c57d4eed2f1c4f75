package com.image.singleselector.util;

import android.content.Context;

/** Stand-in for the image selector library's size helper. */
public final class SizeUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
