/*
 * Pager that checks touch input against the host MainActivity's state before letting it turn
 * pages. Unless the screen is locked, each event on page 1 first goes to the activity's touchView,
 * and paging is then withheld while recording video, while the hide_mode view or filter panel is
 * shown, or for multi-touch gestures. On page 2 it takes over a rightward drag of more than 10 px
 * when the sticker page holds at most one sticker. Exceptions from the base ViewPager's touch
 * handling are caught rather than passed on.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ss.camera.MainActivity;
import com.ss.camera.state.CameraState;
import com.ss.camera.state.DisplayInfo;
import com.with.nofear.myheart.R;

public class MyViewPager extends ViewPager {
    private final String tag = "MyViewPager";

    private MainActivity activity;

    /**
     * X of the last ACTION_DOWN on page 2, used to measure a rightward drag.
     */
    private float lastTouchX;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating from XML requires the context to be a MainActivity, otherwise this cast throws
        // ClassCastException.
        activity = (MainActivity) context;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event so nothing behind the pager reacts while the screen is
        // locked.
        if (CameraState.isScreenLocked()) {
            return true;
        }

        boolean result = false;
        if (getCurrentItem() == 1) {
            // Forwarded before the checks below, so touchView still sees events even when paging
            // is then refused.
            activity.touchView.dispatchTouchEvent(event);
        }
        if (activity.isVideoMode() && getCurrentItem() == 1) {
            if ((TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart") && activity.recordHandler != null
                    ? activity.recordHandler : null).recording) {
                return false;
            }
        }

        if (DisplayInfo.touchLocked) {
            // result is still false here, so the event is left unconsumed.
            return result;
        }

        if (activity.findViewById(R.id.hide_mode).isShown()) {
            if (getCurrentItem() == 1) {
                return true;
            }
        }

        if (activity.filterPanelShown) {
            if (getCurrentItem() == 1) {
                return true;
            }
        }

        // More than one pointer on page 1 is left unhandled so a multi-finger gesture does not
        // swipe the page.
        if (event.getPointerCount() != 1) {
            if (getCurrentItem() == 1) {
                return false;
            }
        }


        // An IllegalArgumentException from the base class is treated as a consumed event.
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            result = true;
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean result = false;
        try {
            // on the third page, a rightward drag is taken over while there is at most one sticker
            if (getCurrentItem() == 2) {
                StickerManager manager = activity.stickerManager;
                int stickerCount = (manager.stickerPage != null ? manager.stickerPage.stickers.size() : 0);

                if (stickerCount <= 1) {
                    float currentX = event.getX();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchX = currentX;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: down at x=200 and a move at x=215 gives 15, above the 10-px
                            // threshold, so the pager takes the gesture from its children.
                            if (currentX - lastTouchX > 10) {
                                result = true;
                            }
                    }
                }
            }

            if (!result) {
                result = super.onInterceptTouchEvent(event);
            }

        } catch (IllegalArgumentException ex) {
            // Either exception is logged and the base class decides instead.
            ex.printStackTrace();
            result = super.onInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            result = super.onInterceptTouchEvent(event);
        }

        return result;
    }

}
