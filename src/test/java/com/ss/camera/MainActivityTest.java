/*
 * Tests the three-page pager in MainActivity: it starts on the camera page, and the page indicator
 * follows the current page. The tests also cover the conditions under which the pager refuses
 * swipes or withholds touches from the activity's touchView. setUp resets the static flags in
 * CameraState and DisplayInfo before building the activity, because statics outlive a single test.
 * Without that reset, lock or recording state would carry over between tests.
 */
package com.ss.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.camera.UI.MyViewPager;
import com.ss.camera.state.CameraState;
import com.ss.camera.state.DisplayInfo;
import com.with.nofear.myheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private MyViewPager pager;

    @Before
    public void setUp() {
        // Stops any recording left running and clears both lock flags before the activity reads
        // them.
        CameraState.stop();
        CameraState.locked = false;
        DisplayInfo.touchLocked = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.view_pager);
    }

    static MotionEvent event(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter
        // here.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Drags across the pager from fromX to toX, as a finger would. */
    private void swipe(float fromX, float toX) {
        // The drag is five evenly spaced moves 20 ms apart, then an up at 120 ms. For 300 to 50,
        // that means steps of 50 px reaching x = 50 at 100 ms. Idling the main looper lets the
        // page settle before the caller checks it.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, 200));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pages whose marker shows selected. */
    private List<Integer> selectedMarkers() {
        ViewGroup indicator = activity.findViewById(R.id.page_indicator);
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ImageView active = indicator.getChildAt(i).findViewById(R.id.active);
            // A marker counts as selected when its active image was loaded from the selected
            // indicator drawable.
            if (shadowOf(active.getDrawable()).getCreatedFromResId() == R.drawable.camera2_viewpager_indicator_sel) {
                selected.add(i);
            }
        }
        return selected;
    }

    @Test
    public void startsOnCameraPageWithIndicatorFollowingPager() {
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.page_indicator)).getChildCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of(1), selectedMarkers());

        pager.setCurrentItem(0);
        assertEquals(List.of(0), selectedMarkers());

        // A leftward drag from 300 to 50 advances exactly one page each time: 0 to 1, then 1 to 2.
        swipe(300, 50);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of(1), selectedMarkers());
        swipe(300, 50);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of(2), selectedMarkers());
    }

    /** A swipe that would page from the camera page to the stickers, if the pager let it. */
    private void assertSwipeStopped() {
        swipe(300, 50);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pagerTouchRules() {
        List<MotionEvent> seen = new ArrayList<>();
        // The listener records every event it receives and returns false, so seen counts the
        // events the pager hands to touchView without consuming them.
        activity.touchView.setOnTouchListener((v, e) -> seen.add(e) && false);
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200)));
        assertEquals(1, seen.size());

        // While the camera is locked the pager still consumes the down but does not pass it on, so
        // seen stays at 1 and swipes do not change the page.
        CameraState.locked = true;
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200)));
        assertEquals(1, seen.size());
        assertSwipeStopped();
        CameraState.locked = false;

        // With touchLocked set, the pager rejects the down and also blocks paging.
        DisplayInfo.touchLocked = true;
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200)));
        assertSwipeStopped();
        DisplayInfo.touchLocked = false;

        // While recording in video mode, the pager rejects touches and stays on the camera page.
        CameraState.start();
        assertTrue(activity.isVideoMode() && activity.recordHandler.recording);
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200)));
        assertSwipeStopped();
        CameraState.stop();

        // A visible hide_mode view blocks paging, and so does an open filter panel.
        activity.findViewById(R.id.hide_mode).setVisibility(View.VISIBLE);
        assertSwipeStopped();
        activity.findViewById(R.id.hide_mode).setVisibility(View.GONE);

        activity.findViewById(R.id.filter_button).performClick();
        assertTrue(activity.filterPanelShown);
        assertSwipeStopped();
        activity.findViewById(R.id.filter_button).performClick();

        // A move with two pointers (ids 0 and 1) is rejected outright by onTouchEvent.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0)));

        // With every blocking flag cleared, the swipe reaches page 2, where a down is no longer
        // forwarded to touchView.
        swipe(300, 50);
        assertEquals(2, pager.getCurrentItem());
        int seenBefore = seen.size();
        pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        assertEquals("only page 1 hands touches to touchView", seenBefore, seen.size());
    }

    @Test
    public void stickerPageTakesRightwardDragOver10px() {
        // On page 2 the pager intercepts a move only when it has gone more than 10 px right of the
        // down: 8 px returns false and 12 px returns true.
        pager.setCurrentItem(2, false);
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 200)));
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 58, 200)));
        assertTrue(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 62, 200)));
    }
}
