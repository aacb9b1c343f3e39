/*
 * Applies the result of a favorite request to the detail screen. Status 200 flips the favorite
 * flag held in the activity's movieDetails, then restyles the button and icon from the new flag.
 * Status 409 sets the favorite state whatever it was before and shows the server message. Any
 * other status only shows a non-empty message. Completion and failure both hide the progress
 * indicator, and failure leaves the flag and the button unchanged.
 */
package com.app.watch.play123movies.activities.api;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.models.BaseResponse;

class FavoriteObserver extends BaseActivity.ApiObserver<BaseResponse> {

    final NewSingle2VidActivity activity;

    FavoriteObserver(NewSingle2VidActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        super.onNext(baseResponse);
        if (baseResponse != null) {
            // The new state is the inverse of the cached one, not a value read from the response.
            // For example, is_favorite 0 becomes 1, which selects the colored background and the
            // white icon.
            if (baseResponse.statusCode == 200) {
                if (!this.activity.movieDetails.data.isFavorite()) {
                    this.activity.movieDetails.data.setIs_favorite(1);
                } else {
                    this.activity.movieDetails.data.setIs_favorite(0);
                }
                if (this.activity.movieDetails.data.isFavorite()) {
                    this.activity.favoriteButton.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.flat_button_color));
                    this.activity.favoriteIcon.setImageResource(R.drawable.ic_favorite_white);
                } else {
                    this.activity.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    this.activity.favoriteButton.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.flat_button));
                }
            } else if (baseResponse.statusCode == 409) {
                this.activity.favoriteButton.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.flat_button_color));
                this.activity.favoriteIcon.setImageResource(R.drawable.ic_favorite_white);
                this.activity.movieDetails.data.setIs_favorite(1);
                Toast.makeText(this.activity, baseResponse.message, Toast.LENGTH_SHORT).show();
            } else {
                if (baseResponse.message != null && !baseResponse.message.isEmpty()) {
                    Toast.makeText(this.activity, baseResponse.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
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
    }
}
