package com.devzone.fillprogresslayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for JDevZone's FillProgressLayout (JitPack only, no registry serves it). A layout whose
 * background fills from left to right to a progress of 0 to 100, at once or animated (20 ms per
 * step, as the library's default), telling the update listener each progress it passes, the
 * target included even when it is the progress already shown.
 */
public class FillProgressLayout extends FrameLayout {
    static final long MS_PER_STEP = 20;

    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private ValueAnimator animator;
    private int progress;
    // the last progress told to the listener during the current fill
    private int told;
    private Function1<Integer, Unit> listener;

    public FillProgressLayout(Context context) {
        this(context, null);
    }

    public FillProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        backgroundPaint.setColor(0xFFCCCCCC);
        progressPaint.setColor(0xFF888888);
    }

    /** Fills to progress (0 to 100; others are ignored) from the current one. */
    public void setProgress(int target, boolean animated) {
        if (target < 0 || target > 100) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        told = -1;
        if (!animated || target == progress) {
            update(target);
            return;
        }
        animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(Math.abs(target - progress) * MS_PER_STEP);
        animator.addUpdateListener(a -> update((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void setProgressUpdateListener(Function1<Integer, Unit> listener) {
        this.listener = listener;
    }

    private void update(int value) {
        if (value == told) {
            return;
        }
        told = value;
        progress = value;
        invalidate();
        if (listener != null) {
            listener.invoke(value);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        super.onDraw(canvas);
    }
}
