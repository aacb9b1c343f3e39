/*
 * Tests EPlayerActivity's per-season episode lists, its last-episode check, back handling, saved
 * track state and interstitial countdown. setUp turns on useAdManager in the ads model and swaps
 * in an ad manager that only counts showAd calls, so ad behaviour is read from
 * interstitialRequests. Timing tests move the main looper forward by exact milliseconds, and
 * tearDown cancels the countdown so no scheduled step runs into the next test.
 */
package com.galrodex.videoplayer.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.app.watch.play123movies.models.ListingRequest;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.MovieResponse;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.InterstitialAdManager;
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

/**
 * The player screen stops in onCreate here (the audio service is looked up under a hidden name),
 * so these tests use an activity that Robolectric built but did not create, setting the
 * package-private state that onCreate would have set.
 */
@RunWith(RobolectricTestRunner.class)
public class EPlayerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(context);
    /**
     * Built but not created, as the class note says; each test sets the fields it needs.
     */
    private EPlayerActivity player;
    /**
     * Counts showAd calls made to the stub, which never shows anything.
     */
    private int interstitialRequests;

    @Before
    public void setUp() {
        // The flag is stored before the activity and its ad manager are built.
        session.setAdsModel("{\"useAdManager\":true}");
        player = Robolectric.buildActivity(EPlayerActivity.class).get();
        player.adManager = new InterstitialAdManager(player) {
            @Override
            public void showAd(String placementId) {
                interstitialRequests++;
            }
        };
    }

    @After
    public void tearDown() {
        // Stops the countdown's pending looper tasks so none fire in a later test.
        player.cancelAdCountdown();
        session.setIsPremium(false);
    }

    private static void idleFor(long millis) {
        // Runs main-looper tasks due within the given span of simulated time, which is how the
        // countdown's delays pass here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<MovieModel> episodes(String... urls) {
        List<MovieModel> episodes = new ArrayList<>();
        for (String url : urls) {
            MovieModel episode = new MovieModel();
            episode.setDetailVideoUrl(url);
            episodes.add(episode);
        }
        return episodes;
    }

    private static List<String> urls(List<MovieModel> episodes) {
        List<String> urls = new ArrayList<>();
        for (MovieModel episode : episodes) urls.add(episode.getDetailVideoUrl());
        return urls;
    }

    /** A series with seasons 1 and 2 playing the episode at url, in the season at seasonIndex. */
    private void play(String url, int seasonIndex) {
        // season_numbers [1,2] map season index 0 to season 1 and index 1 to season 2, which is
        // how isLastEpisode picks the episode list to check.
        player.currentSeries = Json.GSON.fromJson("{\"movies\":{\"season_numbers\":[1,2]}}", MovieResponse.class);
        player.currentSeason = seasonIndex;
        player.currentVideo = new MediaItem2();
        player.currentVideo.setDetailVideoUrl(url);
    }

    @Test
    public void episodeListsAreKeptPerSeason() {
        // Lists are grouped by season number, and a season never added gives an empty list, not
        // null.
        player.addSeasonEntry(new ListingRequest("show", episodes("e1", "e2"), 1));
        player.addSeasonEntry(new ListingRequest("show", episodes("e3"), 2));

        assertEquals(Arrays.asList("e1", "e2"), urls(player.getEpisodesForSeason(1)));
        assertEquals(Arrays.asList("e3"), urls(player.getEpisodesForSeason(2)));
        assertTrue(player.getEpisodesForSeason(3).isEmpty());
    }

    @Test
    public void aSeasonKeepsTheEpisodesItWasFirstAddedWith() {
        // A second entry for the same show and season is ignored, while a different show adds its
        // own group, so seasonGroups holds two and season 1 keeps e1 and e2.
        player.addSeasonEntry(new ListingRequest("show", episodes("e1", "e2"), 1));
        player.addSeasonEntry(new ListingRequest("show", episodes("x1"), 1));
        player.addSeasonEntry(new ListingRequest("other", episodes("y1"), 1));

        assertEquals(2, player.seasonGroups.size());
        assertEquals(Arrays.asList("e1", "e2"), urls(player.getEpisodesForSeason(1)));
        // Clearing the returned list leaves the stored two episodes, so the getter hands out a
        // copy.
        player.getEpisodesForSeason(1).clear();
        assertEquals(2, player.getEpisodesForSeason(1).size());
    }

    @Test
    public void theLastEpisodeIsTheLastOfThePlayingSeason() {
        player.addSeasonEntry(new ListingRequest("show", episodes("e1", "e2", "e3"), 1));
        player.addSeasonEntry(new ListingRequest("show", episodes("e4"), 2));

        // In season 1 of e1, e2, e3, e2 is not last and e3 is.
        play("e2", 0);
        assertFalse(player.isLastEpisode());
        play("e3", 0);
        assertTrue(player.isLastEpisode());
        // the season being browsed does not count, only the playing one
        play("e4", 1);
        // selectedSeason is the season being browsed; pointing it at season 1 still leaves e4 last
        // in playing season 2.
        player.selectedSeason = 0;
        assertTrue(player.isLastEpisode());
    }

    @Test
    public void anUnknownEpisodeCountsAsTheFirstAndAnUnloadedSeasonAsEnded() {
        player.addSeasonEntry(new ListingRequest("show", episodes("e1", "e2"), 1));

        // An episode not found in its season counts as first, so with two episodes it is not last;
        // season 2 has no loaded list and counts as ended.
        play("elsewhere", 0);
        assertFalse(player.isLastEpisode());
        play("e1", 1);
        assertTrue(player.isLastEpisode());
    }

    @Test
    public void aLockedScreenIgnoresBackButTheNextScreenStartsUnlocked() {
        // A second activity is used for the locked case because it must stay open, and the flag
        // set on it does not reach the other one.
        EPlayerActivity locked = Robolectric.buildActivity(EPlayerActivity.class).get();
        locked.isLocked = true;
        locked.onBackPressed();
        assertFalse(locked.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void savedStateKeepsTheTrackChoiceForTheRecreatedScreen() {
        // Without a video in the intent onCreate returns early, before the stop.
        EPlayerActivity created = Robolectric.buildActivity(EPlayerActivity.class).create().get();
        created.trackSelector = new DefaultTrackSelector(context);
        created.trackSelector.setParameters(created.trackSelector.buildUponParameters().setPreferredAudioLanguage("de"));
        Bundle saved = new Bundle();
        created.onSaveInstanceState(saved);
        // The track-selector parameters are saved as a nested bundle under a decoded key and
        // restore the preferred audio language "de".
        Bundle params = saved.getBundle(StringDecoder.decode(-1394600114337077427L));
        assertEquals(Arrays.asList("de"), DefaultTrackSelector.Parameters.CREATOR.fromBundle(params).preferredAudioLanguages);
    }

    @Test
    public void theAdCountdownRequestsOneInterstitialPerRound() {
        // With a 40-second round the first request comes at exactly 5000 ms: none at 4999, one a
        // millisecond later.
        player.startAdCountdown(40);
        idleFor(4999);
        assertEquals(0, interstitialRequests);
        idleFor(1);
        assertEquals(1, interstitialRequests);
        // The flag stays set after the request, and since the stub never makes an ad ready no
        // second request comes in the rest of the round.
        assertTrue(player.interstitialRequested);
        // up to the last second of the round: no ad is ready, so no second request
        idleFor(34_000);
        assertEquals(1, interstitialRequests);
    }

    @Test
    public void pausingPlaybackHoldsTheAdCountdownUntilPlaybackResumes() {
        player.startAdCountdown(40);
        idleFor(2000);
        // Pausing twice acts as once, and while paused the countdown does not advance, even over
        // 60 s.
        player.pausePlayback();
        player.pausePlayback();
        idleFor(60_000);
        assertEquals(0, interstitialRequests);

        // Of the 5000 ms delay, 2000 ms had passed, so after resuming 3000 ms are left: none at
        // 2999, one at 3000.
        player.startPlayback();
        idleFor(2999);
        assertEquals(0, interstitialRequests);
        idleFor(1);
        assertEquals(1, interstitialRequests);
    }

    @Test
    public void premiumUsersGetNoAdCountdown() {
        // With premium on, no request comes over nearly the whole 40-second round and the flag
        // stays false.
        session.setIsPremium(true);
        player.startAdCountdown(40);
        idleFor(39_000);
        assertEquals(0, interstitialRequests);
        assertFalse(player.interstitialRequested);
    }
}
