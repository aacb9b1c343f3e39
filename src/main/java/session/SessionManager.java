/*
 * Wraps a private SharedPreferences file with typed getters and setters, one key per value.
 * Objects such as the ad config, domain config and user are stored as JSON strings from Json.GSON
 * and parsed again on every read; flags, counts and strings are stored directly. Setters use
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * getter called right after sees the new value.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.watch.play123movies.models.AppConfig;
import com.app.watch.play123movies.models.DomainConfig;
import com.app.watch.play123movies.models.UserModel;

import json.Json;

/**
 * The user's session and the app's stored settings, in one SharedPreferences file. Every
 * instance reads and writes the same file, so a value set through one is seen by all.
 */
public class SessionManager {
    /**
     * The file name; changing it would start every user with an empty session.
     */
    private static final String PREFS = "session";
    private static final String ADS_MODEL = "ads_model";
    private static final String DOMAINS = "domains";
    private static final String LOGGED_IN = "logged_in";
    private static final String PREMIUM = "premium";
    private static final String NOTIFICATIONS = "notifications";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String DOWNLOADS = "downloads";
    private static final String COUNT = "count";
    private static final String LANGUAGE = "language";
    private static final String EMAIL = "email";
    private static final String USER = "user";
    private static final String SHOW_QUALITY = "show_quality";
    private static final String AUTO_PLAY = "auto_play";

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The config last stored by setAdsModel, or a plain AppConfig when none is stored yet.
     */
    public AppConfig getAds_MODEL() {
        // Each call parses the string afresh, so the returned AppConfig is a new object; changes
        // to it are not kept unless written back as JSON through setAdsModel.
        String json = prefs.getString(ADS_MODEL, null);
        AppConfig config = json == null ? null : Json.GSON.fromJson(json, AppConfig.class);
        return config != null ? config : new AppConfig();
    }

    public void setAdsModel(String json) {
        // The string is stored as given; it must be JSON for AppConfig, because getAds_MODEL
        // parses it with Json.GSON and a malformed value would throw there.
        prefs.edit().putString(ADS_MODEL, json).apply();
    }

    public void setDOMAINN(DomainConfig domainConfig) {
        // Serialised with Json.GSON, so only the fields its @JsonField rules let through are
        // stored.
        prefs.edit().putString(DOMAINS, Json.GSON.toJson(domainConfig)).apply();
    }

    public boolean isLoggedIn() {
        // False until setIsLogin(true) is called.
        return prefs.getBoolean(LOGGED_IN, false);
    }

    public void setIsLogin(boolean loggedIn) {
        prefs.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public boolean isPremium() {
        return prefs.getBoolean(PREMIUM, false);
    }

    public void setIsPremium(boolean premium) {
        prefs.edit().putBoolean(PREMIUM, premium).apply();
    }

    public boolean getENABLE_NOTI() {
        // Notifications count as enabled until a false is stored.
        return prefs.getBoolean(NOTIFICATIONS, true);
    }

    public void setDEVICE_TOKEN(String token) {
        prefs.edit().putString(DEVICE_TOKEN, token).apply();
    }

    public String getDEVICE_TOKEN() {
        return prefs.getString(DEVICE_TOKEN, null);
    }

    public int getHow_many_download() {
        return prefs.getInt(DOWNLOADS, 0);
    }

    public int getCount() {
        return prefs.getInt(COUNT, 0);
    }

    public String getLanguage() {
        // Returns "en" until a language is stored.
        return prefs.getString(LANGUAGE, "en");
    }

    public String getEmail() {
        return prefs.getString(EMAIL, null);
    }

    public void setEmail(String email) {
        prefs.edit().putString(EMAIL, email).apply();
    }

    /**
     * The signed-in user; a user with no fields when none is stored.
     */
    public UserModel getUserMODEL() {
        // Gson returns null for a null string, so with no stored user this falls back to a new
        // UserModel, and callers never receive null.
        UserModel user = Json.GSON.fromJson(prefs.getString(USER, null), UserModel.class);
        return user != null ? user : new UserModel();
    }

    public void setUserMODEL(UserModel user) {
        // Serialised by the same rules, so getUserMODEL reads back exactly the fields that survive
        // them.
        prefs.edit().putString(USER, Json.GSON.toJson(user)).apply();
    }

    public boolean shouldShowQuality() {
        // Both this flag and auto-play default to true.
        return prefs.getBoolean(SHOW_QUALITY, true);
    }

    public boolean getAutoPlay() {
        return prefs.getBoolean(AUTO_PLAY, true);
    }
}
