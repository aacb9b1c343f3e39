/*
 * JSON model of the player's side page: an on/off flag and the page URL.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

/**
 * A web page the player loads beside the video when enabled.
 */
public class AdWebConfig {

    @JsonField("enabled")
    public boolean enabled;

    @JsonField("url")
    public String url;
}
