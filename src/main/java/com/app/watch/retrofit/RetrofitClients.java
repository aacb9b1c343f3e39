package com.app.watch.retrofit;

import ca.g_2;

import gd.a_2;

import oc.a0_2;

import retrofit2.Retrofit;

public class RetrofitClients {
    private static Retrofit retrofit, retrofitAppServerClient;
    private static Retrofit retrofitAppServer, retrofitLoginServer, retrofitUpload;

    /**
     * Builds the client once and caches it, so the url only counts on the first call; later calls
     * return the cached client whatever url they pass.
     */
    public static Retrofit createRetrofit(String url) {
        if (retrofit == null) {
            a0_2 okHttpClient = OkHttpProvider.getOkHttpClient(false);

            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .b(a_2.f())
                    .a(g_2.d())
                    .g(okHttpClient)
                    .build();
        }
        return retrofit;

    }

    /**
     * Caches in retrofitAppServerClient, a separate field from the one getRetrofitAppServer
     * returns and clearRetrofit resets.
     */
    public static Retrofit createRetrofitAppServer(String url) {
        if (retrofitAppServerClient == null) {
            a0_2 okHttpClient = OkHttpProvider.getOkHttpClient(false);

            retrofitAppServerClient = new Retrofit.Builder()
                    .baseUrl(url)
                    .b(a_2.f())
                    .a(g_2.d())
                    .g(okHttpClient)
                    .build();
        }
        return retrofitAppServerClient;
    }

    /**
     * The next createRetrofit call then builds a new client. The login-server client and
     * retrofitAppServerClient are kept.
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
