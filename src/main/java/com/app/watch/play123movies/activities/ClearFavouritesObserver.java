/*
 * Handles the reply to the clear-all-favourites request from UserFavouriteActivity. A 200 status
 * empties the adapter and shows the empty-state view; any other status toasts the server message.
 * Completion or error closes the loading dialog that the request opened.
 */
package com.app.watch.play123movies.activities;

import android.view.View;
import android.widget.Toast;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.models.VideoListResponse;

import java.util.ArrayList;

class ClearFavouritesObserver extends BaseActivity.ApiObserver<VideoListResponse> {
    final UserFavouriteActivity activity;

    ClearFavouritesObserver(UserFavouriteActivity activity) {
        // Qualified superclass constructor call: ApiObserver is an inner class of BaseActivity, so
        // the given activity becomes its enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNext(VideoListResponse response) {
        super.onNext(response);
        // When the payload comes in encData, the decoded VideoListResponse replaces the raw one,
        // so statusCode and message are read from the decoded copy.
        if (response.encData != null && !response.encData.isEmpty()) {
            response = response.decodeData(VideoListResponse.class);
        }
        activity.showRecyclerView();
        // Only status 200 clears the list; any other status leaves the list as it was.
        if (response.statusCode == 200) {
            activity.adapter.setList(new ArrayList<>());
            activity.emptyStateView.setVisibility(View.VISIBLE);
            activity.showRecyclerView();
            activity.recyclerView.setVisibility(View.GONE);
        } else if (response.message != null && !response.message.isEmpty()) {
            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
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
