/*
 * Single-method callback through which a result string is handed to whoever implements it.
 */
package com.android.jcwww.http;

public interface ReturnHttpResult {

    public void clickReturnHttpResult(String result);

}
