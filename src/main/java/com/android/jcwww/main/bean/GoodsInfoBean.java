/*
 * Plain holder for one product's display data: name, image, price, market rate, and brand and
 * category ids.
 */
package com.android.jcwww.main.bean;

public class GoodsInfoBean {

    public String name;
    public String image;
    public double marketRate;
    public String brandName;
    public double price;
    public int goodsId;

    public int brandId;
    public int catId;
}
