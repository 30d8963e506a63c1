/*
 * Holds the API service and the stored token and site id, all read once when an instance is built.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.utils.SpUtils;

public class BaseModels {
    public ApiService mApiService = ApiEngine.getInstance().getApiService();
    public String token = (String) SpUtils.get("token", "");
    public int siteId = (int) SpUtils.get("siteId", 5);
}
