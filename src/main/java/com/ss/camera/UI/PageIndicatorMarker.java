/*
 * Frame that switches its child image view with id active between the selected and plain indicator
 * drawables: onFinishInflate finds that child and shows the selected drawable, and deselect
 * switches to the plain one.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.with.nofear.myheart.R;

public class PageIndicatorMarker extends FrameLayout {

    ImageView activeImage;

    public PageIndicatorMarker(@NonNull Context context) {
        super(context);
    }

    public PageIndicatorMarker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorMarker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only when the marker is inflated from XML; a marker built in code keeps activeImage
        // null, which deselect and PageIndicator check for.
        activeImage = findViewById(R.id.active);
        activeImage.setImageResource(R.drawable.camera2_viewpager_indicator_sel);
    }

    public final void deselect() {
        if (activeImage != null) {
            activeImage.setImageResource(R.drawable.camera2_viewpager_indicator);
        }
    }
}
