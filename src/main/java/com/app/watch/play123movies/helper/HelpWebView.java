/*
 * Filters touches before the WebView sees them. Only events whose action index maps to pointer id
 * 0 go on, and each of those is fed to a GestureDetector first. Once the listener reports a double
 * tap, every following touch is swallowed for the system double-tap timeout. The listener and
 * onTouchEvent share the doubleTapped flag and lastDoubleTapTime, so the detector must see an
 * event before the flag is read.
 */
package com.app.watch.play123movies.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import decoder.StringDecoder;

public class HelpWebView extends WebView {
    private static final String tag = StringDecoder.decode(-1394584841433372851L);

    private GestureDetector gestureDetector;
    private static final int doubleTapWindow = 100 + ViewConfiguration.getDoubleTapTimeout();
    private AtomicBoolean doubleTapped = new AtomicBoolean(false);
    private AtomicLong lastDoubleTapTime = new AtomicLong(0);
    private long lastEventTime = 0;
    private boolean consumeTouch = false;
    private byte pointerState = 0;

    public HelpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, new DoubleTapListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pointer index is shifted out of the action bits and then turned into that pointer's
        // id.
        int pointerId = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
        boolean isFirstPointer = (pointerId == 0);

        // Only the first pointer is handled; events of other pointers are consumed.
        if (!isFirstPointer) {
            // Returning true claims the event, so neither the detector nor the WebView ever sees
            // it.
            return true;
        }

        // Pass the event to the GestureDetector. A double tap calls the appropriate method in our listener.
        gestureDetector.onTouchEvent(event);

        // Example: with a 300 ms timeout, a move 120 ms after the last double-tap event is
        // swallowed, while the first event after 300 ms clears the flag and reaches the WebView.
        if (doubleTapped.get()) {
            // Consume all touches within the double-tap timeout after a double tap
            long timeSinceLastDoubleTap = System.currentTimeMillis() - lastDoubleTapTime.get();
            if (timeSinceLastDoubleTap <= ViewConfiguration.getDoubleTapTimeout()) {
                // Consume event and don't pass it to webview.
                return true;
            } else {
                // Once cleared, later events skip the time check until the next double tap sets
                // the flag again.
                doubleTapped.set(false);
            }
        }

        // Pass the event to WebView since we didn't consume it.
        return super.onTouchEvent(event);
    }

    /**
     * Its callbacks run inside gestureDetector.onTouchEvent, so the flag is already set when
     * onTouchEvent checks it for the same event.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Set the flag.
            doubleTapped.set(true);
            lastDoubleTapTime.set(System.currentTimeMillis());

            // Consume the event.
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // This fires for the down, moves and up of the second tap, so each one pushes
            // lastDoubleTapTime forward and the swallow window counts from the last of them.
            doubleTapped.set(true);
            lastDoubleTapTime.set(System.currentTimeMillis());
            return true;
        }
    }
}
