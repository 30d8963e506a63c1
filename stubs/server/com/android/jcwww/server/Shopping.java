// Stand-in for the shop's server: cart, addresses, checkout, goods orders, payment and after-sales.
package com.android.jcwww.server;

class Shopping {
    static void install(ShopServer s) {
    }

    /** Puts a cart row for the member (a bulk row when bulkPurchaseId is set, at unitPrice); returns its cartId. */
    static String addCartRow(ShopServer s, Member m, int productId, int buyCount, Double unitPrice, String bulkPurchaseId) {
        throw new UnsupportedOperationException();
    }
}
