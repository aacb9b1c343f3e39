/*
 * Reports the result of an action request with a toast, but only when showToast is set: the
 * server's message if there is one, otherwise the generic error text. Completion and failure both
 * hide the activity's loading indicator, and failure also shows the error toast under the same
 * flag.
 */
package com.app.watch.play123movies.activities.api;

import android.widget.Toast;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.models.BaseResponse;

class ActionToastObserver extends BaseActivity.ApiObserver<BaseResponse> {

    final NewSingle2VidActivity activity;
    final boolean showToast;

    ActionToastObserver(NewSingle2VidActivity activity, boolean showToast) {
        // This qualified superclass call makes the activity the enclosing instance of ApiObserver,
        // which is an inner class declared inside BaseActivity.
        activity.super();
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        super.onNext(baseResponse);
        // A non-null message is shown as it is, even when empty. A null message means the generic
        // error string is shown instead.
        if (baseResponse.message != null) {
            if (this.showToast) {
                Toast.makeText(this.activity, baseResponse.message, Toast.LENGTH_LONG).show();
            }
        } else if (this.showToast) {
            Toast.makeText(this.activity, this.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        this.activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.activity.hideLoading();
        if (this.showToast) {
            Toast.makeText(this.activity, this.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }
}
