/*
 * Row of page markers that follows a ViewPager: addMarkers inflates one marker per page into this
 * layout, and onPageSelected lights the marker for the new page after resetting the previous one.
 * selectedIndex remembers which marker is lit, starting at -1 for none; scroll callbacks do
 * nothing.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.with.nofear.myheart.R;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    ArrayList<PageIndicatorMarker> markers = new ArrayList<>();
    LayoutInflater inflater;
    private int selectedIndex = -1;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds one marker a page. They start deselected: onPageSelected marks the current one.
     */
    public final void addMarkers(int count) {
        for (int i = 0; i < count; i++) {
            // Inflated with attachToRoot false so the marker is returned and added once by addView
            // below.
            PageIndicatorMarker marker = (PageIndicatorMarker) inflater.inflate(R.layout.page_indicator_marker, this, false);
            // A newly inflated marker shows the selected image from its onFinishInflate, so each
            // is reset here.
            marker.deselect();
            markers.add(marker);
            addView(marker);
        }
    }


    @Override
    public final void onPageSelected(int index) {
        // Indexes past the last marker are ignored and the current selection stays; with no
        // markers every non-negative index is ignored.
        if (index > markers.size() - 1) {
            return;
        }

        if (selectedIndex >= 0) {
            PageIndicatorMarker marker = markers.get(selectedIndex);
            if (marker != null) {
                marker.deselect();
            }
        }

        PageIndicatorMarker marker = markers.get(index);
        if (marker != null) {
            if (marker.activeImage != null) {
                marker.activeImage.setImageResource(R.drawable.camera2_viewpager_indicator_sel);
            }
            // Recorded only when a marker exists at the index, so the next call knows which one to
            // reset.
            selectedIndex = index;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

}
