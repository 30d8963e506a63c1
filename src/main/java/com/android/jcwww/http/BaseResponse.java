/*
 * Generic reply wrapper carrying a typed data payload beside the status codes.
 */
package com.android.jcwww.http;

public class BaseResponse<T> {

    public int code;
    /**
     * Starts at -1, so a reply mapped without retcode still differs from 0.
     */
    public int retcode = -1;
    public String msg;
    public String retmsg;
    public T data;
    public int status;
}
