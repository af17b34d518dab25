/*
 * Creates and caches one Retrofit GankDataService per base URL string; each has its own
 * OkHttpClient with ChangeUrlInterceptor, Gson conversion and RxJava2 call adaptation.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import com.tencent.qcloud.tuikit.timcommon.network.service.GankDataService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the app's server, one per base URL. The service's base is the
 * host root of the given URL, so the relative "yx/..." paths and the absolute "/yx/..." path
 * resolve alike; ChangeUrlInterceptor then adds the token and swaps scheme, host and port.
 */
public class ApiClient {

    private static final Map<String, GankDataService> services = new HashMap<>();

    /**
     * synchronized guards the check-then-put on the shared HashMap, so concurrent first calls with
     * one URL build only one service.
     */
    public static synchronized GankDataService getGankDataService(String baseUrl) {
        GankDataService service = services.get(baseUrl);
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ChangeUrlInterceptor())
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(HttpUrl.parse(baseUrl).resolve("/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(GankDataService.class);
            services.put(baseUrl, service);
        }
        return service;
    }
}
