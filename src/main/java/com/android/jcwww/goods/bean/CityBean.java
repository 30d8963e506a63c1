/*
 * Three-level address tree under data: each level has an id, a parentId and a name, and nests the
 * next level in a list named addressList.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class CityBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public List<AddressListBeanXX> addressList;

        public static class AddressListBeanXX {

            public String addressId;
            public String parentId;
            public String addressName;
            public List<AddressListBeanX> addressList;

            /**
             * toString returns only addressName at all three levels, so converting an entry to a
             * string shows its name alone.
             */
            @Override
            public String toString() {
                return addressName;
            }

            public static class AddressListBeanX {

                public String addressId;
                public String parentId;
                public String addressName;
                public List<AddressListBean> addressList;

                @Override
                public String toString() {
                    return addressName;
                }

                public static class AddressListBean {

                    public String addressId;
                    public String parentId;
                    public String addressName;
                    /**
                     * The innermost addressList is a wildcard list, so this level carries no typed
                     * children.
                     */
                    public List<?> addressList;

                    @Override
                    public String toString() {
                        return addressName;
                    }
                }
            }
        }
    }
}
