package com.app.watch.play123movies.activities.api;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: the home list of titles.
 */
public class NewHomeScreenActivity extends AppCompatActivity {
    public static String homeKey;
}
