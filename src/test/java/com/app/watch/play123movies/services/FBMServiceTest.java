/*
 * Drives the messaging service's onMessageReceived, refreshPremiumStatus and onNewToken under
 * Robolectric against a local content server, then checks the session, toasts and posted
 * notifications. Payloads are Bundles whose key names are decoded at run time and paired with test
 * values. Work the service starts off the calling thread ends later, so assertions on it poll with
 * TestServer.await instead of checking once. The session is the one App hands out, so values set
 * here are the ones the service reads.
 */
package com.app.watch.play123movies.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.app.watch.play123movies.appConfig.App;
import com.google.firebase.messaging.RemoteMessage;

import contentserver.ContentServer;
import contentserver.TestServer;
import decoder.StringDecoder;
import session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FBMServiceTest {
    private final ContentServer server = TestServer.get();
    private final FBMService service = Robolectric.buildService(FBMService.class).create().get();
    private final SessionManager session = App.getSessionManager();

    /**
     * Arguments alternate key then value; an odd count would read past the end of the array.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    /**
     * Payload key names are kept as encoded ids and decoded when needed, so the tests use the same
     * names the service looks up.
     */
    private static String key(long id) {
        return StringDecoder.decode(id);
    }

    /**
     * Builds a display payload from five decoded keys with fixed text, the given image URL and
     * domain; a null imageUrl gives a notification without a picture.
     */
    private RemoteMessage notification(String domain, String imageUrl) {
        return message(key(-1394585614527486131L), "New episode out", key(-1394585636002322611L), "City of Rivers",
                key(-1394585661772126387L), imageUrl, key(-1394585790621145267L), domain, key(-1394585820685916339L), "no");
    }

    private Notification[] notifications() {
        // Collects every notification posted through the shadowed NotificationManager so tests can
        // count them and read their extras.
        NotificationManager manager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
    }

    @Test
    public void refreshMessageStoresTheServersConfigAndPremiumFollowsTheServer() {
        session.setIsLogin(true);
        // A refresh message makes the service fetch the server's configuration; the wait ends once
        // endpoints are set, and the favourites URL shows they are resolved against the test
        // server.
        service.onMessageReceived(message(key(-1394585850750687411L), "1", key(-1394585790621145267L), "x"));
        TestServer.await(() -> session.getAds_MODEL().endpoints != null);
        assertEquals(server.url() + "favourites", session.getAds_MODEL().endpoints.favouritesUrl);

        // With a logged-in user the premium flag follows the server's answer, which clears it
        // here, so the change is awaited.
        session.setIsPremium(true);
        service.refreshPremiumStatus();
        TestServer.await(() -> !session.isPremium());

        // Logged out, refreshPremiumStatus clears the flag at once, with no wait on the server.
        session.setIsLogin(false);
        session.setIsPremium(true);
        service.refreshPremiumStatus();
        assertFalse(session.isPremium());
    }

    @Test
    public void refreshMessageOfflineOnTheMessageThreadShowsTheOfflineToast() throws Exception {
        // The stored config and the missing active network leave the service at its network check,
        // which should end in the offline toast.
        TestServer.storeConfig(App.getApp());
        session.setIsLogin(true);
        ConnectivityManager connectivity = App.getApp().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The message runs on its own thread, and the toast exists only after the main looper is
        // idled, so the service must post it to the main thread for it to show.
        Thread messageThread = new Thread(() -> service.onMessageReceived(message(key(-1394585850750687411L), "1", key(-1394585790621145267L), "x")));
        messageThread.start();
        messageThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key(-1394586842888132787L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataMessageShowsANotification() {
        session.setIsLogin(true);
        // With no image the notification is posted before onMessageReceived returns, so it is
        // counted with no wait.
        service.onMessageReceived(notification("plain", null));
        assertEquals(1, notifications().length);
        assertEquals("City of Rivers", notifications()[0].extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void imageMessageShowsTheImageLoadedByGlide() {
        session.setIsLogin(true);
        // A one-pixel PNG in a data URI lets Glide load the picture without the network; the
        // notification is posted only after loading ends, hence the wait.
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        service.onMessageReceived(notification(key(-1394585923765131443L), png));
        TestServer.await(() -> notifications().length == 1);
        assertNotNull(notifications()[0].extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void newTokenIsStored() {
        // The token is stored in the session unchanged.
        service.onNewToken("token-1");
        assertEquals("token-1", session.getDEVICE_TOKEN());
    }
}
