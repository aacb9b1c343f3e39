package com.an.tiger.dtpv.playerDoubleTap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YouTubeOverlayTest {

    @Test
    public void doubleTapSeeksBySideAndShowsThenHidesTheFeedback() {
        long[] position = {5_000};
        // a player that knows only its position, a 60 s duration and seeks
        Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class<?>[] {Player.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCurrentPosition":
                            return position[0];
                        case "getDuration":
                            return 60_000L;
                        case "seekTo":
                            position[0] = (Long) args[args.length - 1];
                            return null;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        StringBuilder feedback = new StringBuilder();
        YouTubeOverlay overlay = new YouTubeOverlay(RuntimeEnvironment.getApplication());
        overlay.layout(0, 0, 1000, 500);
        overlay.K(new YouTubeOverlay.b_2() {
            @Override
            public void a() {
                feedback.append("end ");
            }

            @Override
            public void b() {
                feedback.append("start ");
            }
        }).L(player);

        overlay.b(100, 250);
        assertEquals(0, position[0]);
        overlay.b(900, 250);
        overlay.b(900, 250);
        assertEquals(20_000, position[0]);
        assertEquals("start start start ", feedback.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("start start start end ", feedback.toString());

        position[0] = 55_000;
        overlay.b(900, 250);
        assertEquals(60_000, position[0]);
    }
}
