/*
 * Static helpers shared by screens and services. Stream parsing runs in steps: parseStreamResponse
 * throws on a body with no source list so a caller can fall back to fromLegacyResponse, and
 * filterLinks then drops links without a URL. toMediaItem and toMovieModel convert between the two
 * item models, and serialize gives the JSON the detail screen reads. The notification helpers
 * share one counter, so each notification gets a new id and none replaces another.
 */
package com.app.watch.play123movies.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.watch.play123movies.models.LegacyResponse;
import com.app.watch.play123movies.models.MediaItem2;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.NotificationData;
import com.app.watch.play123movies.models.ServerItem;
import com.app.watch.play123movies.models.StreamResponse;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import decoder.StringDecoder;
import app.play.hd.movies.app.R;
import json.Json;
import session.SessionManager;

/**
 * Shared helpers of the screens and services: model conversions, stream parsing, checks and
 * notifications.
 */
public class HelperClass {
    /**
     * Pre-incremented, so the first id is 1; it resets with the process, so after a restart a new
     * notification can reuse the id of one still shown and replace it.
     */
    private static int notificationId = 0;

    /**
     * The sources as the server lists them. A body that names no source list at all is not a
     * sources response and throws, so callers can try the legacy form.
     */
    public static StreamResponse parseStreamResponse(String json) {
        StreamResponse response = Json.GSON.fromJson(json, StreamResponse.class);
        // Only all five lists null fails; an empty list still counts, so {"links": []} passes.
        if (response == null || (response.links == null && response.altLinks == null && response.streams == null
                && response.sources == null && response.extraSources == null)) {
            throw new JsonParseException("not a sources response");
        }
        return response;
    }

    /**
     * The legacy sources become the links and the streams.
     */
    public static StreamResponse fromLegacyResponse(LegacyResponse legacy) {
        StreamResponse response = new StreamResponse();
        // Both fields point at one list, so a change to its contents shows in both until
        // filterLinks gives links a new list.
        response.links = legacy.data;
        response.streams = legacy.data;
        return response;
    }

    /**
     * Drops the links and alternate links that have no URL.
     */
    public static StreamResponse filterLinks(StreamResponse response) {
        if (response != null) {
            // Each field gets a new list or stays null; the caller's old lists are not changed,
            // and streams, sources and extraSources pass through untouched.
            response.links = withUrl(response.links);
            response.altLinks = withUrl(response.altLinks);
        }
        return response;
    }

    private static List<ServerItem> withUrl(List<ServerItem> items) {
        if (items == null) return null;
        List<ServerItem> kept = new ArrayList<>();
        for (ServerItem item : items) {
            // A URL of only spaces is not empty and is kept.
            if (item.url != null && !item.url.isEmpty()) kept.add(item);
        }
        return kept;
    }

    /**
     * The item as the detail screen reads it back from an intent.
     */
    public static String serialize(MediaItem2 item) {
        return Json.GSON.toJson(item);
    }

    public static MediaItem2 toMediaItem(MovieModel movie) {
        MediaItem2 item = new MediaItem2();
        // A null movie still gives an empty item, never null.
        if (movie != null) {
            item.setTitle(movie.getName());
            item.setImgUrl(movie.getCover());
            item.setDetailVideoUrl(movie.getDetailVideoUrl());
            item.setEpisode(movie.getEpisode());
            item.setSelectedAlias(movie.alias);
            // With no base alias the movie's own alias stands in, so both aliases are equal for a
            // top-level title.
            item.setParentAlias(movie.baseAlias != null ? movie.baseAlias : movie.alias);
            item.setType(movie.type);
            // parentId carries the movie's id so toMovieModel can restore it.
            item.parentId = movie.id;
        }
        return item;
    }

    public static MovieModel toMovieModel(MediaItem2 item) {
        MovieModel movie = new MovieModel();
        movie.id = item.parentId;
        movie.title = item.getTitle();
        movie.alias = item.getSelectedAlias();
        movie.baseAlias = item.getParentAlias();
        movie.episode = item.getEpisode();
        // Only 1 or 2 comes back, whatever type the item was given.
        movie.type = item.isMovie() ? 1 : 2;
        movie.setCover(item.getImgUrl());
        movie.setDetailVideoUrl(item.getDetailVideoUrl());
        return movie;
    }

    /**
     * The video that an outside player opens, serialized like the detail screen's item.
     */
    public static String toVideoItem(MovieModel movie, String alias) {
        MediaItem2 item = toMediaItem(movie);
        // Replaces the alias copied from movie.alias with the chosen one; parentAlias still comes
        // from the movie.
        item.setSelectedAlias(alias);
        return serialize(item);
    }

    public static String buildShareLink(MovieModel movie) {
        return movie.getDetailVideoUrl();
    }

    /**
     * The MIME type of a subtitle file, from its extension; WebVTT when unknown.
     */
    public static String getMimeType(String url) {
        // Lower-casing and cutting at the first ? or # let subs.SRT?x=1 match .srt; a null URL
        // gives an empty path and so the WebVTT default.
        String path = url == null ? "" : url.toLowerCase().split("[?#]")[0];
        if (path.endsWith(".srt")) return "application/x-subrip";
        if (path.endsWith(".ssa") || path.endsWith(".ass")) return "text/x-ssa";
        if (path.endsWith(".ttml") || path.endsWith(".dfxp") || path.endsWith(".xml")) return "application/ttml+xml";
        return "text/vtt";
    }

    public static boolean isValidEmail(String email) {
        // The pattern must match the whole string, so surrounding spaces fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        // For a list of three, only 0, 1 and 2 pass.
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOffline(Context context) {
        return !isNetworkAvailable(context);
    }

    public static void setAppLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the process-wide default Locale as well as this context's resources.
        Locale.setDefault(locale);
        // Copies the current configuration so only its locale differs.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Whether the config has put the app under construction, which closes its screens.
     */
    public static boolean isAppBlocked(Context context) {
        return new SessionManager(context).getAds_MODEL().isConstruction;
    }

    /**
     * Redraws what depends on premium: premium users see no ad label.
     */
    public static void applyPremiumState(Activity activity) {
        android.view.View adLabel = activity.findViewById(R.id.tvad);
        if (adLabel != null) {
            // Screens without that view are left as they are.
            adLabel.setVisibility(new SessionManager(activity).isPremium() ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    /**
     * Ends the session: the user is signed out and loses the premium flag.
     */
    public static void logoutUser(Context context) {
        SessionManager session = new SessionManager(context);
        // Only login, premium and the user record are cleared; other session values stay.
        session.setIsLogin(false);
        session.setIsPremium(false);
        session.setUserMODEL(null);
    }

    /**
     * Hands the message to the user's mail app, to write to support.
     */
    public static void sendHelpRequest(Activity activity, String message) {
        // ACTION_SENDTO with a bare mailto: offers only mail apps and leaves the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.talk_to_us));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(intent);
    }

    /**
     * Offers the text to the apps that can send it, under the chooser title when one is given.
     */
    public static void shareText(Activity activity, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Asks whether to share the title with friends, and shares the text when the user agrees.
     */
    public static void showSharePrompt(Activity activity, String text, MediaItem2 item) {
        // The chooser is titled with the item's parent name, but the shared text is the passed-in
        // one; cancel just closes the dialog.
        new AlertDialog.Builder(activity).setMessage(R.string.share_prompt)
                .setPositiveButton(R.string.share, (dialog, which) -> shareText(activity, text, item.getParentName()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    public static boolean canShowNotification(Context context) {
        // Reads the app-wide switch only.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void showNotification(Context context, NotificationData data) {
        notify(context, builder(context, data));
    }

    public static void showImageNotification(Context context, NotificationData data, Bitmap image) {
        // The same bitmap is the collapsed large icon and the expanded picture.
        notify(context, builder(context, data).setLargeIcon(image)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image)));
    }

    // On the channel App creates; a tap opens the app.
    private static NotificationCompat.Builder builder(Context context, NotificationData data) {
        // Auto-cancel dismisses it on tap; the small icon is a platform drawable.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(-1394469031935203507L))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(data.getTitle())
                .setContentText(data.getBody())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent no content intent is set, so a tap only dismisses.
        if (launch != null) {
            // Request code 0 and an equal intent make every notification share one PendingIntent;
            // FLAG_IMMUTABLE stops senders from filling in the intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    private static void notify(Context context, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(++notificationId, builder.build());
    }
}
