// Stand-in for the skulib SKU selector (com.sennie.skulib): only the members this app calls.
package com.sennie.skulib.model;

/**
 * One SKU (or, in the map Sku.skuCollection returns, a partial choice of spec values): image,
 * product id, price, stock count, market rate, minimum order quantity and index.
 */
public class BaseSkuModel {
    public String image;
    public int productId;
    public double price;
    public int count;
    public double marketRate;
    public int lowNum;
    public int ind;

    public BaseSkuModel(String image, int productId, double price, int count, double marketRate, int lowNum, int ind) {
        this.image = image;
        this.productId = productId;
        this.price = price;
        this.count = count;
        this.marketRate = marketRate;
        this.lowNum = lowNum;
        this.ind = ind;
    }
}
