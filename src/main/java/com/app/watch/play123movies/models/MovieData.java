/*
 * Holds what the detail screen reads about one title: artwork, text, type, the season list with
 * the first season's episodes, suggestions and the favourite flag. It is filled from JSON through
 * the @JsonField names.
 */
package com.app.watch.play123movies.models;

import java.util.List;

import json.JsonField;

/**
 * The details of a title as the detail screen reads them.
 */
public class MovieData {

    @JsonField("backdrop")
    public String backdrop;

    @JsonField("description")
    public String description;

    @JsonField("type")
    public int type;

    @JsonField("season_count")
    public int seasonCount;

    @JsonField("season")
    public CurrentSeason season;

    @JsonField("seasons")
    public List<Integer> seasons;

    @JsonField("suggestions")
    public List<MovieModel> suggestions;

    /**
     * Kept as the raw int from JSON, and read only through isFavorite.
     */
    @JsonField("is_favorite")
    private int is_favorite;

    public boolean isMovie() {
        return type == 1;
    }

    /**
     * Only the value 1 counts as a favourite. A missing field (0) or any other number reads as
     * false.
     */
    public boolean isFavorite() {
        return is_favorite == 1;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * The season shown first, with its episodes.
     */
    public static class CurrentSeason {

        @JsonField("number")
        public int number;

        @JsonField("episodes")
        public List<MovieModel> episodes;
    }
}
