/*
 * JSON model of the older form; fromLegacyResponse copies data into links and streams and ignores
 * detail.
 */
package com.app.watch.play123movies.models;

import java.util.List;

import json.JsonField;

/**
 * The older form of a sources response: the sources under data, and a note under detail.
 */
public class LegacyResponse {

    @JsonField("data")
    public List<ServerItem> data;

    @JsonField("detail")
    public String detail;
}
