/*
 * Handles a StreamResponse for a movie or an episode. After decoding encData, a first load filters
 * the links, stores them on the activity and shows them, or shows the link error, or on code 404
 * switches to loadAlternateLinks with altUrl. A refresh shows the response for movieModel when it
 * has links or alternate links. Errors retry loadLinks with the same url, counted by the
 * activity's retryCount, before showing the error that matches the refresh mode.
 */
package com.app.watch.play123movies.activities.api;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.ServerItem;
import com.app.watch.play123movies.models.StreamResponse;

import java.util.List;

import decoder.StringDecoder;

class VideoLoadObserver extends BaseActivity.ApiObserver<StreamResponse> {

    final NewSingle2VidActivity activity;
    final boolean refresh;
    final MovieModel movieModel;
    final String url;
    final String altUrl;

    VideoLoadObserver(NewSingle2VidActivity activity, boolean refresh, MovieModel movieModel, String url, String altUrl) {
        activity.super();
        this.activity = activity;
        this.refresh = refresh;
        this.movieModel = movieModel;
        this.url = url;
        this.altUrl = altUrl;
    }

    @Override
    public void onNext(StreamResponse streamResponse) {
        super.onNext(streamResponse);
        if (streamResponse.encData != null && !streamResponse.encData.isEmpty()) {
            streamResponse = streamResponse.decodeData(StreamResponse.class);
        }
        StringDecoder.decode(-1394515250078275763L);
        // On the first load the filtered response is stored on the activity and given to showLinks
        // below.
        if (!this.refresh) {
            this.activity.streamResponse = streamResponse = HelperClass.filterLinks(streamResponse);
        }
        List<ServerItem> links;
        // linksLoaded is set on every first load, including the 404 hand-off and the null case.
        if (!this.refresh) {
            this.activity.linksLoaded = true;
            if (streamResponse != null) {
                if (streamResponse.code == 404) {
                    activity.loadAlternateLinks(altUrl, refresh, movieModel);
                    return;
                } else {
                    this.activity.showLinks(streamResponse, false, this.movieModel);
                }
            } else {
                this.activity.showLinkError();
            }
        } else if (streamResponse == null
                || (links = streamResponse.links) == null
                || links.size() <= 0) {
            List<ServerItem> altLinks;
            if (streamResponse == null
                    || (altLinks = streamResponse.altLinks) == null
                    || altLinks.size() <= 0) {

                if (streamResponse != null && streamResponse.code == 404) {
                    activity.loadAlternateLinks(altUrl, refresh, movieModel);
                    return;
                } else {
                    // With no links, no 404 and no movieModel, nothing is shown, but loading is
                    // still hidden below.
                    if (this.movieModel != null) {
                        this.activity.showEpisodeLinkError(this.movieModel);
                    }
                }
            } else if (streamResponse.code == 404) {
                activity.loadAlternateLinks(altUrl, refresh, movieModel);
                return;
            } else {
                this.activity.showLinks(streamResponse, true, this.movieModel);
            }
        } else if (streamResponse.code == 404) {
            activity.loadAlternateLinks(altUrl, refresh, movieModel);
            return;
        } else {
            this.activity.showLinks(streamResponse, true, this.movieModel);
        }
        // Every path that does not switch to the alternate URL reaches this call. The 404 returns
        // skip it, so the loading indicator stays up for the next request.
        this.activity.hideLoading();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Another attempt is made while the count is 0 or 1. Counting from 0, counts 0 and 1 each
        // retry and 2 falls through to the error view.
        if (this.activity.retryCount <= 1) {
            this.activity.retryCount++;
            activity.loadLinks(this.url, this.refresh, this.movieModel);
            return;
        }
        this.activity.hideLoading();
        if (!this.refresh) {
            this.activity.showLinkError();
        } else {
            this.activity.showEpisodeLinkError(this.movieModel);
        }
    }
}
