/*
 * Model for a two-level goods category tree: data holds the top-level categories, each with a list
 * of second-level categories.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class GoodsCatBean extends BaseBean {
    public DataBean data;
    public static class DataBean {

        public List<TopGoodsCatListBean> topGoodsCatList;
        public static class TopGoodsCatListBean {

            public int catId;
            public String image;
            public String name;
            public int parentId;

            public List<SecGoodsCatListBean> secGoodsCatList;
            public static class SecGoodsCatListBean {

                /**
                 * Typed Object, so any JSON value is accepted here, including null.
                 */
                public Object image;

                public int catId;
                public String name;
                public int parentId;

                /**
                 * Builds an entry from id and name alone; image stays null and parentId stays 0.
                 */
                public SecGoodsCatListBean(int catId, String name) {

                    this.catId = catId;
                    this.name = name;
                }

            }
        }
    }
}
