/*
 * Base adapter: subclasses give the layout for a view type and fill each row in convert, while
 * this class creates holders, binds each position to the element at that index and routes taps and
 * long presses to a single listener. The list is held by reference, not copied, so the caller
 * changes it and then notifies the adapter. A null list shows zero rows.
 */
package com.android.jcwww.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.jcwww.rv.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list that the caller owns; rows are filled by convert and a tap on a
 * row goes to the OnItemClickListener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Layout of the rows of one view type.
     */
    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, getLayoutId(viewType));
        // Listeners are set once per holder and read the position at tap time, because a recycled
        // holder is later bound to other rows; getAdapterPosition returns -1 while an update is
        // still pending.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // Returns false when no listener is set, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No null check here: getItemCount returns 0 for a null list, so RecyclerView never asks
        // to bind.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
