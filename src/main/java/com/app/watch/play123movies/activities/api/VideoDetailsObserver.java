/*
 * Fills the detail screen from a MovieResponse. The response is decoded when encData is set, the
 * backdrop is loaded, and the session's premium flag is synced to isPremium. When data is present,
 * the response becomes the activity's movieDetails and each section is shown or hidden by its
 * content: season picker, description, cast, episodes, suggestions and comments. When data is
 * missing, the request is repeated once, guarded by detailRetried, and a second empty result shows
 * the error layout. On completion, season episodes load when the activity has seasons.
 */
package com.app.watch.play123movies.activities.api;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.MovieResponse;
import com.app.watch.play123movies.models.ListingRequest;

import java.util.List;

import util.ImageLoader;

import decoder.StringDecoder;

class VideoDetailsObserver extends BaseActivity.ApiObserver<MovieResponse> {

    final NewSingle2VidActivity activity;

    VideoDetailsObserver(NewSingle2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNext(MovieResponse movieResponse) {
        super.onNext(movieResponse);
        if (movieResponse.encData != null && !movieResponse.encData.isEmpty()) {
            movieResponse = movieResponse.decodeData(MovieResponse.class);
        }

        this.activity.initDetailViews();
        // Passes the response backdrop, or null when data is missing, together with the movie's
        // cover.
        ImageLoader.loadBackdrop(this.activity, this.activity.backdropView, movieResponse.data != null ? movieResponse.data.backdrop : null, this.activity.movie.getCover());
        // Premium state is written and reapplied only when it changes. For example, a premium
        // response while the session already says premium does nothing.
        if (movieResponse.isPremium) {
            if (!this.activity.session.isPremium()) {
                this.activity.session.setIsPremium(true);
                HelperClass.applyPremiumState(this.activity);
            }
        } else if (this.activity.session.isPremium()) {
            this.activity.session.setIsPremium(false);
            HelperClass.applyPremiumState(this.activity);
        }

        if (movieResponse.data != null) {
            this.activity.movieDetails = movieResponse;
            this.activity.bindDetails();
            // The picker shows only when the item is not type 1 or hasSeasons is set, and
            // seasonCount is not 1. For example, type 2 with seasonCount 3 shows it, labeled with
            // the current season number.
            if ((this.activity.movie.type != 1 || this.activity.hasSeasons) && movieResponse.data.seasonCount != 1) {
                this.activity.findViewById(R.id.season_picker).setVisibility(View.VISIBLE);

                ((TextView) this.activity.findViewById(R.id.selected_season_text)).setText(StringDecoder.decode(-1394517655259961523L) + movieResponse.data.season.number);

            } else {
                this.activity.findViewById(R.id.season_picker).setVisibility(View.GONE);
            }
            this.activity.descriptionText.setText(movieResponse.data.description);

            this.activity.contentLayout.setVisibility(View.VISIBLE);

            this.activity.showDetailInfo(movieResponse);
            if (movieResponse.getActors().size() > 0) {
                this.activity.findViewById(R.id.castmain).setVisibility(View.VISIBLE);
                this.activity.castAdapter.setList(movieResponse.getActors());
            } else {
                this.activity.findViewById(R.id.castmain).setVisibility(View.GONE);
            }
            // For anything that is not a movie, the current season's episodes fill the related
            // section. They are also cached under the movie id and that season's number.
            if (!movieResponse.data.isMovie()) {
                List<MovieModel> episodes = movieResponse.data.season.episodes;
                if (episodes == null || episodes.size() <= 0) {
                    this.activity.findViewById(R.id.relatedRec).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.relHeader).setVisibility(View.GONE);
                } else if (movieResponse.data.season.episodes.size() > 0) {
                    this.activity.findViewById(R.id.relatedRec).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.relHeader).setVisibility(View.VISIBLE);
                    this.activity.episodeAdapter.setList(movieResponse.data.season.episodes);
                    activity.cacheEpisodes(new ListingRequest(this.activity.movie.id, movieResponse.data.season.episodes, movieResponse.data.season.number));
                } else if (movieResponse.data.season.episodes.get(0).getEpisode().equalsIgnoreCase(StringDecoder.decode(-1394517689619699891L))) {
                    this.activity.findViewById(R.id.relatedRec).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.relHeader).setVisibility(View.GONE);
                } else {
                    this.activity.findViewById(R.id.relatedRec).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.relHeader).setVisibility(View.VISIBLE);
                    this.activity.episodeAdapter.setList(movieResponse.data.season.episodes);
                }
            } else {
                this.activity.findViewById(R.id.relatedRec).setVisibility(View.GONE);
                this.activity.findViewById(R.id.relHeader).setVisibility(View.GONE);
            }
            // Suggestions follow the same null-or-empty rule: both suggestion views are hidden
            // when there is nothing to list.
            List<MovieModel> suggestions = movieResponse.data.suggestions;
            if (suggestions == null || suggestions.size() <= 0) {
                this.activity.findViewById(R.id.alsolikeframe).setVisibility(View.GONE);
                this.activity.findViewById(R.id.suggestedRec).setVisibility(View.GONE);
            } else {
                this.activity.findViewById(R.id.alsolikeframe).setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.suggestedRec).setVisibility(View.VISIBLE);
                this.activity.suggestedAdapter.setList(movieResponse.data.suggestions);
            }

            // The final visibility switch hides loading and error and shows content. Comments are
            // then set up on the comment layout view.
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.errorLayout.setVisibility(View.GONE);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
            this.activity.setupComments(this.activity.findViewById(R.id.commentlayout), this.activity);
        } else if (!this.activity.detailRetried) {
            this.activity.detailRetried = true;
            this.activity.loadVideoDetails();
        } else {
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.errorLayout.setVisibility(View.VISIBLE);
            this.activity.contentLayout.setVisibility(View.GONE);
            Toast.makeText(this.activity, this.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Runs after onNext has finished. When data arrived, showSeasonEpisodes therefore sees
        // movieDetails already replaced.
        if (this.activity.hasSeasons) {
            this.activity.showSeasonEpisodes();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed request goes straight to the error layout, without the single reload used for a
        // response that lacks data.
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.errorLayout.setVisibility(View.VISIBLE);
        this.activity.contentLayout.setVisibility(View.GONE);
    }
}
