/*
 * Describes one source as listed in a stream response, filled from JSON. premium is kept as the
 * raw int the API sends.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

/**
 * One playable source: its URL, the server's name and whether only premium users may play it.
 */
public class ServerItem {

    @JsonField("url")
    public String url;

    @JsonField("name")
    public String name;

    @JsonField("premium")
    public int premium;
}
