package com.an.tiger.dtpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Stand-in for the DoubleTapPlayerView of a repackaged double-tap player library (com.an.tiger.dtpv,
 * a fork of vkay94's DoubleTapPlayerView on StyledPlayerView), which no registry serves. The view
 * feeds its touches to a GestureDetector over the listener in gestureListener, then lets
 * StyledPlayerView toggle its controller as usual.
 */
public class DoubleTapPlayerView extends StyledPlayerView {
    /** The gesture listener the view's touches go to; callers may replace it. */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener();
    private GestureDetector detector;
    private GestureDetector.OnGestureListener detectorListener;

    public DoubleTapPlayerView(Context context) {
        super(context);
    }

    public DoubleTapPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureDetector.SimpleOnGestureListener getGestureListener() {
        return gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (detector == null || detectorListener != gestureListener) {
            detectorListener = gestureListener;
            detector = new GestureDetector(getContext(), gestureListener);
        }
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
