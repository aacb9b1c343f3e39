/*
 * Checks that the JSON models bind and derive values, and that the Retrofit client is cached,
 * under Robolectric, which supplies the context the session-backed getters read. The details
 * helper wraps a movies fragment into a MovieResponse so each test writes its payload inline.
 * Tests that read the embed domain or base URL depend on what the session holds, so they store the
 * ads model first where it matters.
 */
package com.app.watch.play123movies.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.watch.retrofit.RetrofitClients;

import java.util.List;

import json.Json;
import retrofit2.Retrofit;
import session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Places the given text as the value of a top-level "movies" key, so callers pass only the
     * inner object; Gson parses it as is, with no separate check.
     */
    private static MovieResponse details(String movies) {
        return Json.GSON.fromJson("{\"movies\":" + movies + "}", MovieResponse.class);
    }

    @Test
    public void jsonFieldNamesBind() {
        // Snake-case JSON keys must land on the camel-case fields, and the last assertion shows
        // that serializing writes the JSON names back, not the field names.
        BaseResponse response = Json.GSON.fromJson(
                "{\"status_code\":409,\"encdata\":\"abc\",\"user_status_code\":401,\"is_premium\":true}", BaseResponse.class);
        assertEquals(409, response.statusCode);
        assertEquals("abc", response.encData);
        assertEquals(401, response.userStatusCode);
        assertTrue(response.isPremium);
        assertTrue(Json.GSON.toJson(response).contains("\"status_code\":409"));
    }

    @Test
    public void actorsAreBuiltFromTheJsonObject() {
        // The actors value is a JSON string holding an object of alias-to-name pairs; each pair
        // becomes one Actor, and each actor takes the movie's cover as its image.
        List<Actor> actors = details("{\"cover\":\"c.png\",\"actors\":\"{\\\"jane-doe\\\":\\\"Jane Doe\\\"}\"}").getActors();
        assertEquals(1, actors.size());
        assertEquals("jane-doe", actors.get(0).alias);
        assertEquals("Jane Doe", actors.get(0).name);
        assertEquals("c.png", actors.get(0).img);
        // An actors string that does not parse gives an empty list rather than an exception.
        assertTrue(details("{\"actors\":\"not json\"}").getActors().isEmpty());
    }

    @Test
    public void embedUrlUsesTheMatchingEpisodeAndItsOriginId() {
        // buildEmbedUrl starts from the embedDomain stored in the session, so the ads model must
        // be saved before it runs.
        new SessionManager(context).setAdsModel("{\"embedDomain\":\"http://embed/\"}");
        MovieResponse series = details("{\"season\":{\"items\":["
                + "{\"detail_url\":\"u1\",\"embed_id\":\"e1\"},"
                + "{\"detail_url\":\"u2\",\"embed_id\":\"e2\",\"origin_id\":\"o2\"}]}}");
        MovieModel second = series.movies.season.items.get(1);
        // The episode is matched by detail_url, here the second item, so the URL carries e2 and,
        // because that item has one, its origin id o2.
        assertEquals("http://embed/#-1394464500744706227e2#-1394464522219542707o2", series.buildEmbedUrl(context, second));
        MovieModel unknown = new MovieModel();
        unknown.setDetailVideoUrl("other");
        // With no item matching "other", the first item is used, and having no origin id it adds
        // only e1; an empty item list leaves just the domain.
        assertEquals("http://embed/#-1394464500744706227e1", series.buildEmbedUrl(context, unknown));
        assertEquals("http://embed/", details("{\"season\":{\"items\":[]}}").buildEmbedUrl(context, unknown));
    }

    @Test
    public void baseUrlFallsBackWhenDetailsHaveNone() {
        assertEquals("http://base/", details("{\"base_url\":\"http://base/\"}").getBaseUrl(context));
        // An empty base_url counts as missing, so the getter returns its fallback string instead.
        assertEquals("#-1394464492154771635", details("{\"base_url\":\"\"}").getBaseUrl(context));
    }

    @Test
    public void retrofitClientIsKeptUntilCleared() {
        // The first client is kept and later base URLs are ignored until clearRetrofit runs; the
        // next call then builds a new client with the URL it is given.
        Retrofit first = RetrofitClients.createRetrofit("http://one/");
        assertSame(first, RetrofitClients.createRetrofit("http://two/"));
        RetrofitClients.clearRetrofit();
        Retrofit second = RetrofitClients.createRetrofit("http://two/");
        assertNotSame(first, second);
        assertEquals("http://two/", second.baseUrl().toString());
    }
}
