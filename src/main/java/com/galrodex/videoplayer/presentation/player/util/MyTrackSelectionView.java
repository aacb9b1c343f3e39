/*
 * Shows the tracks that an ExoPlayer DefaultTrackSelector maps to one renderer as single-choice
 * rows, under a disable row and an auto row. init stores the selector and renderer index, and
 * updateViews builds one row per track, with a divider before each group. A click goes through the
 * shared TrackClickListener to onViewClicked, which sets disableOptionChecked or selectionOverride
 * and then refreshes the check marks with updateViewStates. Each row is labeled by bitrate bucket,
 * and the static selectedBitrate decides which label gets the tick.
 */
package com.galrodex.videoplayer.presentation.player.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import app.play.hd.movies.app.R;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.util.Assertions;

import decoder.StringDecoder;

public class MyTrackSelectionView extends LinearLayout {

    private static final String TAG = StringDecoder.decode(-1394595097815275699L);

    private final LayoutInflater inflater;
    private final int selectableBackgroundResId;
    private final CheckedTextView disableOption;
    private final CheckedTextView autoOption;
    private final TrackClickListener clickListener;

    /**
     * Static, so it is shared by every instance and survives rebuilding the view. It stays 0 until
     * a track is clicked, and formatLabel compares it by exact equality.
     */
    private static long selectedBitrate = 0;

    private DefaultTrackSelector trackSelector;
    private int rendererIndex;
    private TrackGroupArray trackGroups;
    private boolean allowAdaptiveSelections;
    private boolean disableOptionChecked;

    /**
     * Indexed as [group][track], in the same shape as trackGroups, and rebuilt in updateViews.
     */
    private CheckedTextView[][] trackViews;

    /**
     * Null means no override, so the auto row is checked unless the disable row is.
     */
    private DefaultTrackSelector.SelectionOverride selectionOverride;
    private TrackNameProvider trackNameProvider;

    private final String autoLabel = StringDecoder.decode(-1394593852274759859L);

    public MyTrackSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTrackSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{ android.R.attr.selectableItemBackground});
        // Falls back to 0 if the theme defines no selectableItemBackground. The TypedArray is
        // recycled once this id has been read.
        selectableBackgroundResId = attributes.getResourceId(0, 0);

        Log.e(StringDecoder.decode(-1394594075613059251L), StringDecoder.decode(-1394594165807372467L) + selectableBackgroundResId);

        attributes.recycle();
        inflater = LayoutInflater.from(context);
        clickListener = new TrackClickListener();
        trackNameProvider = new DefaultTrackNameProvider(this.getResources());

        // Hidden until setShowDisableOption(true). Both this row and the auto row stay disabled
        // until updateViews finds mapped track info.
        disableOption = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        disableOption.setBackgroundResource(selectableBackgroundResId);
        disableOption.setText(R.string.exo_track_selection_none);
        disableOption.setEnabled(false);
        disableOption.setFocusable(true);
        disableOption.setOnClickListener(clickListener);
        disableOption.setVisibility(View.GONE);
        addView(disableOption);

        // Together with the two option rows, this divider makes up the first three children, which
        // updateViews keeps.
        addView(inflater.inflate(R.layout.exo_list_divider, this, false));

        autoOption = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        autoOption.setBackgroundResource(selectableBackgroundResId);
        autoOption.setText(R.string.exo_track_selection_auto);
        autoOption.setEnabled(false);
        autoOption.setFocusable(true);
        autoOption.setOnClickListener(clickListener);
        addView(autoOption);
    }

    // Maps the bitrate to a quality label, marking the one that matches the selected bitrate.
    private String formatLabel(Format format) {
        int bitrate = format.bitrate;
        boolean isChecked = MyTrackSelectionView.selectedBitrate == bitrate;
        // The thresholds are upper bounds tested in order. For example, a 500000 bps track fails
        // the 300000 and 400000 tests and gets the third label. NO_VALUE uses the provider's name
        // instead.
        if (bitrate == Format.NO_VALUE) return decorateLabel(isChecked, trackNameProvider.getTrackName(format));
        else if (bitrate <= 300000) return decorateLabel(isChecked, StringDecoder.decode(-1394594264591620275L));
        else if (bitrate <= 400000) return decorateLabel(isChecked, StringDecoder.decode(-1394594290361424051L));
        else if (bitrate <= 530000) return decorateLabel(isChecked, StringDecoder.decode(-1394594316131227827L));
        else if (bitrate <= 700000) return decorateLabel(isChecked, StringDecoder.decode(-1394594341901031603L));
        else if (bitrate <= 1600000) return decorateLabel(isChecked, StringDecoder.decode(-1394594367670835379L));
        else if (bitrate <= 2800000) return decorateLabel(isChecked, StringDecoder.decode(-1394594393440639155L));
        // Bitrates above 2800000 get the provider's name without passing through decorateLabel.
        return trackNameProvider.getTrackName(format);
    }

    /**
     * Removes by value, not by position. The result is always sized arr.length - 1, so arr must be
     * non-empty and hold value exactly once.
     */
    private static int[] removeElement(int[] arr, int value) {
        int[] remaining = new int[arr.length - 1];
        int k = 0;
        for (int i : arr) {
            if (i != value) {
                remaining[k] = i;
                k++;
            }
        }
        return remaining;
    }

    /**
     * Each branch only updates fields; updateViewStates then redraws every check mark from them.
     */
    private void onViewClicked(View view) {
        if (view == disableOption) {
            selectDisable();
        } else if (view == autoOption) {
            selectAuto();
        } else {
            selectOverride(view);
        }
        updateViewStates();
    }

    private void selectAuto() {
        disableOptionChecked = false;
        selectionOverride = null;
    }

    private void selectDisable() {
        disableOptionChecked = true;
        selectionOverride = null;
    }

    private void selectOverride(View view) {
        disableOptionChecked = false;
        @SuppressWarnings("unchecked")
        Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
        int groupIndex = tag.first;
        int trackIndex = tag.second;
        // Labels are computed only in updateViews, so the new tick appears in the label text after
        // the next rebuild.
        selectedBitrate = trackGroups.get(groupIndex).getFormat(trackIndex).bitrate;
        // Either branch ends with an override that holds only the clicked track in its group.
        if (selectionOverride == null) {
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        } else {
            int[] trackSelection = this.selectionOverride.tracks;
            int indexToBeRemoved = trackSelection[0];
            trackSelection = removeElement(trackSelection, indexToBeRemoved);
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackSelection);

            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        }
    }

    private String decorateLabel(boolean shouldAddTick, String formatedLabel) {
        if (shouldAddTick) {
            // The contains check keeps repeated calls from adding the suffix twice; the unticked
            // path runs a replace over the label instead.
            if(!formatedLabel.contains(StringDecoder.decode(-1394594423505410227L)))
                return formatedLabel + StringDecoder.decode(-1394594646843709619L);
            return formatedLabel;
        } else {
            return formatedLabel.replace(StringDecoder.decode(-1394594870182009011L), StringDecoder.decode(-1394595093520308403L));
        }
    }

    private void updateViewStates() {
        disableOption.setChecked(disableOptionChecked);
        // For example, an override for group 1 holding track 2 leaves both option rows unchecked
        // and checks only trackViews[1][2].
        autoOption.setChecked(!disableOptionChecked && selectionOverride == null);
        for (int i = 0; i < trackViews.length; i++) {
            for (int j = 0; j < trackViews[i].length; j++) {
                trackViews[i][j].setChecked(selectionOverride != null && selectionOverride.groupIndex == i
                        && selectionOverride.containsTrack(j));
            }
        }
    }

    private void updateViews() {
        // Removes every child from index 3 upward, which keeps the disable row, the first divider
        // and the auto row.
        for (int i = getChildCount() - 1; i >= 3; i--) removeViewAt(i);

        MappingTrackSelector.MappedTrackInfo trackInfo =
                trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        // With no selector or no mapped info, both option rows are disabled and no track rows are
        // added.
        if (trackSelector == null || trackInfo == null) {
            disableOption.setEnabled(false);
            autoOption.setEnabled(false);
            return;
        }
        disableOption.setEnabled(true);
        autoOption.setEnabled(true);
        trackGroups = trackInfo.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters params = trackSelector.getParameters();
        // The starting state is read from the selector's parameters, so the rows first match the
        // renderer's current selection.
        disableOptionChecked = params.getRendererDisabled(rendererIndex);
        selectionOverride = params.getSelectionOverride(rendererIndex, trackGroups);
        trackViews = new CheckedTextView[trackGroups.length][];
        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup group = trackGroups.get(i);
            if (allowAdaptiveSelections && trackGroups.get(i).length > 1) {
                trackInfo.getAdaptiveSupport(rendererIndex, i, false);
            }
            trackViews[i] = new CheckedTextView[group.length];
            for (int j = 0; j < group.length; j++) {
                if (j == 0) addView(inflater.inflate(R.layout.exo_list_divider, this, false));

                CheckedTextView trackView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
                trackView.setBackgroundResource(selectableBackgroundResId);
                // The label is parsed as HTML before it is displayed.
                trackView.setText(Html.fromHtml(formatLabel(group.getFormat(j))));
                if (trackInfo.getTrackSupport(rendererIndex, i, j) == C.FORMAT_HANDLED)
                {
                    trackView.setFocusable(true);
                    trackView.setTag(Pair.create(i, j));
                    trackView.setOnClickListener(clickListener);

                } else {
                    // Unsupported tracks are shown but get no tag or listener, so clicks on them
                    // never reach selectOverride.
                    trackView.setFocusable(false);
                    trackView.setEnabled(false);
                }
                trackViews[i][j] = trackView;
                addView(trackView);
            }
        }
        updateViewStates();
    }

    /** Lists the tracks that the track selector maps to the renderer at rendererIndex. */
    public void init(DefaultTrackSelector trackSelector, int rendererIndex) {
        // Track info is read only when this is called; a later change in the selector's mapping
        // shows up only after updateViews runs again.
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        updateViews();
    }

    public void setShowDisableOption(boolean showDisableOption) {
        // Changes visibility only and does not rebuild the rows.
        disableOption.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Rebuilds the rows only when the flag actually changes.
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            updateViews();
        }
    }

    public void setTrackNameProvider(TrackNameProvider trackNameProvider) {
        // A null provider makes checkNotNull throw. The rebuild applies the new provider to rows
        // labeled by name, which are NO_VALUE and bitrates above 2800000.
        this.trackNameProvider = Assertions.checkNotNull(trackNameProvider);
        updateViews();
    }

    /**
     * One instance is shared by the option rows and every handled track row.
     */
    private class TrackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onViewClicked(view);
        }
    }
}
