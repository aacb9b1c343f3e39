/*
 * Holds the details the player and the cast screen read. It does not parcel field by field:
 * writeToParcel turns the whole object into one JSON string with Json.GSON, and CREATOR parses
 * that string back. A field therefore survives the trip only if Json.GSON writes it and can read
 * it back.
 */
package com.app.watch.play123movies.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import json.Json;
import json.JsonField;

/**
 * The details of a title as the player and the cast screen read them. A series carries its
 * season numbers and the episodes of its current season.
 */
public class MovieDetails implements Parcelable {

    @JsonField("base_url")
    public String baseUrl;

    @JsonField("cover")
    private String cover;

    @JsonField("actors")
    public String actorsJson;

    @JsonField("season")
    public Season season;

    @JsonField("episodes")
    public Season episodes;

    @JsonField("current_season")
    public Season currentSeason;

    @JsonField("season_numbers")
    public List<Integer> seasonNumbers;

    public String getCover() {
        return cover;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested Season values and the seasonNumbers list included, goes into
        // this one string. No other value is written.
        dest.writeString(Json.GSON.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MovieDetails> CREATOR = new Creator<MovieDetails>() {
        @Override
        public MovieDetails createFromParcel(Parcel in) {
            // Expects exactly the single string that writeToParcel wrote, and parses it into a new
            // MovieDetails.
            return Json.GSON.fromJson(in.readString(), MovieDetails.class);
        }

        @Override
        public MovieDetails[] newArray(int size) {
            return new MovieDetails[size];
        }
    };
}
