// Stand-in for the shop's server: its reference data, read from stubs/server/seed.json at start.
package com.android.jcwww.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class Seed {
    public int defaultSiteId;
    public List<Site> sites;
    /** Province -> city -> district, as anon/queryAddress's addressList. */
    public JsonArray regions;
    /** The city list as anon/getAddresses's data. */
    public JsonObject cities;
    /** Top categories, each with its children. */
    public List<Cat> cats;
    public List<Brand> brands;
    public List<Goods> goods;
    public List<Banner> banners;
    /** QR share materials as anon/getQrShareList's data. */
    public JsonArray qrShares;
    /** anon/getVer's data. */
    public JsonObject version;

    public static class Site {
        public int siteId;
        public String siteName;
        public String province;
        public String city;
    }

    public static class Cat {
        public int catId;
        public String name;
        public String image;
        public List<Cat> children;
    }

    public static class Brand {
        public int brandId;
        public String name;
    }

    public static class Goods {
        public int goodsId;
        public String name;
        public int catId;
        public int brandId;
        public String unit;
        public double mktprice;
        public String image;
        public List<String> gallery;
        public String intro;
        public List<Spec> specs;
        public List<Sku> skus;
    }

    public static class Spec {
        public int specId;
        public String specName;
        public List<SpecValue> values;
    }

    public static class SpecValue {
        public int specValId;
        public String specValue;
    }

    /** One SKU; image null means the goods' image. */
    public static class Sku {
        public int productId;
        public List<Integer> specValIds;
        public double price;
        public int stock;
        public int lowNum;
        public String image;
    }

    public static class Banner {
        public int adId;
        public int siteId;
        public String imageLoad;
        public String imageHref;
    }

    public Site site(int siteId) {
        for (Site s : sites)
            if (s.siteId == siteId)
                return s;
        return null;
    }
}
