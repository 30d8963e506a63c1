/*
 * Converts an OkHttp response body to an object with Gson, by Class or by generic Type, through
 * one lazily created shared instance.
 */
package com.android.jcwww.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class JSONTOBean {
    public  <T>  T  JSONTOBean(ResponseBody body, Class<T> tClass){
        T  t = null;
        try {
            // bytes() consumes the whole body, so each body converts once. An IOException yields
            // null, while Gson parse errors are unchecked and propagate.
            String  s = new String(body.bytes(),"UTF-8");
            Gson gson = new Gson();
              t= gson.fromJson(s, tClass);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }
    /**
     * Use this overload for generic targets such as List<GoodsInfoBean>, which a Class cannot
     * express.
     */
    public  <T>  T  JSONTOBean(ResponseBody body, Type type){
        T  t = null;
        try {
            String  s = new String(body.bytes(),"UTF-8");
            Gson gson = new Gson();
            t= gson.fromJson(s, type);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }





    private static JSONTOBean instance =null;
    public static JSONTOBean getInstance(){
        if(instance==null){
            instance = new JSONTOBean();
        }
        return instance;
    }
}
