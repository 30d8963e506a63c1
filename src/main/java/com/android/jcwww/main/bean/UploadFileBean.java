/*
 * Model for an upload reply whose data is a list of stored files, each with an id, size, type,
 * names and URL; every class is Serializable.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;

import java.io.Serializable;
import java.util.List;

public class UploadFileBean extends BaseBean implements Serializable {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String fileId;

        public int filesize;

        public String filetype;

        public String nowname;
        public String originalFilename;
        public String url;

        // Two uploaded files are the same when their ids match
        @Override
        public boolean equals(Object o) {
            if (o instanceof DataBean) {
                DataBean dataBean = (DataBean) o;
                // Two beans with the same fileId are equal even when their url or names differ.
                return this.fileId.equals(dataBean.fileId);
            }
            // Any argument that is not a DataBean falls back to Object identity.
            return super.equals(o);
        }
    }
}
