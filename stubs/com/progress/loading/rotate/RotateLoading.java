package com.progress.loading.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the loading spinner library's view: a plain View. */
public class RotateLoading extends View {
    public RotateLoading(Context context) {
        super(context);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
