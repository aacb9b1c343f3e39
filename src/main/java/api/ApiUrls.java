package api;

/**
 * Paths of the API that the config does not carry, relative to the API's base URL.
 */
public class ApiUrls {
    public static String playbackUrl = "episode/sources";
    public static String seasonUrl = "season/episodes";
}
