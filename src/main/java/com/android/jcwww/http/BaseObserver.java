/*
 * Turns RxJava callbacks into onSuccess and onFailure for the API calls, and every emitted value
 * goes to onSuccess. A ResultException reaches onFailure and is then toasted. Any other error is
 * converted by ApiException.handleException and is only toasted through _onError, without calling
 * onFailure. Returning false from showErrorMsg silences both toasts.
 */
package com.android.jcwww.http;

import android.text.TextUtils;

import com.android.jcwww.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    public abstract void onFailure(String msg);

    public abstract void onSuccess(T o);

    public boolean showErrorMsg() {
        return true;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T o) {
        onSuccess(o);
    }

    @Override
    public void onError(Throwable e) {
        if(e instanceof ResultException){
            onFailure(e.getMessage());
            //服务端返回的业务错误，弹出toast
            if(showErrorMsg()) {
                ToastUtil.setToast(e.getMessage());
            }
        }else{
            // A subclass that must react to network errors has to override _onError.
            _onError(ApiException.handleException(e).getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    private void _onFailure(String msg) {
        if (!TextUtils.isEmpty(msg)) {

        }
    }

    private void _onSuccess(T o) {
    }


    public void _onError(String msg) {
        if (showErrorMsg()) {
            ToastUtil.setToast(msg);
        }
    }
}
