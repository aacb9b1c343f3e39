/*
 * Robolectric tests for the launcher, title-detail screen and the screens it opens, run against
 * the shared in-process content server. The `detail` helper starts the detail screen on a server
 * URL for a given id and waits for loading to end. After that, content, error or link state can be
 * checked through small view lookups. The server's failure switches and request log let tests
 * force errors and count retries. Each failure switch is turned back off within the same test.
 */
package com.app.watch.play123movies.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.PlayVidActivity;
import com.app.watch.play123movies.activities.SubscribeActivity;
import com.app.watch.play123movies.activities.ViewMoreActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MediaDataStore;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.VideoDetails;
import com.galrodex.videoplayer.presentation.player.EPlayerActivity;

import java.util.Arrays;
import java.util.Collections;

import contentserver.ContentServer;
import contentserver.TestServer;
import decoder.StringDecoder;
import json.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentServer server = TestServer.get();

    @Before
    public void setUp() {
        TestServer.storeConfig(context);
        // Favourite tests depend on the server starting with no favourites.
        server.favourites.clear();
    }

    private static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        // A missing adapter returns -1, so a list not yet set up is never mistaken for an empty
        // one.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // Polls until the row at that position is bound, since detail lists fill after network
        // calls.
        TestServer.await(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private NewSingle2VidActivity detail(String id) {
        MovieModel movie = new MovieModel();
        movie.title = "Title " + id;
        // The detail URL points at the test server, so the id picks which fixture the server
        // returns.
        movie.setDetailVideoUrl(server.url() + "details/" + id);
        Intent intent = new Intent(context, NewSingle2VidActivity.class)
                .putExtra(StringDecoder.decode(-1394466467839727795L), HelperClass.serialize(HelperClass.toMediaItem(movie)));
        NewSingle2VidActivity activity = Robolectric.buildActivity(NewSingle2VidActivity.class, intent).setup().get();
        // Returns once the loading layout is hidden, which happens on both success and error, so
        // callers must still check which panel is shown.
        TestServer.await(() -> !shown(activity, R.id.loading_layout));
        return activity;
    }

    @Test
    public void launcherLoadsTheConfigListsTheCatalogAndOpensATitle() {
        // Clearing the session preferences forces the launcher to fetch the config again, not
        // reuse a stored one.
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit();
        NewHomeScreenActivity home = Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get();
        TestServer.await(() -> count(home, R.id.rec) == 4);
        // The fetched config's base URL becomes the test server's URL.
        assertEquals(server.url(), home.session.getAds_MODEL().baseUrl);
        assertEquals("The Long Night", ((TextView) row(home, R.id.rec, 0).findViewById(R.id.title)).getText().toString());
        row(home, R.id.rec, 3).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NewSingle2VidActivity.class.getName(), opened.getComponent().getClassName());
        // Like history rows, the launcher passes the chosen title as JSON under the detail extra.
        MediaItem2 item = Json.GSON.fromJson(opened.getStringExtra(StringDecoder.decode(-1394466467839727795L)), MediaItem2.class);
        assertEquals("City of Rivers", item.getTitle());
    }

    @Test
    public void movieDetailShowsDescriptionActorsSuggestionsAndNoSeasonPicker() {
        NewSingle2VidActivity movie = detail("m1");
        assertTrue(shown(movie, R.id.content_layout));
        assertEquals("A lighthouse keeper waits out the longest night of the year.", text(movie, R.id.description));
        assertEquals(2, count(movie, R.id.cast_rec));
        assertEquals(2, count(movie, R.id.suggestedRec));
        // Movies have neither a season picker nor an episode list.
        assertFalse(shown(movie, R.id.season_picker));
        assertFalse(shown(movie, R.id.relatedRec));
    }

    @Test
    public void seriesDetailShowsItsSeasonsAndFetchesAnotherSeason() {
        NewSingle2VidActivity series = detail("s1");
        assertTrue(shown(series, R.id.season_picker));
        assertEquals(2, count(series, R.id.relatedRec));
        // `getSeasonEpisodes` takes a 1-based season number, while `selectSeason` takes a 0-based
        // index.
        assertEquals(2, series.getSeasonEpisodes(1).size());
        String seasonOne = text(series, R.id.selected_season_text);

        server.fail("season", true);
        // A failed fetch for season 2 leaves the selection at index 0, and the label shows the
        // season prefix followed by 1.
        series.selectSeason(1);
        TestServer.await(() -> series.selectedSeasonIndex == 0);
        server.fail("season", false);
        assertEquals(StringDecoder.decode(-1394515954452912307L) + 1, text(series, R.id.selected_season_text));

        series.selectSeason(1);
        // Once fetching works, index 1 loads season 2's three episodes into the list.
        TestServer.await(() -> count(series, R.id.relatedRec) == 3);
        assertEquals(3, series.getSeasonEpisodes(2).size());
        series.selectSeason(0);
        // Going back to index 0 is checked without waiting, so season 1's episodes come from
        // memory, not a new request.
        assertEquals(2, count(series, R.id.relatedRec));
        assertEquals(seasonOne, text(series, R.id.selected_season_text));
    }

    @Test
    public void detailWithoutDataRetriesOnceThenShowsTheError() {
        int before = server.requests.size();
        NewSingle2VidActivity missing = detail("gone");
        TestServer.await(() -> shown(missing, R.id.error_layout));
        // Counting only requests made since this test began shows the details URL fetched twice,
        // one retry, before the error panel appears.
        assertEquals(2, Collections.frequency(server.requests.subList(before, server.requests.size()), "details/gone"));
        assertFalse(shown(missing, R.id.content_layout));
    }

    @Test
    public void linksShowAndAlternatesLoadOnA404InEitherForm() {
        // Fixtures m1, m2 and m3 return links in different response shapes, and each should still
        // fill the link list.
        NewSingle2VidActivity movie = detail("m1");
        TestServer.await(() -> count(movie, R.id.links_rec) == 3);
        NewSingle2VidActivity legacy = detail("m2");
        TestServer.await(() -> count(legacy, R.id.links_rec) == 1);
        NewSingle2VidActivity raw = detail("m3");
        TestServer.await(() -> count(raw, R.id.links_rec) == 2);
        // Raw-form links load without showing the link error.
        assertFalse(shown(raw, R.id.link_error));
    }

    @Test
    public void failingLinksRetryThenShowTheLinkError() {
        server.fail("links", true);
        int before = server.requests.size();
        NewSingle2VidActivity movie = detail("m1");
        TestServer.await(() -> shown(movie, R.id.link_error));
        server.fail("links", false);
        // Three requests for the links URL means one first try and two retries before the error
        // shows.
        assertEquals(3, Collections.frequency(server.requests.subList(before, server.requests.size()), "links/m1"));
    }

    @Test
    public void favouriteToggleFollowsTheServersStatus() {
        NewSingle2VidActivity movie = detail("m1");
        // The first click adds the title on the server, and the local flag follows.
        movie.favoriteButton.performClick();
        TestServer.await(() -> movie.movieDetails.data.isFavorite());
        assertTrue(server.favourites.contains("m1"));
        movie.favoriteButton.performClick();
        TestServer.await(() -> !movie.movieDetails.data.isFavorite());

        // With the title already on the server, clicking "add" again still ends with the flag set
        // and shows the already-added toast.
        server.favourites.add("m1");
        movie.favoriteButton.performClick();
        TestServer.await(() -> movie.movieDetails.data.isFavorite());
        assertEquals("Already in your favourites.", ShadowToast.getTextOfLatestToast());

        // An unknown id with the local flag cleared makes the add fail; the server's toast is
        // shown and the flag stays off.
        movie.movie.id = "nope";
        movie.movieDetails.data.setIs_favorite(0);
        movie.favoriteButton.performClick();
        TestServer.await(() -> "No such title.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(movie.movieDetails.data.isFavorite());
    }

    @Test
    public void actorRowOpensTheFilterScreenAndViewMoreOpensTheList() {
        NewSingle2VidActivity movie = detail("m1");
        // An actor row opens the filter screen, which lists that actor's titles and uses the
        // actor's name as its title.
        row(movie, R.id.cast_rec, 0).performClick();
        Intent filter = shadowOf(movie).getNextStartedActivity();
        assertEquals(NewFilterActivity.class.getName(), filter.getComponent().getClassName());
        NewFilterActivity titles = Robolectric.buildActivity(NewFilterActivity.class, filter).setup().get();
        TestServer.await(() -> count(titles, R.id.rec) == 2);
        assertEquals("Jane Doe", titles.getSupportActionBar().getTitle().toString());

        movie.findViewById(R.id.alsolike_more).performClick();
        Intent more = shadowOf(movie).getNextStartedActivity();
        assertEquals(ViewMoreActivity.class.getName(), more.getComponent().getClassName());
        VideoDetails details = more.getParcelableExtra(StringDecoder.decode(-1394501888435017907L));
        assertEquals(2, details.getAlsoLike().size());
        // Passing false makes view-more show the "also like" list; the default true would have
        // failed this check.
        assertFalse(more.getBooleanExtra(StringDecoder.decode(-1394501927089723571L), true));
    }

    @Test
    public void externalPlayerOpensItsUrlAndSubscribeShowsThePremiumMessage() {
        Intent intent = new Intent(context, PlayVidActivity.class)
                .putExtra(StringDecoder.decode(-1394601398532298931L), server.url() + "watch/m1");
        PlayVidActivity player = Robolectric.buildActivity(PlayVidActivity.class, intent).setup().get();
        // The external player loads the given URL into its web view.
        assertEquals(server.url() + "watch/m1", shadowOf((android.webkit.WebView) player.findViewById(R.id.web)).getLastLoadedUrl());

        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        assertEquals(context.getString(R.string.prem_msg), text(subscribe, R.id.message));
    }

    @Test
    public void pickingALinkStartsThePlayerOnIt() {
        NewSingle2VidActivity movie = detail("m1");
        TestServer.await(() -> count(movie, R.id.links_rec) == 3);
        // Picks the second of the three links.
        row(movie, R.id.links_rec, 1).performClick();
        Intent player = shadowOf(movie).getNextStartedActivity();
        assertEquals(EPlayerActivity.class.getName(), player.getComponent().getClassName());
        PlaybackList sources = player.getParcelableExtra(StringDecoder.decode(-1394601686295107763L));
        String picked = server.url() + "media/the-long-night-1080.m3u8";
        // The picked link moves to the front of the playback list, and all three sources are still
        // passed.
        assertEquals(picked, sources.getVideos().get(0).getUrl());
        assertEquals(3, sources.getVideos().size());
        assertEquals(picked, player.getStringExtra(StringDecoder.decode(-1394601776489420979L)));
        MediaItem2 video = player.getParcelableExtra(StringDecoder.decode(-1394601737834715315L));
        assertEquals("Title m1", video.getTitle());
        assertTrue(video.isMovie());
        // The detail data and quality titles are also kept in the static `MediaDataStore`. The
        // titles' order shows the picked server first, then the rest.
        assertEquals(movie.movieDetails, MediaDataStore.getData());
        assertEquals(Arrays.asList("Server 2", "Server 1", "Mirror"), MediaDataStore.getQualityTitles());
    }
}
