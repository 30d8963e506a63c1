// Stand-in for the shop's server: member dashboard, levels, fans, commission, balance, withdrawals and sharing.
package com.android.jcwww.server;

class Distribution {
    static void install(ShopServer s) {
    }

    /** A goods order of the buyer was paid: commission for the buyer's parent, pending until receipt. */
    static void orderPaid(ShopServer s, Member buyer, String orderSn, double amount) {
    }

    /** The buyer confirmed receipt: the order's pending commission is credited. */
    static void orderReceived(ShopServer s, String orderSn) {
    }

    /** The order was refunded: its pending commission is cancelled. */
    static void orderRefunded(ShopServer s, String orderSn) {
    }

    /** A balance ledger entry: type 1 income, 2 expense. */
    static void ledger(ShopServer s, Member m, int type, String typeName, double money, String orderSn) {
    }
}
