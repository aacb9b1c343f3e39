/*
 * Wraps the JSON "tracks" array as a list of Track objects.
 */
package com.app.watch.play123movies.models;

import java.util.List;

import json.JsonField;

public class TrackList {

    @JsonField("tracks")
    public List<Track> tracks;
}
