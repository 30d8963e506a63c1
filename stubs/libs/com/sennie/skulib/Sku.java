// Stand-in for the skulib SKU selector (com.sennie.skulib): only the members this app calls.
package com.sennie.skulib;

import com.sennie.skulib.model.BaseSkuModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keys are spec value ids joined by ";" in ascending numeric order, e.g. "3;12" (one id alone
 * when the goods have one spec group).
 */
public class Sku {
    private static final String SEPARATOR = ";";

    /**
     * Returns the SKUs plus one entry for every partial combination of their spec value ids, so
     * that a single id such as "3" can be looked up as well. A partial entry sums the stock of
     * the SKUs containing it and takes the other values from the cheapest of them.
     */
    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> initData) {
        Map<String, BaseSkuModel> result = new HashMap<>();
        for (Map.Entry<String, BaseSkuModel> entry : initData.entrySet()) {
            String[] ids = entry.getKey().split(SEPARATOR);
            Arrays.sort(ids, (a, b) -> Long.compare(Long.parseLong(a), Long.parseLong(b)));
            BaseSkuModel sku = entry.getValue();
            // Every non-empty subset of the ids, kept in ascending order.
            for (int mask = 1; mask < (1 << ids.length); mask++) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < ids.length; i++) {
                    if ((mask & (1 << i)) != 0) {
                        key.append(key.length() > 0 ? SEPARATOR : "").append(ids[i]);
                    }
                }
                BaseSkuModel old = result.get(key.toString());
                if (old == null) {
                    result.put(key.toString(), new BaseSkuModel(sku.image, sku.productId, sku.price, sku.count,
                            sku.marketRate, sku.lowNum, sku.ind));
                } else if (sku.price < old.price) {
                    result.put(key.toString(), new BaseSkuModel(sku.image, sku.productId, sku.price,
                            old.count + sku.count, sku.marketRate, sku.lowNum, sku.ind));
                } else {
                    old.count += sku.count;
                }
            }
        }
        return result;
    }
}
