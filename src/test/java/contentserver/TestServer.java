/*
 * Starts one ContentServer lazily, the first time get is called, and puts its url into the
 * APP_API_URL system property. storeConfig goes through get, posts to that server and hands the
 * answer to SessionManager. await runs the main looper until a test's condition holds. The
 * property is set only on that first call, so code reading APP_API_URL sees the server only after
 * some test has called get or storeConfig.
 */
package contentserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import decoder.StringDecoder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import session.SessionManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * One content server stand-in for the whole test run, with the app's APP_API_URL setting pointing
 * at it, and a wait that keeps the main looper running while requests are on their way.
 */
public final class TestServer {
    /**
     * Shared by every test in the JVM; null until the first get, and never stopped or replaced
     * here.
     */
    private static ContentServer server;

    private TestServer() {
    }

    /**
     * Synchronized so two first calls cannot start two servers; a start failure becomes an
     * AssertionError, failing the test without a checked exception.
     */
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

    /** Stores the server's config in the session, as the app does on start. */
    public static void storeConfig(Context context) {
        // The body is a JSON object with one field whose value is "app" and whose key comes from
        // StringDecoder.
        String body = "{\"" + StringDecoder.decode(-1394586598074996915L) + "\":\"app\"}";
        Request request = new Request.Builder().url(get().url())
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        // try-with-resources closes the response; the whole body text is stored as the ads model,
        // and any IOException fails the test.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            new SessionManager(context).setAdsModel(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each round runs the main-looper tasks due within 20 ms of fake time, then sleeps 20 ms of
     * real time so that request threads can finish and post back. The 10 s limit is wall-clock
     * time, and after it the wait fails with "timed out".
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
