/*
 * Holds one sticker's bitmap together with the Matrix that places it on screen and a set of
 * rectangles kept in step with it: the unrotated bounds, a margin box 25 px larger on each side,
 * and handle rectangles at its corners. translate moves the matrix and those rectangles by one
 * offset; scale turns a drag of the active handle into a uniform scale plus a rotation about the
 * centre of bounds; rotate applies a fixed number of degrees. After resizing or rotating, the
 * handles are reset to the corners of the rebuilt margin box and the corner handles other than
 * delete and rotate are then given the accumulated rotation, so rotation must stay in step with
 * what the matrix holds. The delete and rotate icons are decoded while their static fields are
 * null and then shared by later instances.
 */
package com.ss.camera.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.with.nofear.myheart.R;

public final class StickerItem {

    public Bitmap bitmap;
    /**
     * Static, so the first constructor call that finds it null decodes it and later instances
     * reuse the same Bitmap.
     */
    public static Bitmap deleteIcon;
    static Bitmap rotateIcon;

    /**
     * Carries position, scale and rotation for drawing the bitmap; bounds tracks only position and
     * size, so every change to one must be mirrored in the other.
     */
    public Matrix matrix;
    public RectF bounds;
    public RectF expandedRect; // bounds grown on every side; the handles sit on its corners
    public RectF rotateHandleRect, deleteHandleRect;
    public RectF leftHandleRect, topLeftHandleRect, bottomRightHandleRect, rightHandleRect;
    public Rect sourceRect, destRect;

    /**
     * Reference size for the lower limit in scale(): a step that would make the width less than
     * 15% of this is rejected, so it must be set to a non-zero value before scale() runs.
     */
    public float baseSize;
    /**
     * Sum in degrees of every rotation applied to matrix by scale() and rotate(); the corner
     * handles are rotated by this total, not by the latest step.
     */
    float rotation = 0f;

    public boolean locked = false;

    private Paint redPaint = new Paint();
    private Paint linePaint = new Paint();
    Paint borderPaint = new Paint();
    private Paint greenPaint = new Paint();

    Paint fillPaint;

    public StickerItem(Context context) {

        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            borderPaint.setColor(context.getResources().getColor(R.color.main_backgroud));

            fillPaint = new Paint();
            fillPaint.setColor(Color.WHITE);
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
        }else {
            borderPaint.setColor(context.getResources().getColor(R.color.sticker_line_color));
        }

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(5);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setAlpha(120);

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setAlpha(120);

        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        }
        if (rotateIcon == null) {
            rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        }
    }

    /**
     * Grows expandedRect by 25 px on each side, so callers copy bounds into it first; called twice
     * without that, it grows by 50. Example: bounds (0,0)-(100,80) gives expandedRect
     * (-25,-25)-(125,105).
     */
    public final void expandBounds() {
        expandedRect.left -= 25;
        expandedRect.right += 25;
        expandedRect.top -= 25;
        expandedRect.bottom += 25;
    }

    /**
     * -1 means no handle is active. scale() compares it with topLeftHandleIndex,
     * leftHandleIndex and bottomRightHandleIndex.
     */
    public int activeHandle = -1;

    /**
     * Moves the sticker: the matrix, bounds, the margin box and each handle get the same offset,
     * so hit areas stay over the drawn image; no rotation is needed because an offset keeps each
     * rectangle's place relative to the others.
     */
    public final void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        bounds.offset(dx, dy);

        // also update these
        expandedRect.offset(dx, dy);

        rotateHandleRect.offset(dx, dy);
        deleteHandleRect.offset(dx, dy);

        leftHandleRect.offset(dx, dy);

        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            topLeftHandleRect.offset(dx, dy);
            bottomRightHandleRect.offset(dx, dy);
        }

        rightHandleRect.offset(dx, dy);
    }


    /**
     * Turns a drag (dx, dy) of the active handle into a scale and a rotation about the centre of
     * bounds. The handle centre before and after the drag is each measured from that centre; the
     * ratio of the two distances is the scale factor and the angle between the two vectors is the
     * rotation.
     */
    public final void scale(float dx, float dy) {
        float pivotX = bounds.centerX();
        float pivotY = bounds.centerY();

        float originalX = 0;
        float originalY = 0;

        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {

            if(activeHandle == topLeftHandleIndex) {
                originalX = topLeftHandleRect.centerX();
                originalY = topLeftHandleRect.centerY();
            }else if (activeHandle == leftHandleIndex) {
                originalX = leftHandleRect.centerX();
                originalY = leftHandleRect.centerY();
            }else if (activeHandle == bottomRightHandleIndex) {
                originalX = bottomRightHandleRect.centerX();
                originalY = bottomRightHandleRect.centerY();
            }
        }else{
            originalX = leftHandleRect.centerX();
            originalY = leftHandleRect.centerY();
        }

        float startDx, startDy, endDx, endDy;

        startDx = originalX - pivotX;
        startDy = originalY - pivotY;
        endDx = originalX + dx - pivotX;
        endDy = originalY + dy - pivotY;

        float startDistance = (float) Math.sqrt(startDx * startDx + startDy * startDy);
        float endDistance = (float) Math.sqrt(endDx * endDx + endDy * endDy);

        // Example: centre (100,100), handle at (50,150), drag (-10,10): start vector (-50,50) is
        // 70.7 long, end vector (-60,60) is 84.9 long, so factor is 1.2 and a 100-px-wide bounds
        // becomes 120.
        float factor = endDistance / startDistance;
        float newSize = bounds.width() * factor;

        // Returning here also skips the rotation below, so a drag that would shrink past the limit
        // changes nothing at all.
        if (newSize / baseSize < 0.15f) { // minimum scaled size allowed = 0.15
            return;
        }

        // Scaling about the centre of bounds keeps that centre fixed, which is why bounds can
        // simply grow evenly on every side below.
        matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());

        // we need to update bounds as well!
        float unscaledWidth = bounds.width();
        float unscaledHeight = bounds.height();
        float newWidth = unscaledWidth * factor;
        float newHeight = unscaledHeight * factor;

        // Half the growth goes to each side: with the example, 100 to 120 wide gives dW = 10, so
        // left moves 10 left and right moves 10 right.
        float dW = (newWidth - unscaledWidth) / 2.f;
        float dH = (newHeight - unscaledHeight) / 2.f;

        bounds.left -= dW;
        bounds.top -= dH;
        bounds.right += dW;
        bounds.bottom += dH;

        // rebuild expandedRect from the new bounds
        expandedRect.set(bounds);
        expandBounds();

        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            // Handles are placed 30 px up and left of a corner of expandedRect, in unrotated
            // positions; delete shares the bottom-left corner with the left handle, and rotate
            // shares the top-right corner with the right handle.
            deleteHandleRect.offsetTo(expandedRect.left - 30, expandedRect.bottom - 30);
            rotateHandleRect.offsetTo(expandedRect.right - 30, expandedRect.top - 30);

            leftHandleRect.offsetTo(expandedRect.left - 30, expandedRect.bottom - 30);
            topLeftHandleRect.offsetTo(expandedRect.left - 30, expandedRect.top - 30);
            bottomRightHandleRect.offsetTo(expandedRect.right - 30, expandedRect.bottom - 30);
            rightHandleRect.offsetTo(expandedRect.right - 30, expandedRect.top - 30);
        }else {
            deleteHandleRect.offsetTo(expandedRect.right - 30, expandedRect.bottom - 30);
            rotateHandleRect.offsetTo(expandedRect.left - 30, expandedRect.top - 30);

            leftHandleRect.offsetTo(expandedRect.right - 30, expandedRect.bottom - 30);
            rightHandleRect.offsetTo(expandedRect.left - 30, expandedRect.top - 30);
        }

        double cosAngle =
                ((startDx * endDx) + (startDy * endDy)) /
                        (startDistance * endDistance);

        // Rounding can put the cosine slightly outside [-1, 1], where Math.acos returns NaN; then
        // this step's rotation is skipped while the scale above stays applied.
        if (!(cosAngle > 1) && !(cosAngle < -1)) { // to avoid nan
            double acosAngle = Math.acos(cosAngle);
            float angle = (float) Math.toDegrees(acosAngle);

            // acos gives only the unsigned angle; the sign of the 2D cross product picks the
            // direction. With y pointing down, start (1,0) and end (0,1) give +1, so the angle
            // stays +90 and postRotate turns the sticker clockwise, following the handle.
            if ((startDx * endDy - startDy * endDx) <= 0) {
                angle = angle * -1;
            }

            rotation += angle;
            matrix.postRotate(angle, bounds.centerX(), bounds.centerY());

            // The handles were just reset to unrotated corners, so they are passed the total
            // rotation rather than this step's angle.
            StickerUtils.rotateRect(leftHandleRect,bounds.centerX(), bounds.centerY(), rotation);

            if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                StickerUtils.rotateRect(topLeftHandleRect, bounds.centerX(), bounds.centerY(), rotation);
                StickerUtils.rotateRect(bottomRightHandleRect, bounds.centerX(), bounds.centerY(), rotation);
            }
            StickerUtils.rotateRect(rightHandleRect, bounds.centerX(), bounds.centerY(), rotation);
        }
    }

    /**
     * Rotates by a fixed number of degrees about the centre of bounds, rebuilding the margin box
     * and handles the same way scale() does before the accumulated rotation is applied to the
     * corner handles.
     */
    public final void rotate(int degree)  {
        expandedRect.set(bounds);
        expandBounds();

        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            deleteHandleRect.offsetTo(expandedRect.left - 30, expandedRect.bottom - 30);
            rotateHandleRect.offsetTo(expandedRect.right - 30, expandedRect.top - 30);

            leftHandleRect.offsetTo(expandedRect.left - 30, expandedRect.bottom - 30);
            topLeftHandleRect.offsetTo(expandedRect.left - 30, expandedRect.top - 30);
            bottomRightHandleRect.offsetTo(expandedRect.right - 30, expandedRect.bottom - 30);
            rightHandleRect.offsetTo(expandedRect.right - 30, expandedRect.top - 30);
        }else {
            deleteHandleRect.offsetTo(expandedRect.right - 30, expandedRect.bottom - 30);
            rotateHandleRect.offsetTo(expandedRect.left - 30, expandedRect.top - 30);

            leftHandleRect.offsetTo(expandedRect.right - 30, expandedRect.bottom - 30);
            rightHandleRect.offsetTo(expandedRect.left - 30, expandedRect.top - 30);
        }

        rotation += degree;
        matrix.postRotate(degree, bounds.centerX(), bounds.centerY());

        StickerUtils.rotateRect(leftHandleRect,bounds.centerX(), bounds.centerY(), rotation);
        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            StickerUtils.rotateRect(topLeftHandleRect, bounds.centerX(), bounds.centerY(), rotation);
            StickerUtils.rotateRect(bottomRightHandleRect, bounds.centerX(), bounds.centerY(), rotation);
        }
        StickerUtils.rotateRect(rightHandleRect, bounds.centerX(), bounds.centerY(), rotation);
    }

    /**
     * Values of activeHandle that scale() recognises; with any other value, including -1, no
     * handle centre is read and the drag is measured from the point (0,0).
     */
    public final int topLeftHandleIndex = 0;
    public final int leftHandleIndex = 2;
    public final int bottomRightHandleIndex = 3;
}
