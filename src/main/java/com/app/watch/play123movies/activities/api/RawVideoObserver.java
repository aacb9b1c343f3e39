/*
 * Turns a raw HTTP body of stream links into a StreamResponse for the activity. The body is first
 * parsed with StringUtils.parseResponse and filtered by HelperClass. If that throws, it is parsed
 * with Gson as a LegacyResponse and converted. Without refresh, the result is stored on the
 * activity, linksLoaded is set, and either showLinks or showLinkError runs. With refresh, the
 * result stays local and is shown for movieModel only when it has links or alternate links.
 */
package com.app.watch.play123movies.activities.api;

import android.util.Log;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.LegacyResponse;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.ServerItem;
import com.app.watch.play123movies.models.StreamResponse;

import java.util.List;

import okhttp3.ResponseBody;

import util.StringUtils;

import decoder.StringDecoder;
import json.Json;

class RawVideoObserver extends BaseActivity.ApiObserver<ResponseBody> {

    final NewSingle2VidActivity activity;
    final boolean refresh;
    final MovieModel movieModel;

    RawVideoObserver(NewSingle2VidActivity activity, boolean refresh, MovieModel movieModel) {
        activity.super();
        this.activity = activity;
        this.refresh = refresh;
        this.movieModel = movieModel;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        super.onNext(responseBody);
        // This default body is used when reading the response stream throws, so parsing below
        // still gets a string.
        String body = StringDecoder.decode(-1394514747567102131L);
        try {
            body = responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StreamResponse streamResponse = null;
        // Parse failures are swallowed. If both formats fail, the local result stays null, and on
        // a first load the activity's streamResponse keeps whatever value it had before.
        try {
            StreamResponse parsed = StringUtils.parseResponse(body);
            if (!this.refresh) {
                this.activity.streamResponse = HelperClass.filterLinks(parsed);
            } else {
                streamResponse = HelperClass.filterLinks(parsed);
            }
        } catch (Exception parseError) {
            parseError.printStackTrace();
            // Fall back to the legacy response format
            try {
                LegacyResponse legacyResponse = Json.GSON.fromJson(body, LegacyResponse.class);
                if (legacyResponse != null) {
                    Log.d(StringDecoder.decode(-1394514751862069427L), StringDecoder.decode(-1394514829171480755L) + legacyResponse.data);
                    if (!this.refresh) {
                        this.activity.streamResponse = HelperClass.fromLegacyResponse(legacyResponse);
                    } else {
                        streamResponse = HelperClass.fromLegacyResponse(legacyResponse);
                    }
                }
            } catch (Exception legacyParseError) {
                legacyParseError.printStackTrace();
            }
        }
        // The first-load path shows the activity's own movie rather than movieModel, and tells
        // showLinks that this is not a refresh.
        if (!this.refresh) {
            this.activity.linksLoaded = true;
            if (this.activity.streamResponse != null) {
                this.activity.showLinks(this.activity.streamResponse, false, this.activity.movie);
                return;
            } else {
                this.activity.showLinkError();
                return;
            }
        }

        List<ServerItem> links;
        List<ServerItem> altLinks;
        // The error branch needs both lists to be null or empty. For example, empty links with one
        // alternate server still reach showLinks. Without a movieModel, this branch shows nothing.
        if ((streamResponse == null
                || (links = streamResponse.links) == null
                || links.size() <= 0) && (streamResponse == null
                || (altLinks = streamResponse.altLinks) == null
                || altLinks.size() <= 0)) {
            if (this.movieModel != null) {
                this.activity.showEpisodeLinkError(this.movieModel);
                return;
            }
            return;
        }
        this.activity.showLinks(streamResponse, true, this.movieModel);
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
        if (!this.refresh) {
            this.activity.showLinkError();
        } else {
            this.activity.showEpisodeLinkError(this.movieModel);
        }
    }
}
