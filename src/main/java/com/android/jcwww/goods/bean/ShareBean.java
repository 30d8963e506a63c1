/*
 * Share response: BaseBean status plus data holding an image URL and QR code content.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

public class ShareBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String imageUrl;
        public String qrCodeContent;
    }
}
