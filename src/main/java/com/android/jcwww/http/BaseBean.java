/*
 * Flat reply holder with two message fields and three status codes.
 */
package com.android.jcwww.http;

/**
 * 常规接口的返回值
 */
public class BaseBean {
    public String msg;
    public String retmsg;
    public int retcode;
    public int code;
    public int status;
}
