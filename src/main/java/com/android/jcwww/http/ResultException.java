package com.android.jcwww.http;

/**
 * A business error reported by the server's envelope; the message is the server's msg.
 */
public class ResultException extends RuntimeException {
    /**
     * Unchecked, so converters and stream operators can throw it without declaring it.
     */
    public ResultException(int code, String msg) {
        super(msg);
    }
}
