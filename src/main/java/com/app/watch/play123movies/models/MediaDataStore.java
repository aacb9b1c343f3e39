/*
 * Static hand-off between screens: setData replaces all three values in one call and the getters
 * return them as stored. Nothing clears them, so the last set values remain until replaced or the
 * process ends.
 */
package com.app.watch.play123movies.models;

import java.util.List;

/**
 * Hands the series details, request headers and quality titles from the detail screen to the
 * player, which are too large for an intent.
 */
public class MediaDataStore {
    private static MovieResponse data;
    private static List<RequestHeader> headers;
    private static List<String> qualityTitles;

    public static void setData(MovieResponse data, List<RequestHeader> headers, List<String> qualityTitles) {
        MediaDataStore.data = data;
        MediaDataStore.headers = headers;
        MediaDataStore.qualityTitles = qualityTitles;
    }

    public static boolean hasData() {
        // Tests data only; headers or titles may still be null.
        return data != null;
    }

    public static MovieResponse getData() {
        return data;
    }

    public static List<RequestHeader> getHeaders() {
        return headers;
    }

    public static List<String> getQualityTitles() {
        return qualityTitles;
    }
}
