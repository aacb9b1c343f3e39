/*
 * Checks that MyTrackSelectionView, with no mapped track info as the class note explains, keeps
 * only its three fixed rows: when built, after init with a null or fresh track selector, and after
 * setShowDisableOption. Only the first row's visibility changes.
 */
package com.galrodex.videoplayer.presentation.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import app.play.hd.movies.app.R;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * No player here knows any track (Robolectric has no media decoders), so no track selector has
 * mapped track info: the view shows only its fixed rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTrackSelectionViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void assertFixedRowsOnly(MyTrackSelectionView view) {
        // The fixed rows are three: a disabled first row, and at index 2 the auto row with its
        // label, also disabled.
        assertEquals(3, view.getChildCount());
        assertFalse(view.getChildAt(0).isEnabled());
        CheckedTextView auto = (CheckedTextView) view.getChildAt(2);
        assertEquals(auto.getContext().getString(R.string.exo_track_selection_auto), auto.getText().toString());
        assertFalse(auto.isEnabled());
    }

    @Test
    public void withoutMappedTracksItShowsOnlyTheFixedRowsDisabled() {
        MyTrackSelectionView view = new MyTrackSelectionView(context, null);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertFixedRowsOnly(view);

        // A null selector and a fresh one with no mapped tracks both leave the rows as they were.
        view.init(null, 0);
        assertFixedRowsOnly(view);
        view.init(new DefaultTrackSelector(context), 0);
        // Turning the disable option on makes the first row visible, but it stays disabled.
        view.setShowDisableOption(true);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertFixedRowsOnly(view);
    }
}
