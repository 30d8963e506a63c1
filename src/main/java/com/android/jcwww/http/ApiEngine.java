/*
 * Lazily creates one process-wide Retrofit client and exposes its ApiService. Every call goes
 * through OkHttp with NetworkInterceptor and returns RxJava2 types. Each response body is parsed
 * by SignGsonResponseBodyConverter with a Gson adapter for the declared result type.
 */
package com.android.jcwww.http;

import com.android.jcwww.http.conver.SignGsonResponseBodyConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the one Retrofit ApiService on BASE_URL; every response goes through
 * SignGsonResponseBodyConverter.
 */
public class ApiEngine {
    /**
     * volatile makes the double-checked lock in getInstance see a fully built engine.
     */
    private static volatile ApiEngine apiEngine;
    private final ApiService apiService;

    private ApiEngine() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkInterceptor())
                .build();
        final Gson gson = new Gson();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.BASE_URL)
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    // One factory serves every type: TypeToken.get(type) turns the declared type
                    // into a Gson adapter, so a call declared to return Observable<X> has its body
                    // parsed with X's adapter.
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return new SignGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiEngine getInstance() {
        if (apiEngine == null) {
            synchronized (ApiEngine.class) {
                // This second check, inside the lock, stops two threads that both passed the first
                // check from each building an engine.
                if (apiEngine == null) {
                    apiEngine = new ApiEngine();
                }
            }
        }
        return apiEngine;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
