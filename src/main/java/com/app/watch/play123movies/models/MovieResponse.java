/*
 * A response that carries a movie's details and season items. It looks up an item by its detail
 * URL, turns the details' actor JSON into Actor objects, and builds an embed URL from the embed
 * domain in the session's ad model. Only the base fields and movies survive parcelling.
 */
package com.app.watch.play123movies.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import decoder.StringDecoder;
import json.JsonField;
import session.SessionManager;

public class MovieResponse extends BaseResponse {

    @JsonField( "movies")
    public MovieDetails movies;

    @JsonField("data")
    public MovieData data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only movies is written after the base fields; data is not, so it is null after a round
        // trip.
        dest.writeParcelable(this.movies, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected MovieResponse(Parcel in) {
        super(in);
        // Must come after super(in), matching the write order: the base fields first, then movies.
        this.movies = in.readParcelable(MovieDetails.class.getClassLoader());
    }

    public static final Parcelable.Creator<MovieResponse> CREATOR = new Parcelable.Creator<MovieResponse>() {
        @Override
        public MovieResponse createFromParcel(Parcel source) {
            return new MovieResponse(source);
        }

        @Override
        public MovieResponse[] newArray(int size) {
            return new MovieResponse[size];
        }
    };

    /**
     * A linear search on getDetailVideoUrl equality that returns the first match. Any exception,
     * such as a null in the chain, is swallowed, and -1 comes back unless a match was already
     * found. Example: a model equal to item 2 gives 2, and an absent model gives -1.
     */
    private int indexOfItem(MovieResponse res,MovieModel movieModel){
        int index=-1;
        try {
            for (int i=0;i<res.movies.season.items.size();i++){
                MovieModel model=res.movies.season.items.get(i);
                if (movieModel.getDetailVideoUrl().equals(model.getDetailVideoUrl())){
                    index=i;
                    break;
                }
            }
        }catch (Exception e){

        }
        return index;
    }

    public String getBaseUrl(Context context) {
        // A null or empty baseUrl, or missing movies, falls back to a fixed decoded value.
        if (movies != null && movies.baseUrl != null && !movies.baseUrl.isEmpty()) {
            return movies.baseUrl;
        } else {
            return StringDecoder.decode(-1394464492154771635L);
        }
    }



    /**
     * Each key of actorsJson becomes one Actor. The key serves as both alias and url, the value's
     * text is the name, and every actor gets the movie's cover as img. Example: {"a":"B"} gives
     * alias "a", url "a" and name "B".
     */
    public List<Actor> getActors() {

        try {
            List<Actor> actors = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(this.movies.actorsJson);

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                Actor actor = new Actor();
                String key = keys.next();

                try {
                    Object value = jsonObject.get(key);
                    actor.alias = key;
                    actor.name = value.toString();
                    actor.img = this.movies.getCover();
                    actor.url = key;
                    actors.add(actor);
                } catch (JSONException ignored) {
                    // Skip entries that can't be read
                }

            }

            return actors;

        } catch (JSONException e) {
            e.printStackTrace();

            // Unparseable actorsJson yields an empty list, never null.
            return new ArrayList<>();
        }
    }

    public String getReferer(Context context) {
        return StringDecoder.decode(-1394464496449738931L);
    }
    /**
     * Requires movies.season.items to be non-null, unlike indexOfItem, which swallows such
     * failures.
     */
    public String buildEmbedUrl(Context context,MovieModel model) {
        SessionManager manager=new SessionManager(context);
        String domain=manager.getAds_MODEL().embedDomain;
        int index=0;
        if (movies.season.items.size()>0){
            index=indexOfItem(this,model);
            // A model not found in the list (index -1) falls back to the first item.
            if (index<0)
                index=0;
            String url=domain + StringDecoder.decode(-1394464500744706227L) + movies.season.items.get(index).embedId;
            String originId=movies.season.items.get(index).originId;
            // The originId part is appended only when it is non-empty.
            if (originId!=null&&!originId.isEmpty()){
                url+=StringDecoder.decode(-1394464522219542707L)+originId;
            }
            return url.replace(StringDecoder.decode(-1394464599528954035L), StringDecoder.decode(-1394464659658496179L) );
        }else {
            // With no items, the configured domain itself goes through the same kind of fixed
            // replacement.
            return domain.replace(StringDecoder.decode(-1394464698313201843L), StringDecoder.decode(-1394464758442743987L) );
        }


    }

}
