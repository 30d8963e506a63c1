/*
 * Feeds the home page's category grid from a list of goods categories, setting each item's name
 * and loading its image through GlideUtils. The grid may hand an item view back for reuse.
 * BaseViewHolder keeps each view's child lookups in a SparseArray stored as that view's tag, so
 * findViewById runs once per child per view.
 */
package com.android.jcwww.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.main.bean.HomeBean;
import com.android.jcwww.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Category grid of the home page: the image and name of each goods category.
 */
public class GVAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBean.DataBean.GoodsCatListBean> datas = new ArrayList<>();

    public GVAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the grid empty rather than failing.
     */
    public void refreshData(List<HomeBean.DataBean.GoodsCatListBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, since the items carry no other id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new view is inflated; a reused one keeps the tag cache from earlier calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_home, parent, false);
        }
        ImageView iv = BaseViewHolder.get(convertView, R.id.iv);
        TextView tv = BaseViewHolder.get(convertView, R.id.tv);
        HomeBean.DataBean.GoodsCatListBean bean = datas.get(position);
        tv.setText(bean.name);
        GlideUtils.LoadImage(context, bean.image, iv);
        return convertView;
    }

    /**
     * Caches the child views of an item view in a SparseArray kept as the view's tag.
     */
    public static class BaseViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View convertView, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                convertView.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = convertView.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
