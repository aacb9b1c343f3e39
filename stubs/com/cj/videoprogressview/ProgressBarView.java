package com.cj.videoprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Part of the stand-in for the videoprogressview library (brightness and volume bars of a video
 * player), which no registry serves: a vertical bar filled from the bottom to the progress, 0 to 1.
 */
public abstract class ProgressBarView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    protected ProgressBarView(Context context, AttributeSet attrs, int fillColor) {
        super(context, attrs);
        trackPaint.setColor(0x66000000);
        fillPaint.setColor(fillColor);
    }

    /** Sets the fill, clamped to 0..1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.top = getHeight() * (1 - progress);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
