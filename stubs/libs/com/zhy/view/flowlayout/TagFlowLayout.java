// Stand-in for the FlowLayout library (com.zhy.view.flowlayout): only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout showing one tag per adapter item. A tap goes to the OnTagClickListener first; when
 * no listener handles it (returns true), the tap toggles the tag's selection.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mAdapter;
    private OnTagClickListener mListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        mAdapter.mLayout = this;
        reload();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mAdapter.mSelected);
    }

    void reload() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View tag = tagView(mAdapter, i);
            tag.setSelected(mAdapter.mSelected.contains(i));
            tag.setOnClickListener(v -> {
                if (mListener != null && mListener.onTagClick(tag, position, this)) {
                    return;
                }
                // Any number of tags can be selected here, while the library limits the selection
                // through its max_select attribute.
                if (!mAdapter.mSelected.remove(position)) {
                    mAdapter.mSelected.add(position);
                }
                tag.setSelected(mAdapter.mSelected.contains(position));
            });
            addView(tag);
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
