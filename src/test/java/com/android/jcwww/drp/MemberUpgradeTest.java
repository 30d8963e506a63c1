/*
 * Tests MemberLvActivity for a level-1 member. Buying VIP needs the agreement box checked and goes
 * through CashierActivity. The level changes only when the test server confirms the WeChat payment
 * for the order number the cashier was given. The free-upgrade entry opens a guide that leads to
 * the fans and share screens.
 */
package com.android.jcwww.drp;

import android.app.Activity;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.mine.view.FansActivity;
import com.android.jcwww.mine.view.MemberLvActivity;
import com.android.jcwww.mine.view.MemberLvFreeActivity;
import com.android.jcwww.mine.view.QrShareActivity;
import com.android.jcwww.server.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buy the VIP level through the cashier, paid by WeChat, and the free-upgrade guide. */
public class MemberUpgradeTest extends AppTest {

    @Test
    public void vipUpgradeTakesEffectWhenWeChatConfirmsThePayment() {
        Member me = Drp.login("13956000001", "1");
        MemberLvActivity lv = AppDriver.launch(MemberLvActivity.class);
        AppDriver.idle(100);
        lv.findViewById(R.id.vip).performClick();
        // Tapping VIP before the agreement box is checked gives this toast and opens no cashier.
        assertEquals("请同意会员升级协议", ShadowToast.getTextOfLatestToast());

        lv.findViewById(R.id.cb).performClick();
        lv.findViewById(R.id.vip).performClick();
        Activity cashier = AppDriver.awaitNext();
        assertTrue(cashier instanceof CashierActivity);
        // The cashier's order number is kept so that the payment can be confirmed on the server
        // later.
        String orderSn = cashier.getIntent().getStringExtra("orderSn");
        cashier.findViewById(R.id.submit).performClick();
        // WeChat is not installed on this device: the payment is not made and the level stays
        AppDriver.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", me.lvId);

        // Confirming the WeChat payment for this order on the server raises the member to VIP, as
        // the next line checks.
        AppDriver.server.confirmWxPay(orderSn);
        assertEquals("VIP会员", me.lvName);
        // A fresh launch is needed so the screen reads the new level; it then marks VIP as owned
        // and still offers the higher level.
        MemberLvActivity again = AppDriver.launch(MemberLvActivity.class);
        TextView vip = again.findViewById(R.id.vip);
        AppDriver.waitFor(() -> "已拥有".contentEquals(vip.getText()));
        assertEquals("升级", ((TextView) again.findViewById(R.id.strategy)).getText().toString());
        vip.performClick();
        // Tapping a level the member already owns opens nothing.
        assertNull(AppDriver.next());
    }

    @Test
    public void freeUpgradeGuideLeadsToSharingAndFans() {
        Drp.login("13956000002", "1");
        MemberLvActivity lv = AppDriver.launch(MemberLvActivity.class);
        lv.findViewById(R.id.free).performClick();
        Activity guide = AppDriver.next();
        assertTrue(guide instanceof MemberLvFreeActivity);
        guide.findViewById(R.id.look).performClick();
        assertTrue(AppDriver.next() instanceof FansActivity);
        guide.findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.next() instanceof QrShareActivity);
    }
}
