/*
 * Pairs a season number with its MovieModel items. The two-argument constructor unboxes the
 * Integer, so passing a null season throws.
 */
package com.app.watch.play123movies.models;

import java.util.List;

import json.JsonField;

public class Season {

    @JsonField("season")
    public int season;

    @JsonField("items")
    public List<MovieModel> items;

    public Season(Integer season, List<MovieModel> items) {
        this.season = season;
        this.items = items;
    }

    public Season() {

    }
}
