/*
 * Two JSON-bound counters, total and current, with no check tying one to the other.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

public class Progress {

    @JsonField("total")
    public int total;

    @JsonField("current")
    public int current;
}
