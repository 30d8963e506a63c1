/*
 * Wraps a failure from a network call into one exception carrying a numeric code and a user-facing
 * message. handleException first walks the cause chain, then classifies the chosen throwable by
 * type in a fixed order, with the first matching branch deciding the code and message. HTTP errors
 * keep their status code as the code, while other failures get one of the ERROR constants.
 * Anything unmatched becomes UNKNOWN with an empty message.
 */
package com.android.jcwww.http;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 错误读取统一处理类
 */

public class ApiException extends Exception {
    /**
     * HTTP status codes compared against HttpException.code() in handleException.
     */
    private static final int BAD_GATEWAY = 502;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int REQUEST_TIMEOUT = 408;
    /**
     * Either the HTTP status of an HttpException or one of the ERROR constants, fixed at
     * construction.
     */
    private final int code;
    /**
     * Starts as the wrapped throwable's own message and is replaced in most branches of
     * handleException; getMessage returns this field rather than the superclass message.
     */
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static ApiException handleException(Throwable e) {
        Throwable throwable = e;
        // 取最内层异常的直接包装者
        while (e.getCause() != null) {
            Throwable cause = e.getCause();
            throwable = e;
            e = cause;
        }
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // The stored code is the raw HTTP status, for example 502, not an ERROR constant.
            ApiException ex = new ApiException(throwable, httpException.code());
            switch (httpException.code()) {
                // 401 and 403 keep the HttpException's own message; every other status, listed or
                // not, gets the generic network text.
                case UNAUTHORIZED:
                case FORBIDDEN:
                    break;
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.message = "网络异常";
                    break;
            }
            return ex;
        } else if (throwable instanceof SocketTimeoutException) {// 均视为网络错误
            // These four connection failures all share code 1001 and differ only in the message
            // shown.
            ApiException ex = new ApiException(throwable, ERROR.TIMEOUT_ERROR);
            ex.message = "网络连接超时，请检查您的网络状态，稍后重试！";
            return ex;
        } else if (throwable instanceof ConnectException) {// 均视为网络错误
            ApiException ex = new ApiException(throwable, ERROR.TIMEOUT_ERROR);
            ex.message = "网络连接异常，请检查您的网络状态，稍后重试！";
            return ex;
        } else if (throwable instanceof ConnectTimeoutException) {// 均视为网络错误
            ApiException ex = new ApiException(throwable, ERROR.TIMEOUT_ERROR);
            ex.message = "网络连接超时，请检查您的网络状态，稍后重试！";
            return ex;
        } else if (throwable instanceof UnknownHostException) {// 均视为网络错误
            ApiException ex = new ApiException(throwable, ERROR.TIMEOUT_ERROR);
            ex.message = "网络连接异常，请检查您的网络状态，稍后重试！";
            return ex;
        } else if (throwable instanceof NullPointerException) {
            ApiException ex = new ApiException(throwable, ERROR.NULL_POINTER_EXCEPTION);
            ex.message = "空指针异常";
            return ex;
        } else if (throwable instanceof SSLHandshakeException) {
            ApiException ex = new ApiException(throwable, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else if (throwable instanceof ClassCastException) {
            ApiException ex = new ApiException(throwable, ERROR.CAST_ERROR);
            ex.message = "类型转换错误";
            return ex;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof JsonSerializer
                || throwable instanceof NotSerializableException
                || throwable instanceof ParseException) {// 均视为解析错误
            // Parse failures of any of these kinds map to code 1005.
            ApiException ex = new ApiException(throwable, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if (throwable instanceof IllegalStateException) {
            // State and argument errors keep the original message, so the specific reason reaches
            // the caller.
            ApiException ex = new ApiException(throwable, ERROR.ILLEGAL_STATE_ERROR);
            ex.message = throwable.getMessage();
            return ex;
        } else if (throwable instanceof IllegalArgumentException) {
            ApiException ex = new ApiException(throwable, ERROR.ILLEGAL_ARGU_ERROR);
            ex.message = throwable.getMessage();
            return ex;
        } else {
            // Unmatched types, for example an IOException not listed above, get code 1000 and an
            // empty message.
            ApiException ex = new ApiException(throwable, ERROR.UNKNOWN);
            ex.message = "";
            return ex;
        }
    }

    /**
     * 约定异常
     */
    public static class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1005;
        /**
         * 网络错误
         */
        public static final int TIMEOUT_ERROR = 1001;
        /**
         * 空指针异常
         */
        public static final int NULL_POINTER_EXCEPTION = 1002;
        /**
         * 证书验证失败
         */
        public static final int SSL_ERROR = 1003;
        /**
         * 类转换错误
         */
        public static final int CAST_ERROR = 1004;
        /**
         * 内部异常
         */
        public static final int ILLEGAL_STATE_ERROR = 1006;
        /**
         * 参数异常
         */
        public static final int ILLEGAL_ARGU_ERROR = 1007;
    }
}
