/*
 * Four shared ARGB colour ints, parsed once at class load and reassignable at run time.
 */
package com.ss.camera;

import android.graphics.Color;

public final class ColorTheme {
    public static int selectedColor = Color.parseColor("#FF9800");
    public static int highlightColor = Color.parseColor("#FFC107");
    public static int normalColor = Color.WHITE;
    public static int innerColor = Color.parseColor("#80000000");
}
