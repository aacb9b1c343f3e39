/*
 * Builds the OkHttp clients that API calls use. Each client has 30-second connect and read
 * timeouts and, on request, logs every request.
 */
package com.app.watch.retrofit;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP clients of the API.
 */
public class OkHttpProvider {
    private static final String TAG = "OkHttpProvider";

    /**
     * With logging, each request's method, URL and response code go to the log.
     */
    public static OkHttpClient getOkHttpClient(boolean logging) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (logging) {
            // Logs only after chain.proceed returns, so the response code is known. If the call
            // throws, nothing is logged and the exception passes on.
            builder.addInterceptor(chain -> {
                okhttp3.Response response = chain.proceed(chain.request());
                Log.d(TAG, chain.request().method() + " " + chain.request().url() + " " + response.code());
                return response;
            });
        }
        return builder.build();
    }
}
