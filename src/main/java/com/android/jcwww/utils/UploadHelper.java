/*
 * Uploads local files as one multipart form request through a single shared OkHttpClient and
 * reports the outcome on the main thread. A caller sets a listener and then calls mulpost, which
 * takes that listener and clears the field, so each upload reports to the listener set just before
 * it. Content Uris are first copied into the cache dir by uriToFile so they can be sent as files.
 * Errors while building the request, network errors, unparseable replies and non-200 statuses all
 * end in onFail.
 */
package com.android.jcwww.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.android.jcwww.base.App;
import com.android.jcwww.http.ApiException;
import com.android.jcwww.main.bean.UploadFileBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart file upload (a "file" part per file plus the "token" text part); the parsed
 * UploadFileBean or the error reaches the listener on the main thread.
 */
public class UploadHelper {
    private static UploadHelper instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnListener listener;

    public static synchronized UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * A file Uri gives its file; other content is copied into the cache dir. Null when it can't be
     * read.
     */
    public File uriToFile(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = App.getContext().getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        // A png picture, for example, becomes upload_<current millis>.png; an unknown MIME type
        // falls back to the .jpg extension.
        File file = new File(App.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        // Copies in 8 KB chunks; any IO or runtime error during the open or the copy returns null.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public void mulpost(String url, String token, List<File> files) {
        // the result goes to the listener set for this upload; the shared helper keeps no screen
        final OnListener listener = this.listener;
        // Cleared here, so a second mulpost needs a new setListener; the callbacks below use the
        // local copy.
        this.listener = null;
        Request request;
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token);
            for (File file : files) {
                // Every file goes under the same part name "file"; the file body is read when the
                // request is written, not here.
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (RuntimeException e) {
            // Reached, for example, when url is not a valid http or https URL; the listener still
            // hears about it on the main thread.
            fail(listener, ApiException.handleException(e).getMessage());
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run there
        // and hand results over through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, ApiException.handleException(e).getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                UploadFileBean bean;
                try {
                    // string() reads the whole body; a non-JSON reply or a read error goes to
                    // onFail.
                    bean = new Gson().fromJson(response.body().string(), UploadFileBean.class);
                } catch (Exception e) {
                    fail(listener, ApiException.handleException(e).getMessage());
                    return;
                }
                // Either field at 200 counts as success, e.g. {"status":200} or {"code":200}; the
                // HTTP status of the response is not checked.
                if (bean != null && (bean.status == 200 || bean.code == 200)) {
                    handler.post(() -> listener.onSuccess(bean));
                } else {
                    // A reply without a msg gets the fixed failure text.
                    fail(listener, bean == null || bean.msg == null ? "上传失败" : bean.msg);
                }
            }
        });
    }

    private void fail(OnListener listener, String msg) {
        // Posting to the main looper keeps every listener call on the UI thread.
        handler.post(() -> listener.onFail(msg));
    }

    public interface OnListener {
        void onSuccess(UploadFileBean bean);

        void onFail(String msg);
    }
}
