/*
 * Holds the signed-in user's name, email and user type as plain strings from JSON.
 */
package com.app.watch.play123movies.models;

import json.JsonField;

/**
 * The signed-in user.
 */
public class UserModel {

    @JsonField("name")
    public String name;

    @JsonField("email")
    public String email;

    @JsonField("user_type")
    public String userType;
}
