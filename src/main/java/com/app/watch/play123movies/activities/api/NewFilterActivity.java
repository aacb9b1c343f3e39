/*
 * Builds a filter map from the intent's extras and hands it to showTitles. showTitles posts the
 * map to the filter path and lists the matching titles on the list layout.
 */
package com.app.watch.play123movies.activities.api;

import android.os.Bundle;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;

import java.util.HashMap;

import api.ApiUrls;
import decoder.StringDecoder;

/**
 * The titles of one actor, as an actor row of the detail screen asks for them. The extras other
 * than the name go to the server as the filter.
 */
public class NewFilterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        HashMap<String, Object> filter = new HashMap<>();
        filter.put("actor", getIntent().getStringExtra(StringDecoder.decode(-1394466742717634739L)));
        // The boolean extra goes under its own key and is sent as false when absent.
        filter.put(StringDecoder.decode(-1394466566623975603L), getIntent().getBooleanExtra(StringDecoder.decode(-1394466566623975603L), false));
        for (long key : new long[]{-1394466592393779379L, -1394466661113256115L}) {
            // These two string extras go under their own keys, and an absent one is sent as null.
            filter.put(StringDecoder.decode(key), getIntent().getStringExtra(StringDecoder.decode(key)));
        }
        showTitles(getIntent().getStringExtra(StringDecoder.decode(-1394466523674302643L)), ApiUrls.filterUrl, filter);
        // Must come after showTitles, because showTitles is what installs the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
