/*
 * Static helpers that hand URLs to Glide, which loads them into ImageViews asynchronously and ties
 * each request to the given context's lifecycle. The other load methods delegate to loadImage or
 * to the fallback variant.
 */
package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the app's images into views with Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    /**
     * The first image; the fallback when it is empty or fails to load.
     */
    public static void load(Context context, ImageView view, String url, String fallback) {
        // A null or empty url goes straight to the fallback; otherwise the error request loads the
        // fallback only if the first image fails.
        boolean hasUrl = url != null && !url.isEmpty();
        Glide.with(context).load(hasUrl ? url : fallback).error(Glide.with(context).load(fallback)).into(view);
    }

    public static void loadBackdrop(Context context, ImageView view, String backdrop, String fallbackCover) {
        load(context, view, backdrop, fallbackCover);
    }
}
