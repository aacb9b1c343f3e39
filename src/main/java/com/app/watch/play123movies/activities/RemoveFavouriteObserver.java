/*
 * Handles the reply to removing one favourite. Status 200 drops the given movie from the adapter,
 * and the empty-state view shows once nothing is left. The loading dialog is closed on completion
 * or error.
 */
package com.app.watch.play123movies.activities;

import android.view.View;
import android.widget.Toast;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.models.BaseResponse;
import com.app.watch.play123movies.models.MovieModel;

class RemoveFavouriteObserver extends BaseActivity.ApiObserver<BaseResponse> {
    final UserFavouriteActivity activity;
    final MovieModel movie;

    RemoveFavouriteObserver(UserFavouriteActivity activity, MovieModel movie) {
        activity.super();
        this.activity = activity;
        this.movie = movie;
    }

    @Override
    public void onNext(BaseResponse response) {
        super.onNext(response);
        if (response.statusCode == 200) {
            activity.adapter.removeItem(movie);
        }
        // Runs whatever the status, so a list that was already empty still shows the empty-state
        // view after a failed removal.
        if (activity.adapter.getItemCount() <= 0) {
            activity.emptyStateView.setVisibility(View.VISIBLE);
            activity.showRecyclerView();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideLoadingDialog();
        Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
    }
}
