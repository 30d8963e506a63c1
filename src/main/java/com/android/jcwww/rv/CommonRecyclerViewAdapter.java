package com.android.jcwww.rv;

import android.content.Context;

import java.util.List;

/**
 * Single-layout adapter: every row is inflated from layoutId and filled by convert.
 */
public abstract class CommonRecyclerViewAdapter<T> extends MultiItemTypeAdapter<T> {
    private int mLayoutId;

    public CommonRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    /**
     * viewType is ignored, so all rows share one layout.
     */
    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }
}
