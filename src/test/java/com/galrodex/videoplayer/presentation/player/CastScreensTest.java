/*
 * Tests the Cast screens: ExpandedControlsActivity, which shows the playing title and an episode
 * picker, and the casting helpers on BaseActivity. Each test starts with the config stored, a
 * fresh shared CastContext and one connected device whose remote media client records what is
 * loaded. Series details come from the local content server through the app's API interface, and
 * the static EPlayerActivity.sharedSeries and sharedVideo carry them into the controls screen, so
 * tearDown clears them. The server's request log lets tests count calls, and server.fail makes a
 * route fail until it is turned off.
 */
package com.galrodex.videoplayer.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.activities.SubscribeActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.MovieResponse;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.VideoData;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;
import contentserver.TestServer;
import decoder.StringDecoder;
import json.Json;
import session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CastScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentServer server = TestServer.get();
    private final SessionManager session = new SessionManager(context);
    /**
     * The connected device's session, replaced in setUp so each test sees only the media it
     * loaded.
     */
    private CastSession tv;

    @Before
    public void setUp() {
        TestServer.storeConfig(context);
        // Resetting before connecting drops any device or media left by an earlier test.
        CastContext.resetSharedInstance();
        tv = CastContext.connectDevice("Living room TV");
    }

    @After
    public void tearDown() {
        CastContext.resetSharedInstance();
        // Premium and the shared series fields outlive the test, so they are restored here.
        session.setIsPremium(false);
        EPlayerActivity.sharedSeries = null;
        EPlayerActivity.sharedVideo = null;
    }

    private MovieModel series() {
        // A series whose detail_url points at the test server, for cases where the screen or
        // helper must fetch details itself.
        return Json.GSON.fromJson("{\"id\":\"s1\",\"title\":\"City of Rivers\",\"detail_url\":\"" + server.url() + "details/s1\"}", MovieModel.class);
    }

    private ExpandedControlsActivity sharedSeriesScreen() {
        // The activity is only built, not created; its session is set by hand and its subscribe
        // helper just runs the details request.
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).get();
        base.session = session;
        MovieResponse[] details = new MovieResponse[1];
        // The anonymous observer can only reach effectively final locals, so the result goes into
        // a one-element array.
        base.subscribe(base.getAppApiInterface().fetchDetails(server.url() + "details/s1", new java.util.HashMap<>()), base.new ApiObserver<MovieResponse>() {
            @Override
            public void onNext(MovieResponse response) {
                details[0] = response;
            }
        });
        TestServer.await(() -> details[0] != null);
        // Sharing the fetched series and its first episode means the controls screen opens with
        // details already loaded.
        EPlayerActivity.sharedSeries = details[0];
        EPlayerActivity.sharedVideo = HelperClass.toMediaItem(details[0].movies.episodes.items.get(0));
        return Robolectric.buildActivity(ExpandedControlsActivity.class).setup().get();
    }

    private static RecyclerView episodes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The dialog's list binds its rows later, so the first holder is awaited before any row is
        // read.
        TestServer.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static View episode(RecyclerView list, int position) {
        // Fails with a NullPointerException if the row at that position has no bound holder yet.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void controllerShowsTheTitleAndTheEpisodesWithThePlayingOneMarked() {
        ExpandedControlsActivity screen = sharedSeriesScreen();
        // The title shown is the shared episode's, not the series name.
        assertEquals("The Ferry", ((TextView) screen.findViewById(R.id.vtitle)).getText().toString());
        screen.findViewById(R.id.button_3).performClick();
        RecyclerView list = episodes();
        assertEquals(2, list.getAdapter().getItemCount());
        // Of the two rows only the second shows the play icon.
        assertEquals(View.GONE, episode(list, 0).findViewById(R.id.play_icon).getVisibility());
        assertEquals(View.VISIBLE, episode(list, 1).findViewById(R.id.play_icon).getVisibility());

        // Clicking the first row only dismisses the dialog; the unchanged request count shows
        // nothing is fetched.
        int before = server.requests.size();
        episode(list, 0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, server.requests.size());
    }

    @Test
    public void premiumUserPicksAnotherEpisodeAndItPlaysOnTheTv() {
        // A premium user's pick loads at once: the remote client gets the episode's stream URL,
        // its title and one subtitle track.
        session.setIsPremium(true);
        ExpandedControlsActivity screen = sharedSeriesScreen();
        screen.findViewById(R.id.button_3).performClick();
        episode(episodes(), 1).performClick();
        TestServer.await(() -> tv.getRemoteMediaClient().getMediaInfo() != null);
        MediaInfo playing = tv.getRemoteMediaClient().getMediaInfo();
        assertEquals(server.url() + "media/city-of-rivers.mp4", playing.getContentId());
        assertEquals("High Water", playing.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(1, playing.getMediaTracks().size());
        assertEquals(server.url() + "subs/city-of-rivers-en.vtt", playing.getMediaTracks().get(0).getContentId());
    }

    @Test
    public void otherUsersGetTheSubscribeDialogWhichOpensTheSubscribeScreen() {
        // Without premium the same pick opens the subscribe dialog; its positive button starts
        // SubscribeActivity and nothing reaches the device.
        ExpandedControlsActivity screen = sharedSeriesScreen();
        screen.findViewById(R.id.button_3).performClick();
        episode(episodes(), 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SubscribeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(tv.getRemoteMediaClient().getMediaInfo());
    }

    @Test
    public void withoutASharedSeriesTheDetailsAreFetchedFirst() {
        // With sharedSeries null, the screen shows the series title from the loaded media and
        // fetches the details when the episodes button is pressed.
        new BaseActivity().loadRemoteMedia(series(), server.url() + "media/city-of-rivers.mp4", new ArrayList<>(), server.url() + "details/s1", 0L);
        ExpandedControlsActivity screen = Robolectric.buildActivity(ExpandedControlsActivity.class).setup().get();
        assertEquals("City of Rivers", ((TextView) screen.findViewById(R.id.vtitle)).getText().toString());
        screen.findViewById(R.id.button_3).performClick();
        TestServer.await(() -> EPlayerActivity.sharedSeries != null);
        assertEquals(2, episodes().getAdapter().getItemCount());
    }

    @Test
    public void failingSourcesRetryOnceThenShowTheError() {
        session.setIsPremium(true);
        ExpandedControlsActivity screen = sharedSeriesScreen();
        // While the sources route fails, exactly two "sources" requests follow the call, so
        // fetchStreamSources retries once before the error toast.
        server.fail("sources", true);
        int before = server.requests.size();
        screen.fetchStreamSources(server.url() + "details/s1", series());
        TestServer.await(() -> screen.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        // The failure flag lives on the shared server, so it is turned off before the count is
        // checked and later tests get normal answers.
        server.fail("sources", false);
        assertEquals(2, Collections.frequency(server.requests.subList(before, server.requests.size()), "sources"));
    }

    private static PlaybackList sources(String... urls) {
        // Every entry has the same label, no tracks and zero values, so only the URL tells them
        // apart.
        List<PlaybackList.VideoEntry> entries = new ArrayList<>();
        for (String url : urls) entries.add(new PlaybackList.VideoEntry(url, "a", new ArrayList<>(), 0L, 0));
        return new PlaybackList(entries);
    }

    @Test
    public void pickVideoUrlTakesTheFirstOrTheFirstMarkedSource() {
        ExpandedControlsActivity screen = sharedSeriesScreen();
        // The second URL ends with a decoded marker that the filter looks for.
        String marked = "http://cdn/b" + StringDecoder.decode(-1394525308891682995L);
        // Without filterVideoUrls the first source wins, and an empty list returns a decoded
        // default string.
        assertEquals("http://cdn/a", screen.pickVideoUrl(sources("http://cdn/a", marked)));
        assertEquals(StringDecoder.decode(-1394525274531944627L), screen.pickVideoUrl(sources()));
        // With filterVideoUrls on, the first URL carrying the marker wins; when none carries it
        // the first source is still used.
        session.setAdsModel("{\"filterVideoUrls\":true}");
        assertEquals(marked, screen.pickVideoUrl(sources("http://cdn/a", marked)));
        assertEquals("http://cdn/a", screen.pickVideoUrl(sources("http://cdn/a", "http://cdn/c")));

        // A premium user gets no subscribe dialog, so the latest dialog stays the one from before
        // the call.
        session.setIsPremium(true);
        Dialog before = ShadowDialog.getLatestDialog();
        screen.showSubscribeDialog("Go premium", null);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startCastingLoadsTheVideoOnTheConnectedTv() {
        BaseActivity player = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<VideoData> tracks = Arrays.asList(new VideoData("1", "English", server.url() + "subs/en.vtt", "text/vtt"));
        // The load, its title, the one subtitle track and the 4000 ms start position are read
        // right after the call with no wait, and the expanded controls screen is the next activity
        // started.
        player.startCasting(series(), server.url() + "media/city-of-rivers.mp4", tracks, server.url() + "details/s1", 4000L);
        MediaInfo playing = tv.getRemoteMediaClient().getMediaInfo();
        assertEquals(server.url() + "media/city-of-rivers.mp4", playing.getContentId());
        assertEquals("City of Rivers", playing.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(1, playing.getMediaTracks().size());
        assertEquals(server.url() + "subs/en.vtt", playing.getMediaTracks().get(0).getContentId());
        assertEquals(4000L, tv.getRemoteMediaClient().getApproximateStreamPosition());
        assertEquals(ExpandedControlsActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
