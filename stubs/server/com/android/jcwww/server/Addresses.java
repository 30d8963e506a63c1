// Stand-in for the shop's server: members' delivery addresses.
package com.android.jcwww.server;

class Addresses {
    /** One delivery address of a member. */
    static class Address {
        int addrId;
        long memberId;
        String name;
        String mobile;
        int provinceId;
        int cityId;
        int regionId;
        String province;
        String city;
        String region;
        String addr;
        boolean def;
    }

    static void install(ShopServer s) {
    }

    /** The member's address with this id, or the default address when addrId is 0; null when none. */
    static Address find(ShopServer s, Member m, int addrId) {
        return null;
    }
}
