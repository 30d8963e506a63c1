/*
 * Model for the home screen payload: data holds three lists, of advertisement images, brands and
 * goods categories. Each entry is a plain set of public fields filled by name from JSON.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class HomeBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public List<AdListBean> adList;
        public List<BrandListBean> brandList;
        public List<GoodsCatListBean> goodsCatList;

        public static class AdListBean {

            public int adId;
            public int id;
            public String imageHref;
            public String imageLoad;
            public String imageName;
            public int imageOrder;
        }

        public static class BrandListBean {

            public int brandId;
            /**
             * brief, keywords, sort and url are typed Object, so any JSON kind, or null, is
             * accepted for them.
             */
            public Object brief;
            public int disabled;
            public Object keywords;
            public String logo;
            public String name;
            public Object sort;
            public Object url;
        }

        public static class GoodsCatListBean {
            public int level;


            public int catId;
            public String name;
            public int parentId;
            public int catOrder;
            public int disable;
            public double taxRate;
            public String image;
            /**
             * lv1 to lv4 are doubles read as given; nothing here relates them to level or taxRate.
             */
            public double lv1;
            public double lv2;
            public double lv3;
            public double lv4;
        }
    }
}
