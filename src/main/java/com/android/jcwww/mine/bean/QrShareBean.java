package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Share materials, parsed straight from the raw reply.
 */
public class QrShareBean extends BaseBean {

    public List<DataBean> data;

    /**
     * Gson builds this class through its no-arg constructor, so the lists below start empty rather
     * than null when the reply leaves them out.
     */
    public static class DataBean {

        public String id;
        public String title;
        public String content;
        public boolean hasQr;
        /**
         * Whether the QR images are shown instead of the originals.
         */
        public boolean check;
        /**
         * Images on show; refilled in place when the QR toggle changes.
         */
        public List<String> imageList = new ArrayList<>();
        /**
         * Client-side copy of the original images, restored when the QR toggle is switched off.
         */
        public List<String> oldList = new ArrayList<>();
    }
}
