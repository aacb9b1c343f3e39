/*
 * Handles the stream sources response for an episode chosen in ExpandedControlsActivity. The body
 * is decoded and parsed as a StreamResponse, falling back to a LegacyResponse conversion. With at
 * least one link or stream, the episode becomes the current media, a PlaybackList is built, the
 * remote player is stopped and the chosen URL is loaded onto it. A failed request is retried once,
 * then reported with a toast.
 */
package com.galrodex.videoplayer.presentation.player;

import android.util.Log;
import android.widget.Toast;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.activities.ControllerBaseActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.LegacyResponse;
import com.app.watch.play123movies.models.MovieModel;
import com.app.watch.play123movies.models.PlaybackList;
import com.app.watch.play123movies.models.StreamResponse;

import okhttp3.ResponseBody;

import util.StringUtils;
import decoder.StringDecoder;
import json.Json;

class SourceFetchObserver extends ControllerBaseActivity.ResponseObserver<ResponseBody> {


    private final MovieModel movie;
    private final String detailUrl;
    ExpandedControlsActivity owner;


    SourceFetchObserver(ExpandedControlsActivity owner, String detailUrl, MovieModel movie) {
        owner.super();
        this.owner = owner;
        this.detailUrl = detailUrl;
        this.movie = movie;
    }

    @Override
    public void onNext(ResponseBody response) {
        super.onNext(response);
        String json = StringDecoder.decode(-1394595939628865715L);
        try {
            // If reading the body fails, the default string set above is parsed instead.
            json = response.string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StreamResponse streamResponse = null;
        try {
            String jsonDecoded = StringUtils.decode(json);
            streamResponse = HelperClass.parseStreamResponse(jsonDecoded);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The legacy fallback parses the raw body, not the output of StringUtils.decode.
                LegacyResponse legacyResponse = Json.GSON.fromJson(json, LegacyResponse.class);
                if (legacyResponse != null) {
                    Log.d(StringDecoder.decode(-1394595943923833011L), StringDecoder.decode(-1394596047003048115L) + legacyResponse.detail);
                    streamResponse = HelperClass.fromLegacyResponse(legacyResponse);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        // Continues when either links or streams is non-empty. Only a missing response, or both
        // lists empty, hides the progress and stops here.
        if (streamResponse == null || streamResponse.links == null || streamResponse.links.size() <= 0) {
            if (streamResponse == null || streamResponse.streams == null || streamResponse.streams.size() <= 0) {
                owner.dismissProgress();
                return;
            }
        }
        // The episode takes the series cover, so the owner's seriesDetails.movies must be set.
        movie.setCover(owner.seriesDetails.movies.getCover());
        EPlayerActivity.sharedVideo = HelperClass.toMediaItem(movie);
        owner.currentMedia = HelperClass.toMediaItem(movie);
        PlaybackList playbackList = owner.buildPlaybackList(streamResponse, owner.currentMedia.isSeries(), HelperClass.toMovieModel(owner.currentMedia));
        owner.stopRemoteMedia();
        // The URL comes from owner.pickVideoUrl applied to the list built above, and playback
        // starts at position 0.
        new BaseActivity().loadRemoteMedia(movie, owner.pickVideoUrl(playbackList), EPlayerActivity.mediaTracks, owner.currentMedia.getDetailVideoUrl(), 0L);
        owner.dismissProgress();
    }
@Override
    public void onComplete() {
        super.onComplete();

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // retryCount starts at 1, so the first failure refetches with the same arguments and
        // increments it. Every later failure shows the error.
        if (owner.retryCount > 1) {
            owner.dismissProgress();
            Toast.makeText(owner, owner.getString(R.string.error), Toast.LENGTH_SHORT).show();
        } else {
            owner.retryCount++;
            owner.fetchStreamSources(detailUrl, movie);
        }
    }
}
