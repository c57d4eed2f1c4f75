/*
 * Moves a rect's position, not its shape, with the standard rotation matrix in screen coordinates.
 */
package com.ss.camera.Sticker;

import android.graphics.RectF;

public final class StickerUtils {
    /**
     * Turns the centre of rect about (cx, cy) by degrees; the rect keeps its size.
     */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float x = rect.centerX() - cx;
        float y = rect.centerY() - cy;
        // The offset moves the centre from (x, y) to its turned point. E.g. a centre at (10, 0)
        // turned about (0, 0) by 90 goes to (0, 10), clockwise on screen, since y grows downward.
        rect.offset(cx + x * cos - y * sin - rect.centerX(), cy + x * sin + y * cos - rect.centerY());
    }
}
