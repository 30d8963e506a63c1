/*
 * Wraps one city entry; CityActivity posts it on the default EventBus just before finishing.
 */
package com.android.jcwww.event;

import com.android.jcwww.city.bean.CityBean;

public class SiteEvent {
    public CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean bean;

    public SiteEvent(CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean bean) {
        this.bean = bean;
    }
}
