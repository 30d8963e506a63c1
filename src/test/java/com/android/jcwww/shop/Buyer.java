package com.android.jcwww.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jcwww.AppDriver;
import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.server.Addresses;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.Shopping;
import com.android.jcwww.utils.SpUtils;

/** A logged-in member with a Xiamen address, and cart rows put in as the goods screen's add-to-cart does. */
final class Buyer {
    final Member member;
    final String token;

    Buyer(String phone) {
        member = AppDriver.login(phone);
        token = SpUtils.getString("token", "");
        // Stores site 5, the same site passed in every request below.
        SpUtils.put("siteId", 5);
    }

    Buyer withAddress() {
        Addresses.add(AppDriver.server, member, "张三", member.mobile, 350000, "福建省", 350200, "厦门市",
                350203, "思明区", "软件园二期1号", true);
        return this;
    }

    /** addCartGoods as GoodsDetailActivity sends it; returns the cartId. */
    String add(int productId, int count, String type) {
        // Returns the cartId that the order flow later refers to.
        return ApiEngine.getInstance().getApiService().addCartGoods(token, productId, count, type, 5)
                .blockingFirst().data.cartId;
    }

    /** A buy-now order of one SKU, created as OrderSureActivity creates it; returns its orderSn. */
    String order(int productId, int count) {
        // Type "1" marks a buy-now row, which is then ordered at the same count.
        return ApiEngine.getInstance().getApiService().orderCreate(token, add(productId, count, "1"), "" + count,
                "0", "", "", "", 0, 0, "", "", "", "", "", "", "0", 0, 5).blockingFirst().data.orderSn;
    }

    /** Pays the order from the balance, as the cashier's pay password sheet does. */
    String paid(String orderSn) {
        member.payPassword = "135790";
        // Adds the order amount to any balance already there, so the balance always covers the
        // order.
        member.advance += Shopping.order(orderSn).orderAmount;
        ApiEngine.getInstance().getApiService().orderPay(token, orderSn, 3, "135790", "-1", 1, 5).blockingFirst();
        return orderSn;
    }

    /** The row views of a list once it shows n of them. */
    static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        AppDriver.waitFor(() -> {
            // RecyclerView creates row views only while it is laid out, so each poll measures and
            // lays it out at a fixed size.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            // 4000 px tall leaves room for every row these tests expect.
            rv.layout(0, 0, 1080, 4000);
            return rv.getChildCount() == n;
        });
        return rv;
    }
}
