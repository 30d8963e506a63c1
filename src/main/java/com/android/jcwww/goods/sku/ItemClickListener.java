package com.android.jcwww.goods.sku;

import com.sennie.skulib.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles a tap on a spec value of one group: chooses it (or, tapped again, drops it), marks the
 * values of every group that have no stock together with the other groups' choices as not
 * available, and reports the SKU of the current choice.
 */
public class ItemClickListener {
    private UiData mUiData;
    private SkuAdapter mAdapter;
    private OnClickListener mListener;

    public ItemClickListener(UiData uiData, SkuAdapter adapter) {
        mUiData = uiData;
        mAdapter = adapter;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Taps on unavailable values are ignored. A tap on the chosen value clears it.
     */
    public void onItemClick(ProductModel.AttributesEntity.AttributeMembersEntity entity) {
        if (entity.getStatus() == 2) {
            return;
        }
        if (entity.getStatus() == 1) {
            entity.setStatus(0);
        } else {
            // One value per group: only this group's current choice is cleared.
            for (ProductModel.AttributesEntity.AttributeMembersEntity e : mAdapter.getAttributeMembersEntities()) {
                if (e.getStatus() == 1) {
                    e.setStatus(0);
                }
            }
            entity.setStatus(1);
        }
        // Rebuilt in adapter order, so choices stay in group order.
        List<ProductModel.AttributesEntity.AttributeMembersEntity> selected = mUiData.getSelectedEntities();
        selected.clear();
        for (SkuAdapter adapter : mUiData.getAdapters()) {
            for (ProductModel.AttributesEntity.AttributeMembersEntity e : adapter.getAttributeMembersEntities()) {
                if (e.getStatus() == 1) {
                    selected.add(e);
                }
            }
        }
        for (SkuAdapter adapter : mUiData.getAdapters()) {
            for (ProductModel.AttributesEntity.AttributeMembersEntity e : adapter.getAttributeMembersEntities()) {
                if (e.getStatus() == 1) {
                    continue;
                }
                // This value with the choices of the other groups.
                List<ProductModel.AttributesEntity.AttributeMembersEntity> with = new ArrayList<>();
                for (ProductModel.AttributesEntity.AttributeMembersEntity s : selected) {
                    if (s.getAttributeGroupId() != e.getAttributeGroupId()) {
                        with.add(s);
                    }
                }
                with.add(e);
                // A value stays available only if the map holds this partial or full choice with
                // stock above zero. The result map must be set before the first tap.
                BaseSkuModel sku = mUiData.getResult().get(key(with));
                e.setStatus(sku == null || sku.count <= 0 ? 2 : 0);
            }
            adapter.notifyDataSetChanged();
        }
        // Nothing is reported when no value is chosen: there is no SKU for that.
        BaseSkuModel sku = mUiData.getResult().get(key(selected));
        // A partial choice that has its own map entry is reported too.
        if (sku != null && mListener != null) {
            mListener.onSkuItemListener(sku);
        }
    }

    /**
     * Key of a choice in the SKU map: the value ids in ascending order joined by ";".
     */
    private static String key(List<ProductModel.AttributesEntity.AttributeMembersEntity> entities) {
        // Ids sort numerically, so 12 and 3 give "3;12" whatever order the groups were chosen in.
        List<Integer> ids = new ArrayList<>();
        for (ProductModel.AttributesEntity.AttributeMembersEntity e : entities) {
            ids.add(e.getAttributeMemberId());
        }
        Collections.sort(ids);
        StringBuilder key = new StringBuilder();
        for (Integer id : ids) {
            key.append(key.length() > 0 ? ";" : "").append(id);
        }
        return key.toString();
    }

    public interface OnClickListener {
        void onSkuItemListener(BaseSkuModel data);
    }
}
