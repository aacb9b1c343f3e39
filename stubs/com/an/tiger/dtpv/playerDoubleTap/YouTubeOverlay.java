package com.an.tiger.dtpv.playerDoubleTap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.an.tiger.dtpv.DoubleTapPlayerView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

/**
 * Stand-in for the YouTube-like double-tap seek overlay of the repackaged double-tap player
 * library (com.an.tiger.dtpv, after vkay94's YouTubeOverlay), which no registry serves. A double
 * tap on the left half of the overlay seeks back 10 s, on the right half forward 10 s; the
 * listener is told when the seek feedback starts and, a moment after the last tap, when it ends.
 * No animation is drawn.
 */
public class YouTubeOverlay extends FrameLayout {
    /** Told when the seek feedback starts and when it ends. */
    public interface PerformListener {
        void onAnimationEnd();

        void onAnimationStart();
    }

    static final long SEEK_MS = 10_000;
    static final long FEEDBACK_MS = 750;

    private PerformListener listener;
    private Player player;
    private DoubleTapPlayerView playerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> {
        if (listener != null) {
            listener.onAnimationEnd();
        }
    };

    public YouTubeOverlay(Context context) {
        super(context);
    }

    public YouTubeOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeOverlay performListener(PerformListener listener) {
        this.listener = listener;
        return this;
    }

    public YouTubeOverlay player(Player player) {
        this.player = player;
        return this;
    }

    /** Its player is used while none is set with player(Player). */
    public YouTubeOverlay playerView(DoubleTapPlayerView playerView) {
        this.playerView = playerView;
        return this;
    }

    /** Seeks by the side of the tap, x and y in this view's pixels. */
    public void onDoubleTapProgressUp(float x, float y) {
        Player target = player != null ? player : playerView != null ? playerView.getPlayer() : null;
        if (target == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        long position = target.getCurrentPosition();
        // The stub seeks on either half. The library's overlay seeks back only left of 35% of the
        // player view's width and forward only right of 65%, ignores taps in between, and skips
        // seeks within 500 ms of the start or end.
        if (x < width / 2f) {
            target.seekTo(Math.max(0, position - SEEK_MS));
        } else {
            long duration = target.getDuration();
            long forward = position + SEEK_MS;
            target.seekTo(duration == C.TIME_UNSET ? forward : Math.min(duration, forward));
        }
        handler.removeCallbacks(end);
        if (listener != null) {
            listener.onAnimationStart();
        }
        handler.postDelayed(end, FEEDBACK_MS);
    }
}
