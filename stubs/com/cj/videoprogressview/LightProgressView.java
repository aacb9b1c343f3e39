package com.cj.videoprogressview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the brightness bar of the videoprogressview library, which no registry serves:
 * see {@link ProgressBarView}.
 */
public class LightProgressView extends ProgressBarView {
    public LightProgressView(Context context) {
        this(context, null);
    }

    public LightProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFFFFD54F);
    }
}
