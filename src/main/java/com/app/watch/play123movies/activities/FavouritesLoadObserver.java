/*
 * Fills the favourites screen from the favourites-list request. Movies go into the adapter, and an
 * empty list shows the empty-state view. A null list or an error shows the error panel, and
 * completion hides the loader animation that getFavMovies showed.
 */
package com.app.watch.play123movies.activities;

import android.view.View;

import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.VideoListResponse;

import java.util.ArrayList;
import java.util.List;

class FavouritesLoadObserver extends BaseActivity.ApiObserver<VideoListResponse> {
    final UserFavouriteActivity activity;

    FavouritesLoadObserver(UserFavouriteActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNext(VideoListResponse response) {
        super.onNext(response);
        String encData = response.encData;
        if (encData != null && !encData.isEmpty()) {
            response = response.decodeData(VideoListResponse.class);
        }
        activity.showRecyclerView();
        List<MovieModel> movies = response.movies;
        // A null list is treated as a failed load, unlike an empty list, which is a valid result
        // with no favourites.
        if (movies != null) {
            if (movies.size() > 0) {
                activity.adapter.setList(response.movies);
                activity.emptyStateView.setVisibility(View.GONE);
            } else {
                activity.adapter.setList(new ArrayList<>());
                activity.emptyStateView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.showErrorState();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.loader.setVisibility(View.GONE);
    }

    /**
     * The loader is not hidden here directly; showErrorState hides it along with the list.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showErrorState();
    }
}
