package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import decoder.StringDecoder;

/**
 * Stand-in for the app's content API server, which is not part of this project: a small HTTP
 * server on loopback serving the titles of catalog.json (beside this file), keeping favourites,
 * support requests and error reports in memory, and answering its own config with endpoint URLs
 * built from its own address. Hidden URL parts and keys arrive as the placeholders the app's
 * StringDecoder gives ("#" + key); calls are told apart by path and by those keys. It never
 * reports a user premium.
 */
public class ContentServer {
    private final HttpServer server;
    private final JsonObject catalog;
    private final String base;
    private final Set<String> failing = new HashSet<>();
    public final Set<String> favourites = new LinkedHashSet<>();
    public final List<JsonObject> supportRequests = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> errorReports = Collections.synchronizedList(new ArrayList<>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ContentServer() throws IOException {
        catalog = JsonParser.parseReader(new InputStreamReader(
                ContentServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Port 0 lets the system choose a free port, so base and url() are known only once the
        // constructor has bound the server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static ContentServer start() throws IOException {
        return new ContentServer();
    }

    /** The base URL, ending in '/'. */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** While set, requests whose path starts with the given one answer HTTP 500. */
    public void fail(String path, boolean fail) {
        if (fail) failing.add(path); else failing.remove(path);
    }

    private static String key(long id) {
        return StringDecoder.decode(id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        JsonObject body = new JsonObject();
        JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
        JsonElement reply = null;
        int code = 200;
        // Any failing prefix that the path starts with gives HTTP 500 and skips answer(). An empty
        // prefix would fail every call.
        for (String prefix : failing) {
            if (path.startsWith(prefix)) code = 500;
        }
        if (code == 200) {
            // answer() runs one request at a time, because the favourites set and the catalog
            // lookups are shared by all exchanges.
            synchronized (this) {
                reply = answer(path, body);
            }
            if (reply == null) code = 404;
        }
        byte[] bytes = (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, JsonObject body) {
        // Only the first "/" splits the path. For example, "favourites/remove" gives "favourites"
        // and the id "remove", while "details" alone leaves the id null.
        String[] parts = path.split("/", 2);
        String id = parts.length > 1 ? parts[1] : null;
        switch (parts[0]) {
            case "":
                if (body.has(key(-1394586598074996915L))) return config();
                if (body.has(key(-1394484201759692979L))) {
                    supportRequests.add(body);
                    return status(200, "Thanks, we will get back to you soon.");
                }
                return null;
            case "premium":
                JsonObject premium = status(200, null);
                premium.addProperty("is_premium", false);
                return premium;
            case "list":
                return movies(titleIds());
            case "filter":
                return movies(titlesWithActor(body.get("actor").getAsString()));
            case "favourites":
                return favourites(id, body);
            case "details":
                return details(id);
            case "season":
                if (id == null) {
                    JsonObject season = status(200, null);
                    season.add("episodes", episodes(body.get("id").getAsString(), body.get("season").getAsString()));
                    return season;
                }
                return media("episodes", id, body);
            default:
                return media(parts[0], id, body);
        }
    }

    private JsonElement media(String what, String id, JsonObject body) {
        switch (what) {
            case "links":
                JsonObject title = title(id);
                if (title == null) return null;
                JsonObject links = status(200, null);
                links.addProperty("code", title.has("links_code") ? title.get("links_code").getAsInt() : 200);
                links.add("links", servers(title.get("links")));
                links.add("alt_links", servers(title.get("alt_links")));
                return links;
            case "altlinks":
                JsonObject alternate = title(id).deepCopy();
                alternate.add("links", alternate.get("alt_links"));
                return raw(alternate);
            case "sources":
                return raw(title(body.get(key(-1394598709882771635L)).getAsString()));
            case "episode":
                JsonObject episode = title(body.get(key(-1394601188078901427L)).getAsString());
                JsonObject sources = status(200, null);
                sources.add("sources", servers(episode.get("links")));
                sources.add("extra_sources", servers(episode.get("alt_links")));
                sources.add("track_list", tracks(episode));
                return sources;
            case "episodes":
                JsonObject listing = new JsonObject();
                String season = body.get(key(-1394600947560732851L)).getAsString();
                listing.addProperty("season", Integer.parseInt(season));
                listing.add("items", episodes(body.get(key(-1394600921790929075L)).getAsString(), season));
                return listing;
            case "report":
                errorReports.add(body);
                return status(200, null);
            case "action":
                return status(200, "Done.");
            default:
                return null;
        }
    }

    private JsonObject config() {
        JsonObject config = status(200, null);
        config.addProperty("apiDomain", base);
        config.addProperty("baseUrl", base);
        config.addProperty("embedDomain", base + "embed/");
        config.addProperty("vDomain", base);
        config.addProperty("count", 3);
        JsonObject endpoints = new JsonObject();
        endpoints.addProperty("premiumPath", "premium");
        endpoints.addProperty("favouritesUrl", base + "favourites");
        endpoints.addProperty("clearFavouritesUrl", base + "favourites/clear");
        endpoints.addProperty("removeFavouriteUrl", base + "favourites/remove");
        endpoints.addProperty("sourcesPath", base + "sources");
        endpoints.addProperty("detailsPath", "details/");
        config.add("endpoints", endpoints);
        JsonObject apiConfig = new JsonObject();
        apiConfig.addProperty("reportUrl", base + "report");
        config.add("apiConfig", apiConfig);
        JsonObject adsConfig = new JsonObject();
        adsConfig.addProperty("enabled", false);
        config.add("adsConfig", adsConfig);
        return config;
    }

    private JsonElement favourites(String action, JsonObject body) {
        if (action == null) return movies(new ArrayList<>(favourites));
        switch (action) {
            case "clear":
                favourites.clear();
                return movies(new ArrayList<>());
            case "remove":
                for (JsonElement url : body.getAsJsonArray(key(-1394557121714444467L))) {
                    favourites.removeIf(id -> detailUrl(id).equals(url.getAsString()));
                }
                return status(200, null);
            case "toggle":
                String id = body.get("id").getAsString();
                if (title(id) == null) return status(404, "No such title.");
                if (body.get("add").getAsBoolean()) {
                    if (!favourites.add(id)) return status(409, "Already in your favourites.");
                    return status(200, "Added to your favourites.");
                }
                favourites.remove(id);
                return status(200, "Removed from your favourites.");
            default:
                return null;
        }
    }

    private JsonObject details(String id) {
        JsonObject title = title(id);
        if (title == null) return status(404, "No such title.");
        JsonObject response = status(200, null);
        response.addProperty("is_premium", false);
        JsonObject movies = new JsonObject();
        movies.addProperty("base_url", base);
        movies.addProperty("cover", cover(id));
        movies.addProperty("actors", title.get("actors").toString());
        JsonObject data = new JsonObject();
        data.addProperty("backdrop", cover(id));
        data.addProperty("description", title.get("description").getAsString());
        data.addProperty("type", title.get("type").getAsInt());
        data.addProperty("is_favorite", favourites.contains(id) ? 1 : 0);
        JsonArray suggestions = new JsonArray();
        for (JsonElement other : title.getAsJsonArray("suggestions")) suggestions.add(model(title(other.getAsString())));
        data.add("suggestions", suggestions);
        if (title.has("seasons")) {
            JsonArray numbers = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : title.getAsJsonObject("seasons").entrySet()) {
                numbers.add(Integer.parseInt(entry.getKey()));
            }
            String first = numbers.get(0).getAsString();
            JsonObject season = new JsonObject();
            season.addProperty("season", Integer.parseInt(first));
            season.add("items", episodes(id, first));
            movies.add("season", season);
            movies.add("episodes", season);
            movies.add("current_season", season);
            movies.add("season_numbers", numbers);
            JsonObject current = new JsonObject();
            current.addProperty("number", Integer.parseInt(first));
            current.add("episodes", episodes(id, first));
            data.add("season", current);
            data.add("seasons", numbers);
            data.addProperty("season_count", numbers.size());
        }
        response.add("movies", movies);
        response.add("data", data);
        return response;
    }

    private JsonElement raw(JsonObject title) {
        if (title == null) return null;
        JsonObject raw = new JsonObject();
        if (title.has("legacy")) {
            raw.add("data", servers(title.get("links")));
            raw.addProperty("detail", "legacy sources");
            return raw;
        }
        raw.add("links", servers(title.get("links")));
        raw.add("alt_links", servers(title.get("alt_links")));
        raw.add("streams", servers(title.get("links")));
        JsonObject subtitles = new JsonObject();
        subtitles.add("tracks", tracks(title).get("tracks"));
        raw.add("subtitles", subtitles);
        return raw;
    }

    private JsonObject tracks(JsonObject title) {
        JsonArray tracks = new JsonArray();
        if (title.has("subtitles")) {
            for (JsonElement track : title.getAsJsonArray("subtitles")) {
                JsonObject copy = track.getAsJsonObject().deepCopy();
                copy.addProperty("url", base + copy.get("url").getAsString());
                tracks.add(copy);
            }
        }
        JsonObject list = new JsonObject();
        list.add("tracks", tracks);
        return list;
    }

    private JsonArray servers(JsonElement list) {
        JsonArray servers = new JsonArray();
        if (list != null) {
            for (JsonElement server : list.getAsJsonArray()) {
                JsonObject copy = server.getAsJsonObject().deepCopy();
                copy.addProperty("url", base + copy.get("url").getAsString());
                servers.add(copy);
            }
        }
        return servers;
    }

    private JsonArray episodes(String seriesId, String season) {
        JsonArray episodes = new JsonArray();
        JsonObject series = title(seriesId);
        if (series == null) {
            for (JsonElement title : catalog.getAsJsonArray("titles")) {
                if (title.getAsJsonObject().get("alias").getAsString().equals(seriesId)) series = title.getAsJsonObject();
            }
        }
        JsonElement list = series == null || !series.has("seasons") ? null : series.getAsJsonObject("seasons").get(season);
        if (list != null) {
            for (JsonElement episode : list.getAsJsonArray()) {
                JsonObject model = model(episode.getAsJsonObject());
                model.addProperty("type", 2);
                model.addProperty("base_alias", series.get("alias").getAsString());
                model.addProperty("episode_id", model.get("id").getAsString());
                episodes.add(model);
            }
        }
        return episodes;
    }

    private JsonObject movies(List<String> ids) {
        JsonObject response = status(200, null);
        JsonArray movies = new JsonArray();
        for (String id : ids) movies.add(model(title(id)));
        response.add("movies", movies);
        return response;
    }

    private JsonObject model(JsonObject title) {
        JsonObject model = new JsonObject();
        String id = title.get("id").getAsString();
        model.addProperty("id", id);
        model.addProperty("type", title.has("type") ? title.get("type").getAsInt() : 2);
        model.addProperty("title", title.get("title").getAsString());
        model.addProperty("alias", title.get("alias").getAsString());
        if (title.has("episode")) model.addProperty("episode", title.get("episode").getAsString());
        model.addProperty("embed_id", id);
        model.addProperty("cover", cover(id));
        model.addProperty("detail_url", detailUrl(id));
        model.addProperty("external_url", base + "watch/" + id);
        return model;
    }

    /** A title or an episode by id or alias, or null. */
    private JsonObject title(String id) {
        for (JsonElement element : catalog.getAsJsonArray("titles")) {
            JsonObject title = element.getAsJsonObject();
            if (title.get("id").getAsString().equals(id) || title.get("alias").getAsString().equals(id)) return title;
            if (title.has("seasons")) {
                for (Map.Entry<String, JsonElement> season : title.getAsJsonObject("seasons").entrySet()) {
                    for (JsonElement episode : season.getValue().getAsJsonArray()) {
                        JsonObject copy = episode.getAsJsonObject().deepCopy();
                        if (copy.get("id").getAsString().equals(id) || copy.get("alias").getAsString().equals(id)) {
                            for (String inherited : new String[]{"links", "alt_links", "subtitles", "actors", "description", "suggestions"}) {
                                if (title.has(inherited)) copy.add(inherited, title.get(inherited));
                            }
                            return copy;
                        }
                    }
                }
            }
        }
        return null;
    }

    private List<String> titleIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement title : catalog.getAsJsonArray("titles")) ids.add(title.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    private List<String> titlesWithActor(String actor) {
        List<String> ids = new ArrayList<>();
        for (String id : titleIds()) {
            if (title(id).getAsJsonObject("actors").has(actor)) ids.add(id);
        }
        return ids;
    }

    private String detailUrl(String id) {
        return base + "details/" + id;
    }

    private String cover(String id) {
        return base + "img/" + id + ".png";
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("status_code", code);
        if (message != null) status.addProperty("message", message);
        return status;
    }
}
