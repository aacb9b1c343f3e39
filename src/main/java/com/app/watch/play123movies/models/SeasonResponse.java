/*
 * Adds the list of one season's episodes to the fields of BaseResponse.
 */
package com.app.watch.play123movies.models;

import java.util.List;

import json.JsonField;

/**
 * The episodes of one season.
 */
public class SeasonResponse extends BaseResponse {

    @JsonField("episodes")
    public List<MovieModel> episodes;
}
