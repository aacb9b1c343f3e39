/*
 * Extends SubtitleTrack with the label and language fields, filled from the same JSON object.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

/**
 * A subtitle track of a stream response; the cast screen reads its label and language too.
 */
public class Track extends SubtitleTrack {

    @JsonField("label")
    public String label;

    @JsonField("language")
    public String language;
}
