/*
 * Posts the package name to the config path on the native API address and stores the answer in the
 * session. Only then does it list the home titles, so the listing's client is built from the
 * stored base URL. The options menu opens the history, favourites and support screens.
 */
package com.app.watch.play123movies.activities.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.activities.HistoryActivity;
import com.app.watch.play123movies.activities.SupportActivity;
import com.app.watch.play123movies.activities.UserFavouriteActivity;
import com.app.watch.play123movies.models.AppConfig;
import com.app.watch.play123movies.services.FBMService;
import com.app.watch.retrofit.RetrofitClients;

import java.util.HashMap;

import api.ApiService;
import api.ApiUrls;
import decoder.StringDecoder;
import json.Json;

/**
 * The launcher: fetches the config into the session as the push service stores it, then lists
 * the server's titles.
 */
public class NewHomeScreenActivity extends BaseActivity {
    public static String homeKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(-1394586598074996915L), getPackageName());
        String apiPrefix = FBMService.getApiPrefix();
        RetrofitClients.clearRetrofit();
        ApiService api = RetrofitClients.createRetrofit(apiPrefix).create(ApiService.class);
        // enqueue passes null when the request fails. The titles still load then, using whatever
        // config the session already holds.
        enqueue(api.fetchAdsConfig(apiPrefix + StringDecoder.decode(-1394586615254866099L), map), config -> {
            // When the config arrives with encoded data, the decoded config replaces it.
            if (config != null && config.encData != null && !config.encData.isEmpty()) {
                config = config.decodeData(AppConfig.class);
            }
            if (config != null) {
                // The flag is always stored as false, whatever the server sent.
                config.isVidOnlyJugard = false;
                // Stored before showTitles runs, because getAppApiInterface reads its base URL
                // from this config.
                session.setAdsModel(Json.GSON.toJson(config));
            }
            showTitles(getString(R.string.app_name), ApiUrls.homeUrl, new HashMap<>());
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the picked menu item to its screen. Any other item, such as the up arrow, goes to
        // the base handling.
        Class<?> screen = item.getItemId() == R.id.menu_history ? HistoryActivity.class
                : item.getItemId() == R.id.menu_favourites ? UserFavouriteActivity.class
                : item.getItemId() == R.id.menu_support ? SupportActivity.class : null;
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
