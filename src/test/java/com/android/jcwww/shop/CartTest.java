/*
 * Checks the cart tab of MainActivity: listing rows, ticking and changing counts, deleting in edit
 * mode, and checking out. Rows are put in through Buyer.add, then the tab is opened and its list
 * laid out through Buyer.rows. Totals come from the R.id.price view inside R.id.rl_price, and the
 * server's cart is read through Shopping.cart to show which actions change the server and which
 * only change the screen.
 */
package com.android.jcwww.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.view.OrderSureActivity;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.server.Shopping;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.android.jcwww.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab lists the rows, selects and adjusts them locally, deletes and checks out. */
public class CartTest extends AppTest {

    /**
     * Tab 3 of MainActivity is the cart.
     */
    private static Activity cartTab() {
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 3),
                MainActivity.class);
    }

    /** Rows newest first; ticking, + and - change the total only; quantities stay at the server's. */
    @Test
    public void viewSelectAndAdjustTheCart() {
        Buyer b = new Buyer("13910000001");
        // Product 11 is added first, so it becomes the second row; product 61 becomes the first.
        b.add(11, 2, "");
        b.add(61, 10, "");
        Activity main = cartTab();
        RecyclerView rv = Buyer.rows(main, R.id.rv, 2);
        View pipe = rv.getChildAt(0);
        View paint = rv.getChildAt(1);
        assertEquals("鼓浪轻钢主龙骨 50型", text(pipe.findViewById(R.id.name)));
        assertEquals("已选：3m", text(pipe.findViewById(R.id.sku)));
        // The city shown comes from site 5, which Buyer stores.
        assertEquals("厦门", text(main, R.id.city));

        paint.findViewById(R.id.cb_cart).performClick();
        // Ticking two of product 11 gives 398.00, so one costs 199; one more gives 3 × 199 =
        // 597.00.
        assertEquals("398.00", total(main));
        Buyer.rows(main, R.id.rv, 2).getChildAt(1).findViewById(R.id.add).performClick();
        assertEquals("597.00", total(main));
        Buyer.rows(main, R.id.rv, 2).getChildAt(0).findViewById(R.id.reduce).performClick();
        // Product 61 sits at its minimum of 10, so reducing it is refused with the toast.
        assertEquals("10件起订", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.cb).performClick();
        // Selecting all adds product 61's 10 units: 717.00 − 597.00 = 120.00, or 12 each. The
        // server still holds 2 of product 11.
        assertEquals("717.00", total(main));
        assertTrue(main.findViewById(R.id.cb).isSelected());
        assertEquals(2, (int) Shopping.cart(b.member.memberId).get(11));
    }

    /** Edit mode, tick a row, 删除 and confirm: the row leaves the server's cart, the list and the total. */
    @Test
    public void deleteCartItems() {
        Buyer b = new Buyer("13910000002");
        b.add(11, 1, "");
        // Product 21 is added last and so becomes row 0, the row that is deleted.
        b.add(21, 3, "");
        Activity main = cartTab();
        RecyclerView rv = Buyer.rows(main, R.id.rv, 2);
        AppDriver.click(main.getWindow().getDecorView(), "编辑");
        AppDriver.click(main.getWindow().getDecorView(), "删除");
        // Deleting with nothing ticked is refused before any dialog opens.
        assertEquals("请选择需要删除的商品", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(0).findViewById(R.id.cb_cart).performClick();
        AppDriver.click(main.getWindow().getDecorView(), "删除");
        assertEquals("确定删除所选商品吗？", text(AppDriver.dialog().findViewById(R.id.title)));
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Buyer.rows(main, R.id.rv, 1);
        // Only product 11 is left on the server, and the list shrinks to one row.
        assertEquals("[11]", Shopping.cart(b.member.memberId).keySet().toString());

        // the last row too: the emptied cart totals nothing
        AppDriver.click(main.getWindow().getDecorView(), "编辑");
        Buyer.rows(main, R.id.rv, 1).getChildAt(0).findViewById(R.id.cb_cart).performClick();
        AppDriver.click(main.getWindow().getDecorView(), "删除");
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        // Once the last row is deleted, the total reads "0" rather than a two-decimal figure.
        AppDriver.waitFor(() -> Shopping.cart(b.member.memberId).isEmpty() && "0".equals(total(main)));
    }

    /** 立即购买 with ticked rows opens the order confirmation with their cartIds and counts. */
    @Test
    @SuppressWarnings("unchecked")
    public void checkOutSelectedItems() {
        Buyer b = new Buyer("13910000003");
        String paint = b.add(11, 1, "");
        b.add(21, 3, "");
        Activity main = cartTab();
        AppDriver.click(main.getWindow().getDecorView(), "立即购买");
        // Buying with nothing ticked is refused.
        assertEquals("请选择需要购买的商品", ShadowToast.getTextOfLatestToast());
        // Row 1 is product 11, the older row, so the order carries its cartId and a count of 1.
        Buyer.rows(main, R.id.rv, 2).getChildAt(1).findViewById(R.id.cb_cart).performClick();
        AppDriver.click(main.getWindow().getDecorView(), "立即购买");
        // The intent is read from the application's started activities rather than a launched
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderSureActivity.class.getName(), next.getComponent().getClassName());
        List<OrderIntent> list = (List<OrderIntent>) next.getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals(paint, list.get(0).cartId);
        assertEquals("1", list.get(0).buyCount);
    }

    /**
     * Looking up R.id.price inside R.id.rl_price picks the cart's total.
     */
    private static String total(Activity main) {
        return text(main.findViewById(R.id.rl_price).findViewById(R.id.price));
    }
}
