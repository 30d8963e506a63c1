/*
 * Builds the region list of the city picker: each row shows a region name and, for each of its
 * provinces, a title and a grid of city names. Province views are rebuilt in full on every bind. A
 * tap on a grid cell posts that city as a SiteEvent on the default EventBus, then finishes the
 * hosting Activity.
 */
package com.android.jcwww.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.city.bean.CityBean;
import com.android.jcwww.event.SiteEvent;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.widget.CommonGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Full city list of CityActivity: one row per region holding its provinces, each with a grid of
 * its cities. Picking a city posts it as a SiteEvent and closes the screen.
 */
public class CityAdapter extends CommonRecyclerViewAdapter<CityBean.DataBean.RegionCitysBean> {

    public CityAdapter(Context context, int layoutId, List<CityBean.DataBean.RegionCitysBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Replaces the held rows with the given list's items and redraws every row.
     */
    public void refreshData(List<CityBean.DataBean.RegionCitysBean> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, CityBean.DataBean.RegionCitysBean bean, int position) {
        holder.setText(R.id.tv, bean.region);
        LinearLayout ll = holder.getView(R.id.ll);
        // RecyclerView reuses holders, so the province views left from the region bound before are
        // dropped first; without this they would pile up on each bind.
        ll.removeAllViews();
        for (CityBean.DataBean.RegionCitysBean.ProvincesBean province : bean.provinces) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_province, ll, false);
            ((TextView) view.findViewById(R.id.tv)).setText(province.province);
            // Names are built in the same order as cities, so one grid position indexes both:
            // tapping the third cell posts cities.get(2).
            final List<CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean> cities = province.cities;
            List<String> names = new ArrayList<>();
            for (CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean city : cities) {
                names.add(city.city);
            }
            CommonGridView gv = view.findViewById(R.id.gv);
            gv.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_city_name, names));
            // The cast to Activity below requires mContext to be an Activity.
            gv.setOnItemClickListener((parent, v, pos, id) -> {
                EventBus.getDefault().post(new SiteEvent(cities.get(pos)));
                ((Activity) mContext).finish();
            });
            ll.addView(view);
        }
    }
}
