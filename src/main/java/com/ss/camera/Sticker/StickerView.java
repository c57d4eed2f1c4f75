/*
 * Keeps stickers in draw order, with the last on top, and hit-tests them from the top down.
 * ACTION_DOWN picks the sticker and whether the gesture is a handle drag, a body drag or a
 * possible delete tap. ACTION_MOVE feeds the change since the last event to that sticker's scale
 * or translate. ACTION_UP deletes only after a tap that started on the delete handle.
 */
package com.ss.camera.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers and moves them: a tap on the delete handle removes one, a drag on a scale
 * handle scales and turns it, a drag on its body moves it.
 */
public class StickerView extends View {

    /**
     * Side of each square handle, in raw pixels, not scaled by density.
     */
    private static final int HANDLE_SIZE = 60;

    public final List<StickerItem> stickers = new ArrayList<>();

    private StickerItem current;
    private boolean dragBody;
    /**
     * downX and downY stay at the press point for the tap test; lastX and lastY follow each event,
     * so moves are incremental.
     */
    private float downX, downY, lastX, lastY;
    private final int touchSlop;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Adds the bitmap centred in this view, at its own size.
     */
    public void addSticker(Bitmap bitmap) {
        StickerItem item = new StickerItem(getContext());
        item.bitmap = bitmap;
        // Before layout the view's size is 0, so the sticker's centre lands on the origin. E.g. a
        // 200 × 100 bitmap in a 1080 × 1920 view starts at (440, 910).
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        item.bounds = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        item.matrix = new Matrix();
        item.matrix.postTranslate(left, top);
        item.baseSize = item.bounds.width();
        item.sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        item.destRect = new Rect();
        item.bounds.roundOut(item.destRect);
        item.expandedRect = new RectF(item.bounds);
        item.rotateHandleRect = new RectF(0, 0, HANDLE_SIZE, HANDLE_SIZE);
        // Separate copies, so moving one handle rect leaves the others in place.
        item.deleteHandleRect = new RectF(item.rotateHandleRect);
        item.leftHandleRect = new RectF(item.rotateHandleRect);
        item.topLeftHandleRect = new RectF(item.rotateHandleRect);
        item.bottomRightHandleRect = new RectF(item.rotateHandleRect);
        item.rightHandleRect = new RectF(item.rotateHandleRect);
        // Runs after every rect field is set, so none of them is null when it runs.
        item.rotate(0);
        stickers.add(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : stickers) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            canvas.save();
            // Only the border is turned, by item.rotation about the bounds' centre. save and
            // restore keep that turn off the icons, which are drawn in their rects as given.
            canvas.rotate(item.rotation, item.bounds.centerX(), item.bounds.centerY());
            canvas.drawRect(item.expandedRect, item.borderPaint);
            canvas.restore();
            canvas.drawBitmap(StickerItem.deleteIcon, null, item.deleteHandleRect, null);
            canvas.drawBitmap(StickerItem.rotateIcon, null, item.bottomRightHandleRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // the topmost sticker under the finger
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    StickerItem item = stickers.get(i);
                    // The order decides overlaps: top-left wins over left, and left wins over
                    // bottom-right.
                    item.activeHandle = item.topLeftHandleRect.contains(x, y) ? item.topLeftHandleIndex
                            : item.leftHandleRect.contains(x, y) ? item.leftHandleIndex
                            : item.bottomRightHandleRect.contains(x, y) ? item.bottomRightHandleIndex : -1;
                    dragBody = item.activeHandle == -1 && item.bounds.contains(x, y);
                    // A press on the delete handle alone still claims the sticker, with no handle
                    // and no body drag, so moves leave it alone.
                    if (item.activeHandle != -1 || dragBody || item.deleteHandleRect.contains(x, y)) {
                        current = item;
                    }
                }
                downX = lastX = x;
                downY = lastY = y;
                if (current != null) {
                    // the pager takes no part of a gesture that starts on a sticker
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false gives up the rest of the gesture, so a swipe over empty space is
                // not held here.
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                if (current.activeHandle != -1) {
                    // Deltas since the previous event, e.g. a move from (100, 100) to (110, 95)
                    // passes (10, -5).
                    current.scale(x - lastX, y - lastY);
                } else if (dragBody) {
                    current.translate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return false;
                }
                // a tap, not a drag, on the delete handle
                if (current.deleteHandleRect.contains(downX, downY)
                        && Math.hypot(x - downX, y - downY) < touchSlop) {
                    // Reached only for a tap. E.g. with a slop of 8 pixels, lifting 3 across and 4
                    // down is 5 away and still deletes.
                    stickers.remove(current);
                    invalidate();
                }
                current.activeHandle = -1;
                current = null;
                return true;
            default:
                // Other actions, such as a second finger, stay claimed while a sticker is held.
                return current != null;
        }
    }
}
