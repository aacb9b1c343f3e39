/*
 * A plain data holder for one cast entry, with each field bound to the JSON key named in its
 * annotation.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

public class Actor {

    @JsonField( "name")
    public String name;

    @JsonField( "img")
    public String img;

    @JsonField("url")
    public String url;

    @JsonField("alias")
    public String alias;
}
