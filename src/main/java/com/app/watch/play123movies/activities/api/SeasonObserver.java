/*
 * Loads the episodes of one season into the episode list. A response carrying encData is decoded
 * first, then cached on the activity under the movie id and the selected season. The list is read
 * back through getSeasonEpisodes. A non-empty list replaces the adapter contents and replays the
 * layout animation; an empty one shows a message. On failure, the season selection rolls back to
 * previousSeasonIndex and the season label is rewritten from that index.
 */
package com.app.watch.play123movies.activities.api;

import android.widget.TextView;
import android.widget.Toast;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.models.ListingRequest;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.SeasonResponse;

import java.util.List;

import decoder.StringDecoder;

class SeasonObserver extends BaseActivity.ApiObserver<SeasonResponse> {

    final NewSingle2VidActivity activity;
    final Integer selectedSeason;

    SeasonObserver(NewSingle2VidActivity activity, Integer selectedSeason) {
        activity.super();
        this.activity = activity;
        this.selectedSeason = selectedSeason;
    }

    @Override
    public void onNext(SeasonResponse seasonResponse) {
        super.onNext(seasonResponse);
        if (seasonResponse.encData != null && !seasonResponse.encData.isEmpty()) {
            // After decoding, the decoded object replaces the received one, so the episodes come
            // from the decoded data.
            seasonResponse = seasonResponse.decodeData(SeasonResponse.class);
        }
        // Because the cache is written first, the list shown comes from the activity's cache
        // rather than directly from seasonResponse.episodes.
        this.activity.cacheEpisodes(new ListingRequest(this.activity.movie.id, seasonResponse.episodes, this.selectedSeason));
        List<MovieModel> episodes = this.activity.getSeasonEpisodes(this.selectedSeason);
        if (episodes.size() > 0) {
            this.activity.episodeAdapter.setList(episodes);
            this.activity.episodeRecycler.scheduleLayoutAnimation();
            return;
        }
        this.activity.showMessage(StringDecoder.decode(-1394515988812650675L));
    }

    @Override
    public void onComplete() {
        super.onComplete();
        this.activity.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.activity.hideProgress();
        Toast.makeText(this.activity, this.activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
        // Restoring the previous index keeps selectedSeasonIndex in step with the label. The label
        // reads the seasons list at that index, so the index must lie within
        // movieDetails.data.seasons.
        this.activity.selectedSeasonIndex = this.activity.previousSeasonIndex;
        ((TextView) this.activity.findViewById(R.id.selected_season_text)).setText(StringDecoder.decode(-1394515954452912307L) + this.activity.movieDetails.data.seasons.get(this.activity.selectedSeasonIndex));
    }
}
