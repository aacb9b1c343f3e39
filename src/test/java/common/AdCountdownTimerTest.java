/*
 * Checks AdCountdownTimer against the fake clock of Robolectric's paused main looper. Each test
 * builds a timer with a 1000 ms interval whose callbacks write into the shared ticks and finishes
 * fields. It then moves the clock forward with idleFor and compares the recorded remaining times
 * and the finish count. The tests cover the normal tick-then-finish run, a restart from inside
 * onFinish, pausing and resuming partway through an interval, and cancelling. JUnit makes a new
 * instance per test method, so ticks and finishes start empty in each test.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCountdownTimerTest {
    private final List<Long> ticks = new ArrayList<>();
    private int finishes;

    /**
     * Builds a timer that ticks every 1000 ms, appends each remaining time to ticks and counts
     * finishes. With restartOnce it calls start() again from the first onFinish only, so a second
     * run ends for good.
     */
    private AdCountdownTimer timer(long millis, boolean restartOnce) {
        return new AdCountdownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishes++;
                if (restartOnce && finishes == 1) {
                    start();
                }
            }
        };
    }

    /**
     * Moves the main looper's clock forward by millis and runs everything posted up to then; the
     * assertions rely on the timer's callbacks running there.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksEachIntervalThenFinishesAndCanRestartFromOnFinish() {
        timer(3000, true).start();
        // At 2999 ms the third tick (1000 left, due at 2000 ms) has run, but the finish due at
        // 3000 ms has not; one more millisecond brings it.
        idleFor(2999);
        assertEquals(Arrays.asList(3000L, 2000L, 1000L), ticks);
        assertEquals(0, finishes);
        idleFor(1);
        assertEquals(1, finishes);

        // The restart from onFinish begins at 3000 ms, so 3000 ms more gives a second full run and
        // the second finish; after that nothing restarts, and ten more seconds add nothing.
        idleFor(3000);
        assertEquals(Arrays.asList(3000L, 2000L, 1000L, 3000L, 2000L, 1000L), ticks);
        assertEquals(2, finishes);
        idleFor(10_000);
        assertEquals(2, finishes);
    }

    @Test
    public void pauseFreezesTheTimeLeftAndResumeGoesOnFromIt() {
        AdCountdownTimer timer = timer(5000, false);
        timer.start();
        // After 1500 ms the ticks at 0 and 1000 ms have run, so pausing keeps 3500 ms left; the 60
        // s idle shows that nothing fires while paused.
        idleFor(1500);
        timer.pause();
        assertTrue(timer.isPaused());
        idleFor(60_000);
        assertEquals(Arrays.asList(5000L, 4000L), ticks);
        assertEquals(0, finishes);

        timer.resume();
        assertFalse(timer.isPaused());
        // The test expects resume to tick at once with the 3500 ms it kept, then at 3000, 2000 and
        // 1000 left, and to finish exactly 3500 ms after resume.
        idleFor(3499);
        assertEquals(Arrays.asList(5000L, 4000L, 3500L, 3000L, 2000L, 1000L), ticks);
        assertEquals(0, finishes);
        idleFor(1);
        assertEquals(1, finishes);
    }

    @Test
    public void cancelStopsTicksAndFinish() {
        AdCountdownTimer timer = timer(3000, false);
        timer.start();
        idleFor(1000);
        // Cancelling after the tick at 1000 ms drops both the next tick and the finish, and leaves
        // the timer not paused.
        timer.cancel();
        idleFor(10_000);
        assertEquals(Arrays.asList(3000L, 2000L), ticks);
        assertEquals(0, finishes);
        assertFalse(timer.isPaused());
    }
}
