/*
 * Opens MainActivity directly on tab index 4 after setting up members and orders on the test
 * server through Drp, then checks the figures the tab shows and where its entries lead. The first
 * test gives a level-2 member two fans, one of whom has two orders. The second test makes the
 * server answer getMemberIndexData with no data, refreshes the fragment, and checks that the
 * member already on screen keeps its entries working.
 */
package com.android.jcwww.drp;

import android.content.Intent;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.main.view.FourthFragment;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.view.FansActivity;
import com.android.jcwww.mine.view.SupplierApplyActivity;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.android.jcwww.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab shows the member, the commission credited from fans' orders, the balance and the fans. */
public class AccountDashboardTest extends AppTest {

    @Test
    public void dashboardShowsEarningsAndFans() {
        Member me = Drp.login("13955000001", "2");
        me.nickname = "小王";
        me.advance = 12.5;
        Member fan = Drp.member("13955000002", "1", me);
        Drp.member("13955000003", "1", me);
        // Only the received order adds to the commission shown below: 880 gives 88.00. The 100
        // order is paid but not received and adds nothing.
        Drp.order(fan, "DASH1", 880, true);
        Drp.order(fan, "DASH2", 100, false);

        MainActivity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab", 4), MainActivity.class);
        TextView name = main.findViewById(R.id.tv_name);
        // Waits for both the name and a fan count of 2, the two members created with me as their
        // parent.
        AppDriver.waitFor(() -> "小王".contentEquals(name.getText())
                && "2".contentEquals(((TextView) main.findViewById(R.id.fans)).getText()));
        assertEquals("88.00", text(main, R.id.brokerage));
        // An advance of 12.5 is shown with two decimals.
        assertEquals("12.50", text(main, R.id.advance));

        // only a co-founder (level 4) may open the union screen
        main.findViewById(R.id.item5).performClick();
        // me is at level 2, so the union entry answers with a toast instead of opening a screen.
        assertEquals("您还不是联合发起人，请联系客服~", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.ll3).performClick();
        assertTrue(AppDriver.next() instanceof FansActivity);
    }

    /** A member with no level is shown; a later reply with no data leaves the shown member's entries working. */
    @Test
    public void dashboardKeepsWhatItHasShown() {
        Member me = AppDriver.login("13955000011");
        me.nickname = "小李";
        me.lvId = null;
        MainActivity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab", 4), MainActivity.class);
        AppDriver.waitFor(() -> "小李".contentEquals(((TextView) main.findViewById(R.id.tv_name)).getText()));

        // This answer is registered after the first load, so only the refresh below gets the empty
        // reply.
        AppDriver.answer("getMemberIndexData", r -> ShopServer.ok("", null));
        AppDriver.fragment(main, FourthFragment.class).refresh();
        // Settling lets the empty reply be handled before the click, so the click tests the screen
        // in the state that reply leaves.
        AppDriver.settle();
        main.findViewById(R.id.item2).performClick();
        assertTrue(AppDriver.next() instanceof SupplierApplyActivity);
    }
}
