package com.app.watch.play123movies.activities.api;

import com.app.watch.play123movies.activities.BaseActivity;

/**
 * The detail screen of a title.
 */
public class NewSingle2VidActivity extends BaseActivity {
}
