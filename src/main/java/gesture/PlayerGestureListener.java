/*
 * Base gesture listener of the player view; onDown returns true for every touch-down, so the
 * detector goes on to report scrolls and flings.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of the player view (see DoubleTapPlayerView's field gestureListener). The
 * player screen subclasses it for its vertical swipes. It claims every touch-down, without which
 * a GestureDetector reports no scrolls.
 */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }
}
