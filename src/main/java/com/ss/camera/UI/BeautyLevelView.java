/*
 * Draws a round button for a beauty level: a ring, then either the level number or, for level 0, a
 * small circle crossed by a diagonal line. The ring and mark use ColorTheme's highlight colour
 * when selected and its normal colour otherwise. setBeautyLevel and setIsSelect store the value
 * and invalidate, so onDraw repaints with the new state.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ss.camera.ColorTheme;

public class BeautyLevelView extends View {

    private Paint paint;
    private boolean selected;
    private Rect textBounds;
    private int level = 0;

    /**
     * Stroke width the paint had before onDraw changed it; restored before drawing the digit so
     * the text outline is not stroked at the ring's 4-px width.
     */
    private float strokeWidth;

    public BeautyLevelView(Context context) {
        super(context);
        initPaint();
    }

    public BeautyLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            paint.setStyle(Paint.Style.STROKE);
            strokeWidth = paint.getStrokeWidth();
        }
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            // Set on every draw because the number branch below lowers the width again for the
            // text.
            paint.setStrokeWidth(8 / 2.0f);
        }

        int width = getWidth();
        int height = getHeight();

        if (selected) {
            if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart"))
                paint.setColor(ColorTheme.selectedColor);
            else
                paint.setColor(ColorTheme.highlightColor);
        } else {
            paint.setColor(ColorTheme.normalColor);
        }
        if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            canvas.drawCircle(width / 2, height / 2, width / 2, paint);

            paint.setColor(ColorTheme.innerColor);
            canvas.drawCircle(width / 2, height / 2, width / 2 - 2, paint);
        }else {
            // Radius is half the width less 3 so the 4-px stroke, which reaches 2 px beyond the
            // radius, stays inside the view: at 80 px wide the radius is 37 and the outer edge
            // sits at 39.
            canvas.drawCircle(width / 2, height / 2, width / 2 - 3, paint);
        }
        // draw the text
        paint.setTextSize(30);
        // The digit 0 is measured rather than the actual level, so each level is positioned using
        // the size of a single digit.
        paint.getTextBounds("0", 0, 1, textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        if (level == 0) {
            // The save/restore pair limits the -45° rotation to the level-0 mark; the vertical
            // line drawn while rotated appears as a diagonal through the small circle.
            canvas.save();
            canvas.rotate(-45, width / 2, height / 2);
            if (selected) {
                if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart"))
                    paint.setColor(ColorTheme.selectedColor);
                else
                    paint.setColor(ColorTheme.highlightColor);
            } else {
                paint.setColor(ColorTheme.normalColor);
            }

            // Radius is half the digit height plus 2, so the mark is about the size of a drawn
            // digit.
            canvas.drawCircle(width / 2, height / 2, textHeight / 2 + 2, paint);
            if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                paint.setColor(ColorTheme.innerColor);
                canvas.drawCircle(width / 2, height / 2, textHeight / 2, paint);
            }
            if (selected) {
                if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart"))
                    paint.setColor(ColorTheme.selectedColor);
                else
                    paint.setColor(ColorTheme.highlightColor);
            } else {
                paint.setColor(ColorTheme.normalColor);
            }

            canvas.drawLine(width / 2, (height - textHeight) / 2,
                    width / 2, (height + textHeight) / 2, paint);
            canvas.restore();
        } else {
            if (selected) {
                if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart"))
                    paint.setColor(ColorTheme.selectedColor);
                else
                    paint.setColor(ColorTheme.highlightColor);
            } else {
                paint.setColor(ColorTheme.normalColor);
            }
            if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                paint.setStrokeWidth(strokeWidth);
            }

            // drawText takes the baseline; (height + textHeight) / 2 puts the bottom of the
            // digit's bounds half its height below the centre, centring it vertically, while x
            // centres it using the measured width.
            canvas.drawText(String.valueOf(level), (width - textWidth) / 2,
                    (height + textHeight) / 2, paint);
        }
    }

    /**
     * Any value other than 0 is drawn as its decimal text.
     */
    public void setBeautyLevel(int level) {
        this.level = level;
        invalidate();
    }

    public void setIsSelect(boolean isSelect) {
        this.selected = isSelect;
        invalidate();
    }
}
