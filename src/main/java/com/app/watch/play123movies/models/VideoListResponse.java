package com.app.watch.play123movies.models;

import java.util.List;

import json.JsonField;

/**
 * A list of titles, such as the user's favourites.
 */
public class VideoListResponse extends BaseResponse {

    @JsonField("movies")
    public List<MovieModel> movies;
}
