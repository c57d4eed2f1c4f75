/*
 * Robolectric tests of the sticker page: setUp builds MainActivity, jumps the pager to item 2 and
 * finds the sticker view, and tests add stickers by clicking the add buttons. Touches go through
 * the decor view in window coordinates, as a finger would give them. drawn() records what the view
 * paints by overriding a Canvas.
 */
package com.ss.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ss.camera.Sticker.StickerItem;
import com.ss.camera.Sticker.StickerUtils;
import com.ss.camera.Sticker.StickerView;
import com.ss.camera.UI.MyViewPager;
import com.with.nofear.myheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPageTest {
    private MainActivity activity;
    private MyViewPager pager;
    private StickerView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        // false skips the scroll animation, so item 2 is current as soon as setUp returns.
        pager.setCurrentItem(2, false);
        view = activity.findViewById(R.id.sticker_view);
    }

    private StickerItem add() {
        activity.findViewById(R.id.add_heart).performClick();
        // Index 0 is the new sticker because each test calls add first, on an empty page.
        return activity.stickerManager.stickerPage.stickers.get(0);
    }

    /** A touch at (x, y) in the sticker view, through the window as a finger gives it. */
    private void touch(int action, float x, float y) {
        int[] at = new int[2];
        // Adding the view's offset in the window lets callers give points in the sticker view's
        // own coordinates, such as s.bounds.centerX().
        view.getLocationInWindow(at);
        activity.getWindow().getDecorView().dispatchTouchEvent(MainActivityTest.event(action, x + at[0], y + at[1]));
    }

    private void drag(float x, float y, float toX, float toY) {
        // The whole movement comes as one move event, a single jump to the end point.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    private static RectF[] rects(StickerItem s) {
        return new RectF[]{s.bounds, s.expandedRect, s.rotateHandleRect, s.deleteHandleRect,
                s.leftHandleRect, s.topLeftHandleRect, s.bottomRightHandleRect, s.rightHandleRect};
    }

    /** Draws the view: each sticker's bitmap, then the rectangle its turn icon is drawn on. */
    private List<Object> drawn() {
        List<Object> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn.add(bitmap);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                // The delete icon is left out, so a one-sticker draw records the sticker's bitmap,
                // then the turn icon's rectangle. A copy is kept so later changes to the view's
                // rect cannot alter it.
                if (bitmap != StickerItem.deleteIcon) drawn.add(new RectF(dst));
            }
        });
        return drawn;
    }

    private boolean pagerTakesDrag() {
        // Both events go straight to the pager's interceptor, not through the sticker view: a
        // press, then a 12 px move to the right. The move's result is returned.
        pager.onInterceptTouchEvent(MainActivityTest.event(MotionEvent.ACTION_DOWN, 50, 200));
        return pager.onInterceptTouchEvent(MainActivityTest.event(MotionEvent.ACTION_MOVE, 62, 200));
    }

    @Test
    public void addStickers() {
        StickerItem s = add();
        assertEquals(1, activity.stickerManager.stickerPage.stickers.size());
        assertEquals(128, s.bounds.width(), 0.01);
        assertEquals(List.of(s.bitmap, s.bottomRightHandleRect), drawn());
        // With one sticker the pager takes the sideways drag; once a second sticker is added it no
        // longer does.
        assertTrue(pagerTakesDrag());
        activity.findViewById(R.id.add_star).performClick();
        assertEquals(2, view.stickers.size());
        assertFalse(pagerTakesDrag());
    }

    @Test
    public void dragBodySidewaysKeepsThePage() {
        StickerItem s = add();
        RectF[] before = rects(s);
        // rects gives the live rectangles that the drag moves, so copies are taken first.
        for (int i = 0; i < before.length; i++) before[i] = new RectF(before[i]);
        Matrix expected = new Matrix(s.matrix);
        expected.postTranslate(30, 20);
        drag(s.bounds.centerX(), s.bounds.centerY(), s.bounds.centerX() + 30, s.bounds.centerY() + 20);
        RectF[] after = rects(s);
        for (int i = 0; i < before.length; i++) {
            before[i].offset(30, 20);
            assertEquals("rect " + i, before[i], after[i]);
        }
        assertArrayEquals(values(expected), values(s.matrix), 0.01f);
        // before[0] now holds the bounds after the first drag. A 60 px drag to the left must move
        // the left edge that far, while the pager stays on item 2.
        drag(s.bounds.centerX(), s.bounds.centerY(), s.bounds.centerX() - 60, s.bounds.centerY());
        assertEquals(before[0].left - 60, s.bounds.left, 0.01);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void turnIconScalesAndTurns() {
        StickerItem s = add();
        float cx = s.bounds.centerX(), cy = s.bounds.centerY();
        RectF icon = (RectF) drawn().get(1);
        assertEquals(89, icon.centerX() - cx, 0.01);
        assertEquals(89, icon.centerY() - cy, 0.01);
        // (89,89) -> (89,0): factor 1/sqrt(2), turn -45 degrees
        drag(icon.centerX(), icon.centerY(), cx + 89, cy);
        // The icon's distance from the centre falls from 89·√2 to 89, so the width goes from 128
        // to about 90.5.
        assertEquals(128 / Math.sqrt(2), s.bounds.width(), 0.5);
        assertEquals(cx, s.bounds.centerX(), 0.01);
        assertEquals(cy, s.bounds.centerY(), 0.01);
        float[] v = values(s.matrix);
        // With scale k turned by θ, MSCALE_X is k·cosθ and MSKEW_Y is k·sinθ, so atan2 of them
        // gives θ whatever k is.
        assertEquals(-45, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 0.1);

        RectF bounds = new RectF(s.bounds);
        icon = (RectF) drawn().get(1);
        float hx = icon.centerX(), hy = icon.centerY();
        touch(MotionEvent.ACTION_DOWN, hx, hy);
        // The finger moves to 5% of the way from the centre to the icon.
        touch(MotionEvent.ACTION_MOVE, cx + (hx - cx) * 0.05f, cy + (hy - cy) * 0.05f);
        assertEquals(s.bottomRightHandleIndex, s.activeHandle); // the icon sits on the turned corner's handle
        touch(MotionEvent.ACTION_UP, cx, cy);
        // Neither that move nor the release at the centre may change the bounds or the matrix at
        // all, and the sticker must stay.
        assertEquals(bounds, s.bounds);
        assertArrayEquals(v, values(s.matrix), 0f);
        assertEquals(1, view.stickers.size());
    }

    @Test
    public void deleteTap() {
        StickerItem s = add();
        float x = s.deleteHandleRect.centerX(), y = s.deleteHandleRect.centerY();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        assertTrue(activity.stickerManager.stickerPage.stickers.isEmpty());
    }

    @Test
    public void rotateRectTurnsCentreKeepingSize() {
        RectF r = new RectF(10, 0, 20, 10);
        // A 90 degree turn about the origin maps (x, y) to (-y, x), so the centre (15, 5) goes to
        // (-5, 15). Because the rectangle is square, a swap of width and height would still pass.
        StickerUtils.rotateRect(r, 0, 0, 90);
        assertEquals(-5, r.centerX(), 1e-4);
        assertEquals(15, r.centerY(), 1e-4);
        assertEquals(10, r.width(), 1e-4);
        assertEquals(10, r.height(), 1e-4);
    }
}
