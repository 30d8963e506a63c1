/*
 * RecyclerView adapter for the values of one spec group. Each item is a TextView whose text,
 * selected and enabled state and colours come from the value's status. A tap goes to the shared
 * ItemClickListener, which updates statuses across all groups and redraws every group's adapter.
 */
package com.android.jcwww.goods.sku;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jcwww.R;

import java.util.List;

/**
 * The values of one spec group; orange when chosen, grey text when not available.
 */
public class SkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list it is given, not a copy, so status changes made elsewhere show on the next
     * redraw.
     */
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities;
    private ItemClickListener onClickListener;

    public SkuAdapter(List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities) {
        this.attributeMembersEntities = attributeMembersEntities;
    }

    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getAttributeMembersEntities() {
        return attributeMembersEntities;
    }

    public void setOnClickListener(ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the item
        // layout's root must be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sku, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductModel.AttributesEntity.AttributeMembersEntity entity = attributeMembersEntities.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(entity.getName());
        tv.setSelected(entity.getStatus() == 1);
        // A disabled view does not run its click listener on a tap, so unavailable values get no
        // clicks.
        tv.setEnabled(entity.getStatus() != 2);
        tv.setBackgroundColor(Color.parseColor(entity.getStatus() == 1 ? "#FF6600" : "#F2F2F2"));
        tv.setTextColor(Color.parseColor(entity.getStatus() == 1 ? "#FFFFFF"
                : entity.getStatus() == 2 ? "#999999" : "#333333"));
        // Set on each bind so the lambda captures the entity now at this position; with no
        // listener set, taps do nothing.
        tv.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onItemClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attributeMembersEntities.size();
    }
}
