package com.android.jcwww.base;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;

/**
 * Models reach the server through the shared ApiService.
 */
public interface BaseModel {
    /**
     * Interface fields are static, so every model shares one ApiService.
     */
    ApiService mApiService = ApiEngine.getInstance().getApiService();
}
