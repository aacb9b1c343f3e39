// Stand-in for play-services-cast-framework's CastButtonFactory (not served).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.mediarouter.app.MediaRouteButton;

/** Hooks no route selector up, since no device is ever discovered; it only finds the item. */
public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /** As the real one, throws IllegalArgumentException when the menu lacks the item. */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException(
                    "menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        return item;
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
    }
}
