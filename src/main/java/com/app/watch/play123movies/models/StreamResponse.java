/*
 * Collects every source list a stream request can return, on top of the BaseResponse fields. Each
 * screen reads only its own lists. subtitles and trackList share the TrackList type but come from
 * different JSON keys.
 */
package com.app.watch.play123movies.models;

import java.util.List;

import json.JsonField;

/**
 * The sources of a title. The detail screen reads links and altLinks, the cast screen links,
 * streams and subtitles, the player sources, extraSources and trackList.
 */
public class StreamResponse extends BaseResponse {

    @JsonField("code")
    public int code;

    @JsonField("links")
    public List<ServerItem> links;

    @JsonField("alt_links")
    public List<ServerItem> altLinks;

    @JsonField("streams")
    public List<ServerItem> streams;

    @JsonField("subtitles")
    public TrackList subtitles;

    @JsonField("track_list")
    public TrackList trackList;

    @JsonField("sources")
    public List<ServerItem> sources;

    @JsonField("extra_sources")
    public List<ServerItem> extraSources;
}
