/*
 * Handles the reply to a support request. A non-null server message counts as success: the typed
 * e-mail is saved to the session, the message is toasted and the screen closes shortly after. A
 * null message gets a fixed toast instead, and the progress dialog closes on completion or error.
 */
package com.app.watch.play123movies.activities;

import android.os.Handler;
import android.widget.Toast;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.models.BaseResponse;

import decoder.StringDecoder;

class SupportSubmitObserver extends BaseActivity.ApiObserver<BaseResponse> {
    final SupportActivity activity;

    SupportSubmitObserver(SupportActivity activity) {
        activity.super();
        this.activity = activity;
    }

    private void closeScreen() { activity.onBackPressed(); }

    @Override
    public void onNext(BaseResponse response) {
        super.onNext(response);
        if (response.message != null) {
            activity.sessionManager.setEmail(activity.emailInput.getText().toString());
            Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
            // closeScreen runs 200 ms later on the looper of the thread that runs onNext, calling
            // the activity's onBackPressed.
            new Handler().postDelayed(this::closeScreen, 200);
        } else {
            Toast.makeText(activity, StringDecoder.decode(-1394484472342632627L), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_LONG).show();
    }
}
