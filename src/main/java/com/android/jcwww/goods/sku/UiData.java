package com.android.jcwww.goods.sku;

import android.support.design.widget.BottomSheetDialog;

import com.sennie.skulib.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State of the spec sheet: one adapter per spec group, the chosen values in group order, the SKU
 * map from Sku.skuCollection and the sheet itself.
 */
public class UiData {
    /**
     * Holds one adapter per group, in group order.
     */
    private List<SkuAdapter> adapters = new ArrayList<>();
    /**
     * Cleared and refilled in place by ItemClickListener, so a held reference stays current.
     */
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> selectedEntities = new ArrayList<>();
    /**
     * Null until setResult is called, and it must be set before any value is tapped.
     */
    private Map<String, BaseSkuModel> result;
    private BottomSheetDialog bottomSheetDialog;

    public List<SkuAdapter> getAdapters() {
        return adapters;
    }

    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getSelectedEntities() {
        return selectedEntities;
    }

    public Map<String, BaseSkuModel> getResult() {
        return result;
    }

    public void setResult(Map<String, BaseSkuModel> result) {
        this.result = result;
    }

    public BottomSheetDialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }

    public void setBottomSheetDialog(BottomSheetDialog bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }
}
