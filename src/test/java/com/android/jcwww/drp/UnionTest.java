/*
 * Builds a level-4 member with several fans: a direct VIP fan who has a level-3 fan of its own, a
 * direct level-1 fan, and a level-1 fan of the VIP. There is a received 1000 order by the VIP and
 * a 500 order, not received, by the VIP's level-1 fan. The test then checks UnionActivity's
 * figures, its member list, its income tab and the invite poster it opens.
 */
package com.android.jcwww.drp;

import android.app.Activity;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.view.ShareActivity;
import com.android.jcwww.mine.view.UnionActivity;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.ShopServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The co-founder's members and commission, and the poster that invites VIP members. */
public class UnionTest extends AppTest {

    @Test
    public void unionDashboardAndInvitePoster() {
        Member me = Drp.login("13968000001", "4");
        me.nickname = "老李";
        Member vip = Drp.member("13968000002", "2", me);
        Drp.member("13968000003", "3", vip);
        Drp.member("13968000004", "1", me);
        Drp.order(vip, "UNION1", 1000, true);
        // This 500 order belongs to the VIP's fan and is not received, so it adds to neither the
        // shown commission nor the income tab.
        Drp.order(Drp.member("13968000005", "1", vip), "UNION2", 500, false);

        UnionActivity union = AppDriver.launch(UnionActivity.class);
        // 200.00 is 20% of the received 1000 order; waiting on it also waits for the screen to
        // load.
        AppDriver.waitFor(() -> "200.00".contentEquals(((TextView) union.findViewById(R.id.price)).getText()));
        // One VIP and one purchaser at level 3 are counted, even though the level-3 member is a
        // fan of the VIP.
        assertEquals("1", ((TextView) union.findViewById(R.id.vip_count)).getText().toString());
        assertEquals("1", ((TextView) union.findViewById(R.id.purchase_count)).getText().toString());
        // The list includes the VIP's own fans 13968000003 and 13968000005 as well as the direct
        // fans.
        List<String> members = AppDriver.texts(Drp.layout(union.findViewById(R.id.rv)));
        assertTrue(members.toString(), members.containsAll(Arrays.asList("13968000002", "销售额¥1000.00",
                "13968000003", "战略采购商", "13968000004", "13968000005")));

        // the income tab lists only my own commission: the 20% on my fan's order
        union.findViewById(R.id.income).performClick();
        List<String> income = AppDriver.texts(Drp.layout(union.findViewById(R.id.rv)));
        assertTrue(income.toString(), income.containsAll(Arrays.asList("13968000002(VIP会员)",
                "订单金额: ¥ 1000.00", "已到账", "UNION1", "+200.00")));
        assertFalse(income.contains("UNION2"));

        union.findViewById(R.id.submit).performClick();
        Activity share = AppDriver.awaitNext();
        assertTrue(share instanceof ShareActivity);
        assertEquals("发展会员", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        // The invite title is built from my nickname, and the link below ends with my member id as
        // the inviter.
        assertEquals("老李邀请你成为建材互联VIP会员。", share.getIntent().getStringExtra("webTitle"));
        assertTrue(share.getIntent().getStringExtra("webUrl").endsWith("inviter=" + me.memberId));
        assertTrue(share.getIntent().getStringExtra("image").startsWith(ShopServer.FILES));
    }
}
