/*
 * Runs one asynchronous GET per request call on a client shared by all instances and hands the
 * outcome to the listener on the main thread, so the listener may touch views. A network error
 * yields ApiException's message for it, a non-2xx status yields "网络异常", and a 2xx status yields
 * the body as a string.
 */
package com.android.jcwww.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain GET by URL; the body or the error reaches the listener on the main thread.
 */
public class OkHttpEngine {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnListener listener;

    public OkHttpEngine(OnListener listener) {
        this.listener = listener;
    }

    public void request(String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs on an OkHttp thread, so the message is built here and only the
                // listener call is posted.
                final String msg = ApiException.handleException(e).getMessage();
                handler.post(() -> listener.onFail(msg));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // A failure while reading the body is routed to onFailure, so it is reported
                    // the same way as a network error.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // The body is read before the status is checked; for a non-2xx reply it is thrown
                // away.
                if (response.isSuccessful()) {
                    handler.post(() -> listener.onSuccess(body));
                } else {
                    handler.post(() -> listener.onFail("网络异常"));
                }
            }
        });
    }

    public interface OnListener {
        void onSuccess(String result);

        void onFail(String msg);
    }
}
