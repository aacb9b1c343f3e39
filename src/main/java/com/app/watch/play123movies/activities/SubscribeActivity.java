/*
 * Shows the premium offer layout under a toolbar whose up arrow goes back through BaseActivity.
 */
package com.app.watch.play123movies.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.play.hd.movies.app.R;

import java.util.Objects;

/**
 * Tells the user what premium offers. Buying it goes through the store's billing, which is not
 * part of this app, so nothing here changes the premium flag.
 */
public class SubscribeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.subscribe));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }
}
