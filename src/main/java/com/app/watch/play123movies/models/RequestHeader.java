/*
 * Pairs one header name with its value for the player's media requests, filled by the constructor
 * or from JSON.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

/**
 * An HTTP header the player sends with its media requests.
 */
public class RequestHeader {

    @JsonField("name")
    public String name;

    @JsonField("value")
    public String value;

    public RequestHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
