// Stand-in for the shop's server: home page, sites, regions, categories, search, goods details and favourites.
package com.android.jcwww.server;

class Catalog {
    static void install(ShopServer s) {
    }
}
