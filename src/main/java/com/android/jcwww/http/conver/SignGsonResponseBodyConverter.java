/*
 * Retrofit converter that reads the body as text, rejects it when empty and adapts a JSON array
 * directly. A JSON object is first checked against the BaseResponse envelope and only then adapted
 * with the Gson TypeAdapter. A failing envelope raises ResultException and may post a LoginEvent
 * on the default EventBus.
 */
package com.android.jcwww.http.conver;

import android.text.TextUtils;

import com.android.jcwww.event.LoginEvent;
import com.android.jcwww.http.BaseResponse;
import com.android.jcwww.http.ResultException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;

public class SignGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson mGson;
    private final TypeAdapter<T> adapter;
    private final static Charset UTF_8 = Charset.forName("UTF-8");

    public SignGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The text is needed twice: fromJson checks the envelope, then the adapter reads the same
        // text again as a stream.
        String response = value.string();
        Charset charset = UTF_8;
        MediaType mediaType = value.contentType();
        if (mediaType != null) {
            // The charset named by the content type is used when there is one, else UTF-8.
            charset = mediaType.charset(UTF_8);
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(bis, charset);
        JsonReader jsonReader = mGson.newJsonReader(reader);
        try {
            if (TextUtils.isEmpty(response)) {
                throw new ResultException(0, "数据格式错误");
            } else if (response.startsWith("[")) {
                return adapter.read(jsonReader);
            } else {
                BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                // Any one of status 200, code 200, retcode 0 or retcode 200 accepts the body;
                // status 500, code 500 and retcode 1 fail all four tests and throw.
                if (baseResponse.status != 200
                        && baseResponse.code != 200
                        && baseResponse.retcode != 0
                        && baseResponse.retcode != 200) {
                    if (baseResponse.status == 400 || baseResponse.code == 400) {
                        // LoginEvent is posted only for a 400 whose msg contains this literal; the
                        // exception below is thrown either way.
                        if (baseResponse.msg != null && baseResponse.msg.contains("请先登陆")) {
                            EventBus.getDefault().post(new LoginEvent());
                        }
                    }
                    // Carries code, not status, with msg or, when msg is null, retmsg.
                    throw new ResultException(baseResponse.code, baseResponse.msg != null ? baseResponse.msg : baseResponse.retmsg);
                } else {
                    return adapter.read(jsonReader);
                }
            }
        } finally {
            value.close();
        }
    }
}
