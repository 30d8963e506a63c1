package com.android.jcwww.drp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jcwww.AppDriver;
import com.android.jcwww.server.Distribution;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.ShopServer;

/** Back-office set-up shared by the distribution tests: members, fans and their orders. */
final class Drp {
    /**
     * The same server the app talks to through AppDriver, so what is set up here is what the
     * screens load.
     */
    static final ShopServer server = AppDriver.server;

    private Drp() {
    }

    /** A new member at a level, logged in on the device. */
    static Member login(String phone, String lvId) {
        Member m = AppDriver.login(phone);
        Distribution.setLevel(server, m, lvId);
        return m;
    }

    /** A new member at a level, a fan of parent when one is given. */
    static Member member(String phone, String lvId, Member parent) {
        Member m = server.addMember(phone, "123456");
        Distribution.setLevel(server, m, lvId);
        // With a null parent the member belongs to no one.
        if (parent != null)
            Distribution.setParent(server, m, parent);
        return m;
    }

    /** A goods order of the fan, paid, and received when asked, as the shop's order flow reports it. */
    static void order(Member fan, String orderSn, double amount, boolean received) {
        // The order is paid first, because receiving it refers to it by its number.
        Distribution.orderPaid(server, fan, orderSn, amount);
        if (received)
            Distribution.orderReceived(server, orderSn);
    }

    /** Lays a list out as a screen would draw it, so its rows show the adapter's current data. */
    static RecyclerView layout(RecyclerView rv) {
        // Lets pending replies reach the adapter before the list is laid out.
        AppDriver.idle(100);
        // The list is 1080 wide and at most 1920 high. Rows beyond that height get no view holder,
        // and findViewHolderForAdapterPosition gives null for them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }
}
