package com.cj.videoprogressview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the volume bar of the videoprogressview library, which no registry serves:
 * see {@link ProgressBarView}.
 */
public class VolumeProgressView extends ProgressBarView {
    public VolumeProgressView(Context context) {
        this(context, null);
    }

    public VolumeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFFFFFFFF);
    }
}
