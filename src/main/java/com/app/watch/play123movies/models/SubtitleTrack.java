/*
 * Holds one subtitle file as the player reads it, filled from JSON. type is kept as a string.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

/**
 * A subtitle file as the player reads it: its name, URL and type.
 */
public class SubtitleTrack {

    @JsonField("name")
    public String name;

    @JsonField("url")
    public String url;

    @JsonField("type")
    public String type;
}
