/*
 * Loads a page URL taken from the intent into a WebView with JavaScript enabled. The screen title
 * comes from a video passed along as JSON, and without a URL the screen closes at once.
 */
package com.app.watch.play123movies.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.models.MediaItem2;

import decoder.StringDecoder;
import json.Json;

/**
 * Plays a video in the outside player's web page that the player screen hands over.
 */
public class PlayVidActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(StringDecoder.decode(-1394601398532298931L));
        MediaItem2 video = Json.GSON.fromJson(getIntent().getStringExtra(StringDecoder.decode(-1394601359877593267L)), MediaItem2.class);
        // Checked before the layout is set, so a missing URL closes the screen without drawing
        // anything.
        if (url == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_play_vid);
        // The video extra may be absent, and then the default title stays.
        if (video != null) {
            setTitle(video.getTitle());
        }
        WebView web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }
}
