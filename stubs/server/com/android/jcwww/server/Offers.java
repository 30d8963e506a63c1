// Stand-in for the shop's server: bulk-purchase enquiries, quotes and their records, and uploaded files.
package com.android.jcwww.server;

class Offers {
    static void install(ShopServer s) {
    }

    /** An order was created from the quote of this enquiry. */
    static void orderCreated(ShopServer s, String bulkPurchaseId, String orderSn) {
    }

    /** The order of this enquiry was paid. */
    static void orderPaid(ShopServer s, String bulkPurchaseId) {
    }

    /** The order of this enquiry was cancelled. */
    static void orderCancelled(ShopServer s, String bulkPurchaseId) {
    }
}
