/*
 * Handles the details response that ExpandedControlsActivity.loadStreamsForMovie requests. When
 * the response has movies, they become the owner's series details and current media, are copied
 * into EPlayerActivity's static fields, and the episodes dialog opens. Completion or error hides
 * the loader.
 */
package com.galrodex.videoplayer.presentation.player;

import com.app.watch.play123movies.activities.ControllerBaseActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.MovieResponse;

class DetailFetchObserver extends ControllerBaseActivity.ResponseObserver<MovieResponse> {
    final MovieModel movie;
    ExpandedControlsActivity owner;

    DetailFetchObserver(ExpandedControlsActivity owner, MovieModel movie) {
        // ResponseObserver is an inner class of ControllerBaseActivity, so this binds the owner
        // activity as its enclosing instance.
        owner.super();
        this.owner = owner;
        this.movie = movie;
    }

    @Override
    public void onNext(MovieResponse response) {
        super.onNext(response);
        if (response.movies != null) {
            owner.seriesDetails = response;
            EPlayerActivity.sharedSeries = response;
            EPlayerActivity.sharedVideo= HelperClass.toMediaItem(movie);

            owner.currentMedia = HelperClass.toMediaItem(movie);
            owner.showEpisodesDialog();
        }

    }
    @Override
        public void onComplete() {
        super.onComplete();
        owner.dismissLoader();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        owner.dismissLoader();

    }
}
