/*
 * Builds a tooltip entirely in code and shows it beside an anchor view in a PopupWindow. Builder
 * collects the text, colours, side, touch rules, animation and callback. The private constructor
 * turns these into a vertical LinearLayout of a text bubble and an ArrowView, wires the touch and
 * dismiss listeners, and creates the optional bounce animator. show() only posts showNow to the
 * anchor; showNow measures the content and places it centred over or under the anchor, while
 * dismiss() cancels a show that is still posted or closes the window. The pending flag and the
 * posted Runnable are the state these methods share, and every way of closing runs the one dismiss
 * listener.
 */
package common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A small tooltip shown next to an anchor view: a rounded text bubble with an arrow pointing at the
 * anchor, above it for {@link Gravity#TOP} and below it otherwise. Built in code, no layout.
 */
public class GuidePopup {
    /** Told when the tooltip goes away, whatever dismissed it. */
    public interface Callback {
        void onDismiss(GuidePopup guidePopup);
    }

    private final View anchor;
    private final boolean above;
    private final PopupWindow window;
    private final LinearLayout content;
    private final ObjectAnimator bounce;
    /**
     * Kept in a field so that dismiss() can pass the same Runnable instance to removeCallbacks; a
     * new method reference created there would not match the one that was posted.
     */
    private final Runnable showNow = this::showNow;
    /**
     * True from show() until showNow runs or dismiss() cancels it, so isShowing() also covers the
     * gap before the window opens.
     */
    private boolean pending;

    private GuidePopup(Builder builder) {
        Context context = builder.activity;
        // Pixels per dp, so every size below scales with screen density; at density 2, pad is 16
        // px and the bubble's side padding is 32 px.
        float dp = context.getResources().getDisplayMetrics().density;
        anchor = builder.anchor;
        above = builder.gravity == Gravity.TOP;

        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        int pad = Math.round(8 * dp);
        text.setPadding(2 * pad, pad, 2 * pad, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(builder.backgroundColor);
        bubble.setCornerRadius(6 * dp);
        text.setBackground(bubble);

        // The arrow points down exactly when the tooltip sits above the anchor, so it always faces
        // the anchor.
        View arrow = new ArrowView(context, builder.arrowColor, above);
        LinearLayout.LayoutParams arrowParams =
                new LinearLayout.LayoutParams(Math.round(16 * dp), Math.round(8 * dp));
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The child order puts the arrow on the anchor's side: it is added last (at the bottom)
        // when the tooltip is above, and first (at the top) when it is below.
        if (above) {
            content.addView(text);
            content.addView(arrow, arrowParams);
        } else {
            content.addView(arrow, arrowParams);
            content.addView(text);
        }
        boolean dismissOnInside = builder.dismissOnInsideTouch;
        // On an ACTION_DOWN inside the content, the listener consumes the touch and dismisses the
        // tooltip; with dismissOnInside false it returns false and the touch passes on.
        content.setOnTouchListener((v, event) -> {
            if (dismissOnInside && event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
                return true;
            }
            return false;
        });

        if (builder.animated) {
            // a gentle nudge towards the anchor, over and over
            bounce = ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, 0f, (above ? 6 : -6) * dp);
            // The animation runs 800 ms out and, with REVERSE, 800 ms back, repeating until the
            // dismiss listener cancels it. +6 dp moves a tooltip above its anchor downwards, and
            // −6 dp moves one below its anchor upwards.
            bounce.setDuration(800);
            bounce.setRepeatMode(ValueAnimator.REVERSE);
            bounce.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            bounce = null;
        }

        // The final false makes the window not focusable, so the activity behind it keeps focus
        // and key events.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // a background is what lets an outside touch dismiss the window
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(builder.dismissOnOutsideTouch);
        Callback callback = builder.callback;
        // Runs on every close: from dismiss(), from an inside touch (which goes through dismiss())
        // or from an outside touch. This stops the bounce and tells the callback.
        window.setOnDismissListener(() -> {
            if (bounce != null) {
                bounce.cancel();
            }
            if (callback != null) {
                callback.onDismiss(this);
            }
        });
    }

    /** Shows the tooltip once the anchor has been laid out (posted on the anchor). */
    public void show() {
        // A second show() while one is pending or visible is ignored, so showNow is never posted
        // twice.
        if (isShowing()) {
            return;
        }
        pending = true;
        // Deferring to the anchor's queue lets the anchor finish its layout, so its size and
        // screen position are known when showNow reads them.
        anchor.post(showNow);
    }

    public boolean isShowing() {
        return pending || window.isShowing();
    }

    public void dismiss() {
        // Clearing pending and removing the posted Runnable cancels a show() that has not run yet;
        // no window opened in that case, so neither the dismiss listener nor the callback runs.
        pending = false;
        anchor.removeCallbacks(showNow);
        // Only an open window is closed, and closing it is what fires the dismiss listener.
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    private void showNow() {
        // Cleared first so that isShowing() then depends on the window alone, including when the
        // method returns below without showing.
        pending = false;
        // A detached anchor has no window token for the popup to attach to; the tooltip then
        // silently stays hidden and no callback runs.
        if (anchor.getWindowToken() == null) {
            return;
        }
        // The content is not laid out yet, so it is measured at its natural size to get the width
        // and the height (arrow included) used below.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the content on the anchor and clamps it at the left edge. An anchor at x 100,
        // 200 wide, with content 300 wide gives 100 + (200 − 300) / 2 = 50. An anchor at x 20, 40
        // wide, with content 200 wide gives −60, which is clamped to 0.
        int x = Math.max(0, location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2);
        // Above the anchor, the content's bottom meets the anchor's top: an anchor at y 500 with
        // content 120 high gives 380. Below it, the content starts at the anchor's bottom edge.
        // Either result is clamped at 0 on the next line.
        int y = above ? location[1] - content.getMeasuredHeight() : location[1] + anchor.getHeight();
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y));
        // The bounce starts only once the window is actually shown.
        if (bounce != null) {
            bounce.start();
        }
    }

    /** The arrow: a triangle pointing down at an anchor below, or up at an anchor above. */
    private static class ArrowView extends View {
        /**
         * The Paint and Path are created once and reused, so onDraw allocates nothing.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final boolean pointsDown;

        ArrowView(Context context, int color, boolean pointsDown) {
            super(context);
            this.pointsDown = pointsDown;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            // The same Path is rebuilt on every draw; without the reset, earlier triangles would
            // pile up in it.
            path.reset();
            // Pointing down, the base runs along the top edge and the apex sits at the bottom
            // centre; otherwise the base runs along the bottom with the apex at the top. At 16 × 8
            // dp the triangle is twice as wide as it is tall.
            if (pointsDown) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2, h);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Defaults are a dark grey bubble and arrow with empty white text, placed below the anchor,
     * dismissed by touches inside and outside, with no bounce. Only the anchor must be set.
     */
    public static class Builder {
        /**
         * Serves as the Context for every view and as the source of the density.
         */
        private final AppCompatActivity activity;
        private View anchor;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private Callback callback;
        private int backgroundColor = Color.DKGRAY;
        private int arrowColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;

        public Builder(AppCompatActivity activity) {
            this.activity = activity;
        }

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder onDismissListener(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder arrowColor(int color) {
            arrowColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** {@link Gravity#TOP} puts the tooltip above the anchor; anything else below it. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public GuidePopup build() {
            // Fails fast with IllegalArgumentException, because show() and the positioning read
            // the anchor.
            if (anchor == null) {
                throw new IllegalArgumentException("anchorView is required");
            }
            return new GuidePopup(this);
        }
    }
}
