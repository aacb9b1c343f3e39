/*
 * A ViewPager that ignores user touches entirely, so pages change only through code. At
 * construction it finds the pager's private scroller field by reflection and swaps in one that
 * animates every page change over a fixed 350 ms with a decelerating curve.
 */
package com.app.watch.play123movies.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import decoder.StringDecoder;

public class NonSwipeableViewPager extends ViewPager {


    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs in the constructor so the scroller is replaced before any page change can animate.
        this.disableSwipe();
    }

    // replaces the pager's scroller through reflection
    private void disableSwipe() {

        // If the field lookup or assignment throws, the error is only printed and the pager keeps
        // its own scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField(StringDecoder.decode(-1394584892972980403L));
            mScroller.setAccessible(true);
            mScroller.set(this, new FixedScroller(getContext()));

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false means the pager never takes a gesture away from its child views.
        return false;// swipe will not work
    }

    public class FixedScroller extends Scroller {
        FixedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // The requested duration is ignored, so every scroll, short or long, takes 350 ms.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false leaves the gesture unhandled here, so the pager never moves under a
        // finger.
        return false; // swipe will not work
    }
}
