/*
 * Declares the Retrofit calls the screens make. Each returns an RxJava Observable that sends its
 * request only when subscribed. Each takes its address through @Url, so a full URL replaces the
 * client's base URL while a relative path is resolved against it.
 */
package api;

import com.app.watch.play123movies.models.BaseResponse;
import com.app.watch.play123movies.models.MovieResponse;
import com.app.watch.play123movies.models.Season;
import com.app.watch.play123movies.models.SeasonResponse;
import com.app.watch.play123movies.models.StreamResponse;
import com.app.watch.play123movies.models.VideoListResponse;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The calls the screens make. Every method takes the full URL, or a path relative to the base
 * URL of the client that created it.
 */
public interface ApiInterface {

    /**
     * Answers a raw body that the caller parses itself. The Referer header carries the page the
     * request is made for, as with the other source calls.
     */
    @POST
    Observable<ResponseBody> fetchSources(@Url String path, @Body HashMap<String, Object> map, @Header("Referer") String referer);

    @POST
    Observable<MovieResponse> fetchDetails(@Url String url, @Body HashMap<String, Object> map);

    @POST
    Observable<VideoListResponse> requestVideos(@Url String url, @Body HashMap<String, Object> map);

    /**
     * The only body whose values are string lists rather than plain objects.
     */
    @POST
    Observable<BaseResponse> updateFavourites(@Url String url, @Body HashMap<String, List<String>> map);

    @POST
    Observable<BaseResponse> sendSupportRequest(@Url String endpoint, @Body HashMap<String, Object> map);

    @POST
    Observable<BaseResponse> postErrorReport(@Url String url, @Body HashMap<String, Object> map);

    /**
     * The only GET here: the URL alone names the sources, and the caller sets the Referer header.
     */
    @GET
    Observable<StreamResponse> getSources(@Url String refUrl, @Header("Referer") String referer);

    @POST
    Observable<StreamResponse> getEpisodeSources(@Url String url, @Body HashMap<String, Object> map, @Header("Referer") String referer);

    /**
     * Answers a single Season, while getSeason wraps its result in a SeasonResponse.
     */
    @POST
    Observable<Season> getSeasonEpisodes(@Url String url, @Body HashMap<String, Object> map);

    @POST
    Observable<SeasonResponse> getSeason(@Url String url, @Body HashMap<String, Object> map);

    @POST
    Observable<BaseResponse> postAction(@Url String url, @Body HashMap<String, Object> map);
}
