/*
 * Counts down on the main-thread Handler. Ticks are posted as one reused Runnable, and the
 * running, paused and round fields decide whether each tick goes on. pause saves the time left and
 * resume starts a new countdown from it. cancel, start and pause all change round, so a tick
 * already running stops rescheduling.
 */
package common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down like {@link android.os.CountDownTimer} that can be paused and resumed. It runs on the
 * main thread: the first tick comes right after {@link #start()} or {@link #resume()}, the next ones
 * each time the time left reaches a multiple of the interval. {@link #start()} may be called from
 * {@link #onFinish()} to run another round.
 */
public abstract class AdCountdownTimer {
    private final long millisInFuture;
    private final long intervalMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks removes exactly the tick that was posted.
     */
    private final Runnable tick = this::tick;
    // while running: the elapsedRealtime at which the round ends; while paused: unused
    private long endTime;
    /**
     * Set by pause and read by resume only.
     */
    private long remainingMs;
    private boolean running;
    private boolean paused;
    // changes whenever a round starts, pauses or stops, so a tick knows whether its round goes on
    private int round;

    public AdCountdownTimer(long millisInFuture, long intervalMs) {
        this.millisInFuture = millisInFuture;
        this.intervalMs = intervalMs;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts a new round from the full time, dropping any round in progress or paused. */
    public void start() {
        // Cancels first, so a queued tick from an earlier round cannot run alongside the new one.
        cancel();
        run(millisInFuture);
    }

    /** Freezes the time left; does nothing unless running. */
    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(tick);
        round++;
        // Clamped at 0. If the end had passed before the tick ran, resume posts a tick that
        // finishes at once.
        remainingMs = Math.max(0, endTime - SystemClock.elapsedRealtime());
        running = false;
        paused = true;
    }

    /** Continues a paused round with the time it had left. */
    public void resume() {
        // A timer that is not paused is left as it is, whether running or stopped.
        if (paused) {
            paused = false;
            run(remainingMs);
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        round++;
        running = false;
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Sets the deadline from now and posts the first tick right away, so onTick fires at once with
     * about millisLeft.
     */
    private void run(long millisLeft) {
        endTime = SystemClock.elapsedRealtime() + millisLeft;
        running = true;
        round++;
        handler.post(tick);
    }

    private void tick() {
        long left = endTime - SystemClock.elapsedRealtime();
        // round is not changed here, so a start call from inside onFinish begins a fresh round
        // normally.
        if (left <= 0) {
            running = false;
            onFinish();
            return;
        }
        // If onTick calls pause, cancel or start, round changes and this tick does not post again;
        // start has already posted its own tick.
        int current = round;
        onTick(left);
        if (current == round) {
            long rest = endTime - SystemClock.elapsedRealtime();
            // Aligns ticks to multiples of the interval. With intervalMs 1000 and rest 4300,
            // toNext is 300, so the next tick comes at 4000 left. With rest 4000, it waits the
            // full 1000. intervalMs must be positive, or the remainder throws ArithmeticException.
            long toNext = rest % intervalMs;
            handler.postDelayed(tick, rest <= 0 ? 0 : toNext == 0 ? intervalMs : toNext);
        }
    }
}
