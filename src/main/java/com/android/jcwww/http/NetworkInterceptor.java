/*
 * OkHttp interceptor that checks connectivity through NetUtil before each call and, when offline,
 * makes the request answer from the HTTP cache; the response from the chain is returned as
 * received.
 */
package com.android.jcwww.http;

import com.android.jcwww.base.App;
import com.android.jcwww.utils.NetUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Without a connection, answer from the cache only
        if (!NetUtil.isConnected(App.getContext())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        // With FORCE_CACHE and no cached entry, OkHttp returns a 504 response instead of going to
        // the network.
        Response originalResponse = chain.proceed(request);

        if (NetUtil.isConnected(App.getContext())) {
            originalResponse.newBuilder()
                    .build();
        } else {
            originalResponse.newBuilder()
                    .build();
        }
        return originalResponse;
    }

}
