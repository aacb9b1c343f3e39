/*
 * Answers screen-size and activity questions from any Context. Widths and heights come either from
 * DisplayMetrics or, with system bars included, from realSize. realSize uses window metrics on
 * Android 11 and later and the display's real metrics before that. getActivity unwraps context
 * wrappers until it reaches an activity.
 */
package screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen size and activity look-ups for the player's gestures. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Width in pixels. withSystemBars true gives the whole display (what a full-screen view
     * spans), false the area apps lay out in, without the system bars.
     */
    public static int getScreenWidth(Context context, boolean withSystemBars) {
        // Both sources follow the current orientation, so the width and height swap when the
        // device rotates.
        return withSystemBars ? realSize(context).x
                : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height in pixels; withSystemBars as for {@link #getScreenWidth}. */
    public static int getScreenHeight(Context context, boolean withSystemBars) {
        return withSystemBars ? realSize(context).y
                : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The activity a context is or wraps, or null when there is none. */
    public static Activity getActivity(Context context) {
        // Walks the chain of base contexts: a ContextThemeWrapper around an activity yields the
        // activity one step down. The loop stops at the first context that is not a
        // ContextWrapper, and a null context skips straight to null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static Point realSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From Android 11 (R), the maximum window bounds give the full area a window can cover;
        // older versions ask the default display for its real metrics, which include the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
            return new Point(bounds.width(), bounds.height());
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
