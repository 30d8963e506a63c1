/*
 * Holds the city tree returned by CityModel.getAddresses: data lists regions, each region lists
 * provinces, and each province lists cities. CityActivity flattens the cities into one list that
 * it uses for search and for location matching.
 */
package com.android.jcwww.city.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class CityBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * historyCitys is typed Object, so its contents stay untyped and must be cast before use.
         */
        public Object historyCitys;
        public List<RegionCitysBean> regionCitys;

        public static class RegionCitysBean {

            public String regionId;
            public String region;
            public List<ProvincesBean> provinces;

            public static class ProvincesBean {

                public String provinceId;
                public String province;
                public List<CitiesBean> cities;

                public static class CitiesBean {

                    public String cityId;
                    public String city;
                    /**
                     * siteId is the only numeric field in the entry, and it travels with the entry
                     * inside SiteEvent.
                     */
                    public int siteId;
                }
            }
        }
    }
}
