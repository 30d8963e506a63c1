/*
 * Model for an app version check: data holds status, type, the latest version code and name, the
 * update text and the update URL.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;
import com.google.gson.annotations.SerializedName;

public class VersionBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * The JSON key status is read into statusX.
         */
        @SerializedName("status")
        public int statusX;

        public String createdTime;
        public String updateUrl;
        public String updateContext;
        public int type;
        public int lastVersion;
        public String lastVersionName;
    }
}
