/*
 * End-to-end Robolectric tests for the history, favourites, view-more and support screens, driven
 * against the in-process content server. All tests share one server instance, the database
 * singleton and session preferences. `setUp` and the explicit login resets return these to a known
 * empty state before each test. Lists fill asynchronously, so checks poll with `TestServer.await`,
 * and the `row` helper waits until a view holder is bound. Confirmation dialogs are accepted
 * through `confirm`.
 */
package com.app.watch.play123movies.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.api.NewSingle2VidActivity;
import com.app.watch.play123movies.dao.DatabaseManager;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MediaItem;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.UserModel;
import com.app.watch.play123movies.models.VideoDetails;

import java.util.Arrays;
import java.util.Collections;

import contentserver.ContentServer;
import contentserver.TestServer;
import decoder.StringDecoder;
import json.Json;
import session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * `TestServer.get()` returns the shared server whose favourites and support requests the tests
     * read and change directly.
     */
    private final ContentServer server = TestServer.get();
    private final SessionManager session = new SessionManager(context);

    @Before
    public void setUp() {
        // The stored config points the app at the test server before any activity starts.
        TestServer.storeConfig(context);
        server.favourites.clear();
        // The database singleton outlives each test, so both tables are emptied here so no rows
        // leak from earlier runs.
        DatabaseManager.getInstance(context).getAppDatabase().historyDao().deleteAll();
        DatabaseManager.getInstance(context).getAppDatabase().movieDao().deleteAll();
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.rec);
    }

    private static View row(android.app.Activity activity, int position) {
        // Rows are bound after the adapter loads, so this waits for the holder instead of assuming
        // it exists.
        TestServer.await(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the positive button of the most recently shown dialog. The caller must already have
     * triggered one, or the cast and lookup fail.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Alias and detail URL are derived from the title, so assertions can tell which field
     * travelled where.
     */
    private static MediaItem historyRow(String title) {
        MediaItem item = new MediaItem();
        item.setTitle(title);
        item.setParentAlias("alias-" + title);
        item.setDetailVideoUrl("url-" + title);
        return item;
    }

    @Test
    public void historyListsDeletesAndClearsRowsAndOpensTheDetailScreen() {
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // A fresh activity over an empty table shows the empty-state view once loading finishes.
        TestServer.await(() -> empty.findViewById(R.id.empty_state_view).getVisibility() == View.VISIBLE);

        DatabaseManager.getInstance(context).getAppDatabase().historyDao().insert(historyRow("One"));
        // "Two" is inserted last and appears at position 0 below, so history is listed newest
        // first.
        DatabaseManager.getInstance(context).getAppDatabase().historyDao().insert(historyRow("Two"));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestServer.await(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_state_view).getVisibility());

        row(activity, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSingle2VidActivity.class.getName(), detail.getComponent().getClassName());
        // The extra holds a JSON-serialised `MediaItem2`, read back with the app's shared Gson.
        MediaItem2 sent = Json.GSON.fromJson(detail.getStringExtra(StringDecoder.decode(-1394466429185022131L)), MediaItem2.class);
        // The detail URL sent on is the row's parent alias ("alias-Two"), not its stored detail
        // URL.
        assertEquals("alias-Two", sent.getDetailVideoUrl());

        // The row's delete button only asks for confirmation; the row is removed after `confirm`.
        row(activity, 0).findViewById(R.id.delete).performClick();
        confirm();
        TestServer.await(() -> list(activity).getAdapter().getItemCount() == 1);

        // The clear menu item also opens a dialog, and emptying the list brings the empty-state
        // view back.
        shadowOf(activity).clickMenuItem(R.id.clear);
        confirm();
        TestServer.await(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_view).getVisibility());
    }

    @Test
    public void favouritesLoadFailRetryRemoveAndClear() {
        // While failure is switched on, loading favourites fails and the error panel appears.
        server.fail("favourites", true);
        UserFavouriteActivity activity = Robolectric.buildActivity(UserFavouriteActivity.class).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.error_panel).getVisibility() == View.VISIBLE);

        server.fail("favourites", false);
        server.favourites.addAll(Arrays.asList("m1", "m2", "s1"));
        // Retry reloads from the server, which now returns three items and hides the error panel.
        activity.findViewById(R.id.error_button_retry).performClick();
        TestServer.await(() -> activity.adapter.getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.error_panel).getVisibility());

        // Clicking a favourite row asks to remove it; after confirming, "m1" is gone from the
        // server's list too.
        row(activity, 0).performClick();
        confirm();
        TestServer.await(() -> activity.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("m2", "s1"), new java.util.ArrayList<>(server.favourites));

        // Clearing goes to the server only for a signed-in session, so login is set just for this
        // step.
        session.setIsLogin(true);
        shadowOf(activity).clickMenuItem(R.id.clear);
        confirm();
        TestServer.await(() -> activity.adapter.getItemCount() == 0);
        assertTrue(server.favourites.isEmpty());
        assertEquals(View.VISIBLE, activity.emptyStateView.getVisibility());
        // Session preferences persist across tests, so the guest state is restored here.
        session.setIsLogin(false);
    }

    @Test
    public void favouritesEmptyAndGuestClearEmptiesTheLocalTable() {
        // A row in the local movie table lets the guest clear be observed.
        DatabaseManager.getInstance(context).getAppDatabase().movieDao().insert(historyRow("Kept"));
        UserFavouriteActivity activity = Robolectric.buildActivity(UserFavouriteActivity.class).setup().get();
        TestServer.await(() -> activity.emptyStateView.getVisibility() == View.VISIBLE);

        // As a guest, clear empties the local table rather than calling the server.
        shadowOf(activity).clickMenuItem(R.id.clear);
        confirm();
        TestServer.await(() -> DatabaseManager.getInstance(context).getAppDatabase().movieDao().getAll().isEmpty());
    }

    private static MediaItem2 item(String title) {
        MediaItem2 item = new MediaItem2();
        item.setTitle(title);
        return item;
    }

    @Test
    public void viewMoreListsTheChosenListOrClosesWithoutDetails() {
        // The JSON leaves quality null and sets only the episode label, so the row should show the
        // episode badge.
        MediaItem2 episodesOnly = Json.GSON.fromJson("{\"title\":\"Related\",\"quality\":null,\"quality_eps\":\"8 Eps\"}", MediaItem2.class);
        VideoDetails details = new VideoDetails(Arrays.asList(episodesOnly), Arrays.asList(item("Also 1"), item("Also 2")));
        // The boolean extra chooses the list: true shows the first list given to `VideoDetails`,
        // false shows the second.
        Intent intent = new Intent(context, ViewMoreActivity.class)
                .putExtra(StringDecoder.decode(-1394501888435017907L), details)
                .putExtra(StringDecoder.decode(-1394501927089723571L), true);
        ViewMoreActivity related = Robolectric.buildActivity(ViewMoreActivity.class, intent).setup().get();
        // Only the single item from the first list appears.
        assertEquals(1, list(related).getAdapter().getItemCount());
        assertEquals("Related", ((TextView) row(related, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row(related, 0).findViewById(R.id.epsmain).getVisibility());
        assertEquals("8 Eps", ((TextView) row(related, 0).findViewById(R.id.eps)).getText().toString());

        // The same intent is reused with the flag flipped, so the screen now shows the two-item
        // second list.
        intent.putExtra(StringDecoder.decode(-1394501927089723571L), false);
        ViewMoreActivity alsoLike = Robolectric.buildActivity(ViewMoreActivity.class, intent).setup().get();
        assertEquals(2, list(alsoLike).getAdapter().getItemCount());

        // With no details extra the screen finishes at once and shows a toast.
        ViewMoreActivity none = Robolectric.buildActivity(ViewMoreActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(StringDecoder.decode(-1394501974334363827L), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills all three fields, then taps send, so each call runs the full validation.
     */
    private static void fill(SupportActivity activity, String name, String email, String message) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        activity.findViewById(R.id.support_button).performClick();
    }

    @Test
    public void supportChecksTheFormThenSendsItAndRemembersTheEmail() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // An empty field is reported first.
        fill(activity, "Ann", "", "Hello");
        assertEquals(context.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        // With every field filled, a malformed email gets its own message.
        fill(activity, "Ann", "not-an-email", "Hello");
        assertEquals(context.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes a valid form fail with the general error, and nothing
        // reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill(activity, "Ann", "ann@example.com", "Hello");
        assertEquals(context.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
        // The original network is put back so the next send can go through.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(server.supportRequests.isEmpty());

        fill(activity, "Ann", "ann@example.com", "Hello");
        // A successful send closes the screen.
        TestServer.await(activity::isFinishing);
        assertEquals(1, server.supportRequests.size());
        // The email used is saved to the session and prefilled the next time the screen opens.
        assertEquals("ann@example.com", session.getEmail());
        SupportActivity again = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void supportPrefillsASignedInUserAndHandsNeedHelpOn() {
        UserModel user = new UserModel();
        user.name = "Bob";
        user.email = "bob@example.com";
        // A stored user model plus the login flag makes the screen prefill name and email.
        session.setUserMODEL(user);
        session.setIsLogin(true);
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertEquals("Bob", ((EditText) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("bob@example.com", ((EditText) activity.findViewById(R.id.email)).getText().toString());
        ((EditText) activity.findViewById(R.id.message)).setText("It stalls");
        // The need-help button hands the message to an email app through a SENDTO intent instead
        // of the server.
        activity.findViewById(R.id.needhelp).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("It stalls"));
        // Logging out clears the stored user model's email.
        HelperClass.logoutUser(context);
        assertNull(session.getUserMODEL().email);
    }
}
