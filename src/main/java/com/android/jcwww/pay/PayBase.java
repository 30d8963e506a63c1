package com.android.jcwww.pay;

/**
 * A payment channel that reports its result to one listener.
 */
public class PayBase {
    protected OnPayResultListener listener;

    /**
     * Only one listener: setting another replaces it, and null silences the results.
     */
    public void setOnPayResultListener(OnPayResultListener listener) {
        this.listener = listener;
    }

    public interface OnPayResultListener {
        void onPayOk();

        void onPayFail(String msg);
    }
}
