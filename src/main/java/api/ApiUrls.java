/*
 * Holds API paths relative to the base URL, which the screens pass to ApiInterface. The links
 * paths end in a slash because callers append an id, as in links/ plus the id.
 */
package api;

/**
 * Paths of the API that the config does not carry, relative to the API's base URL.
 */
public class ApiUrls {
    public static String playbackUrl = "episode/sources";
    public static String seasonUrl = "season/episodes";
    public static String homeUrl = "list";
    public static String filterUrl = "filter";
    public static String detailSeasonUrl = "season";
    public static String linksUrl = "links/";
    public static String altLinksUrl = "altlinks/";
    public static String favouriteUrl = "favourites/toggle";
    public static String actionUrl = "action";
}
