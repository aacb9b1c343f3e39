package contentserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * One content server stand-in for the whole test run, with the app's APP_API_URL setting pointing
 * at it, and a wait that keeps the main looper running while requests are on their way.
 */
public final class TestServer {
    private static ContentServer server;

    private TestServer() {
    }

    public static synchronized ContentServer get() {
        if (server == null) {
            try {
                server = ContentServer.start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("APP_API_URL", server.url());
        }
        return server;
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
