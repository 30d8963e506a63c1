package com.android.jcwww.rx;

import com.android.jcwww.base.BaseView;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io thread and delivers it on the main thread, optionally with the view's
 * loading indicator shown for its duration.
 */
public class RxTransformer {

    public static <T> ObservableTransformer<T, T> transform() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> transform(BaseView view) {
        return transform();
    }

    public static <T> ObservableTransformer<T, T> transformWithLoading(final BaseView view) {
        // The first subscribeOn decides where the request runs (io); the later mainThread one
        // makes showLoading run on the main thread. doFinally hides the loading on completion,
        // error or dispose.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> view.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(view::hideLoading);
    }
}
