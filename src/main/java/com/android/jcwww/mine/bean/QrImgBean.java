package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * Image URLs of one share material with the member's QR code on them.
 */
public class QrImgBean extends BaseBean {

    /**
     * A plain list under data, unlike the beans that wrap an object; one URL per image of the
     * material.
     */
    public List<String> data;
}
