/*
 * Holds process-wide Retrofit instances in static fields that every caller shares, with no
 * per-instance state. The two create methods build an instance lazily, using the Gson converter,
 * the RxJava2 call adapter and an OkHttp client from OkHttpProvider, and return that cached
 * instance on later calls. The remaining instances are filled only through their setters.
 * clearRetrofit drops some of the cached values so that later creates or setters can replace them.
 */
package com.app.watch.retrofit;

import json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClients {
    private static Retrofit retrofit, retrofitAppServerClient;
    private static Retrofit retrofitAppServer, retrofitLoginServer, retrofitUpload;

    /**
     * On the first call this builds the instance from url and stores it. Every later call returns
     * that stored instance and ignores its url argument, until clearRetrofit or setRetrofit(null)
     * empties the field.
     */
    public static Retrofit createRetrofit(String url) {
        if (retrofit == null) {
            OkHttpClient okHttpClient = OkHttpProvider.getOkHttpClient(false);

            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(Json.GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;

    }

    /**
     * Follows the same lazy pattern, but caches into retrofitAppServerClient. That field is
     * separate from the one getRetrofitAppServer returns, and clearRetrofit never resets it, so
     * the first url passed here stays in use for the life of the process.
     */
    public static Retrofit createRetrofitAppServer(String url) {
        if (retrofitAppServerClient == null) {
            OkHttpClient okHttpClient = OkHttpProvider.getOkHttpClient(false);

            retrofitAppServerClient = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(Json.GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofitAppServerClient;
    }

    /**
     * Resets only these three fields. retrofitAppServerClient and retrofitLoginServer keep their
     * values.
     */
    public static void clearRetrofit() {
        retrofit = null;
        retrofitUpload = null;
        retrofitAppServer = null;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static Retrofit getRetrofitAppServer() {
        return retrofitAppServer;
    }

    public static Retrofit getRetrofitLoginServer() {
        return retrofitLoginServer;
    }

    public static Retrofit getRetrofitUpload() {
        return retrofitUpload;
    }

    /**
     * Whatever is stored here is what createRetrofit hands back. Passing null makes the next
     * createRetrofit call build a fresh instance.
     */
    public static void setRetrofit(Retrofit retrofit) {
        RetrofitClients.retrofit = retrofit;
    }

    public static void setRetrofitAppServer(Retrofit retrofitAppServer) {
        RetrofitClients.retrofitAppServer = retrofitAppServer;
    }

    public static void setRetrofitLoginServer(Retrofit retrofitLoginServer) {
        RetrofitClients.retrofitLoginServer = retrofitLoginServer;
    }

    public static void setRetrofitUpload(Retrofit retrofitUpload) {
        RetrofitClients.retrofitUpload = retrofitUpload;
    }

}
