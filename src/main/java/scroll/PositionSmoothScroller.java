/*
 * A LinearSmoothScroller that snaps to the start on both axes; set its target position and pass it
 * to the layout manager's startSmoothScroll.
 */
package scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** Smoothly scrolls a list until the target item sits at its start (top or left edge). */
public class PositionSmoothScroller extends LinearSmoothScroller {
    public PositionSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // SNAP_TO_START aligns the target's top edge with the list's top, rather than stopping as
        // soon as the item becomes visible.
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
