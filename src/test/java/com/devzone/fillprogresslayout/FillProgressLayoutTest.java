package com.devzone.fillprogresslayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FillProgressLayoutTest {

    @Test
    public void fillsAtOnceOrOverTimeAndReportsEachProgressOnce() {
        List<Integer> told = new ArrayList<>();
        FillProgressLayout layout = new FillProgressLayout(RuntimeEnvironment.getApplication());
        layout.setProgressUpdateListener(p -> {
            told.add(p);
            return null;
        });

        layout.j(40, false);
        assertEquals(Arrays.asList(40), told);

        told.clear();
        layout.j(100, true);
        assertEquals(0, Collections.frequency(told, 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(100, (int) told.get(told.size() - 1));
        assertEquals(1, Collections.frequency(told, 100));
        List<Integer> sorted = new ArrayList<>(told);
        Collections.sort(sorted);
        assertEquals(sorted, told);

        // a second fill to the same progress tells it again
        told.clear();
        layout.j(100, true);
        assertEquals(Arrays.asList(100), told);
    }
}
