// Stand-in for the shop's server: supplier (company) applications, activation and renewal fees.
package com.android.jcwww.server;

class Supplier {
    static void install(ShopServer s) {
    }
}
