/*
 * Declares the two POST calls for the app config and the premium status, each on a URL the caller
 * gives whole and answered as an RxJava Observable.
 */
package api;

import com.app.watch.play123movies.models.AppConfig;
import com.app.watch.play123movies.models.BaseResponse;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The calls the push-message service makes. Every method takes the full URL.
 */
public interface ApiService {

    @POST
    Observable<AppConfig> fetchAdsConfig(@Url String url, @Body HashMap map);

    @POST
    Observable<BaseResponse> fetchPremiumStatus(@Url String url, @Body HashMap<String, Object> map);
}
