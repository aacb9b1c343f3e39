/*
 * Describes one title or episode as the API lists it, filled from JSON through the @JsonField
 * names. It exposes the display name, cover, detail URL, episode and outside-player page. Callers
 * may replace the cover and the detail URL after parsing.
 */
package com.app.watch.play123movies.models;

import android.content.Context;

import json.JsonField;

/**
 * A title or an episode as the API lists it. Type 1 is a movie, any other type a series.
 */
public class MovieModel {

    @JsonField("id")
    public String id;

    @JsonField("type")
    public int type;

    @JsonField("alias")
    public String alias;

    @JsonField("base_alias")
    public String baseAlias;

    @JsonField("source_alias")
    public String sourceAlias;

    @JsonField("episode_id")
    public String episodeId;

    @JsonField("embed_id")
    public String embedId;

    @JsonField("origin_id")
    public String originId;

    @JsonField("name")
    public String name;

    @JsonField("title")
    public String title;

    @JsonField("episode")
    public String episode;

    @JsonField("cover")
    private String cover;

    @JsonField("detail_url")
    private String detailVideoUrl;

    @JsonField("external_url")
    private String externalUrl;

    /**
     * Prefers name and falls back to title. For example, an item with only "title": "Pilot"
     * returns "Pilot". It returns null when both are null.
     */
    public String getName() {
        return name != null ? name : title;
    }

    public String getDetailVideoUrl() {
        return detailVideoUrl;
    }

    public void setDetailVideoUrl(String detailVideoUrl) {
        this.detailVideoUrl = detailVideoUrl;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Overwrites the parsed cover. getCover returns whatever was set last.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getEpisode() {
        return episode;
    }

    /**
     * The page of an outside player for this title, or null when it has none.
     */
    public String getExternalUrl(Context context) {
        // Returns the parsed external_url value as stored.
        return externalUrl;
    }
}
