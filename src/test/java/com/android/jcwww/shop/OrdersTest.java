/*
 * Robolectric tests of the my-orders screen and the order detail against the in-process server.
 * Each test creates orders at a chosen stage through Buyer and Shopping, opens OrderActivity on a
 * tab, and reads each row as its status label plus its visible buttons. Row buttons are then
 * tapped and the order's new state is checked on the server. Server endpoints can be overridden
 * with AppDriver.answer to test failures.
 */
package com.android.jcwww.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.mine.view.OrderActivity;
import com.android.jcwww.mine.view.OrderDetailActivity;
import com.android.jcwww.server.ShopServer;
import com.android.jcwww.server.Shopping;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.android.jcwww.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browse my orders by status, cancel, remind, confirm receipt, and view an order's detail. */
public class OrdersTest extends AppTest {

    /**
     * tabIndex picks the tab the screen opens on; the tab row below holds six tabs.
     */
    private static Activity orders(int tabIndex) {
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("tabIndex", tabIndex), OrderActivity.class);
    }

    /** What each order row shows: its status label and its visible buttons. */
    private static List<String> rows(Activity a, int n) {
        // Each row becomes "status|button|button" with only the visible buttons, for example
        // "待付款|取消订单|去支付" for an unpaid order.
        RecyclerView rv = Buyer.rows(a, R.id.rv, n);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            View row = rv.getChildAt(i);
            String s = text(row.findViewById(R.id.status));
            for (int id : new int[]{R.id.btn1, R.id.btn2})
                if (row.findViewById(id).getVisibility() == View.VISIBLE)
                    s += "|" + text(row.findViewById(id));
            rows.add(s);
        }
        return rows;
    }

    /** Each tab asks for its statuses; the bulk-purchase tab holds no goods orders. */
    @Test
    public void browseOrdersByStatus() {
        // Three orders at three stages, listed newest first, so the shipped one is row 0 and the
        // unpaid one is row 2.
        Buyer b = new Buyer("13940000001").withAddress();
        String unpaid = b.order(11, 1);
        b.paid(b.order(21, 2));
        Shopping.ship(b.paid(b.order(41, 1)));
        Activity a = orders(0);
        assertEquals("[卖家已发货|退换货|确认收货, 待发货|提醒发货, 待付款|取消订单|去支付]", rows(a, 3).toString());
        // Row 2 is one unit of goods 11, which comes to ¥ 199.00.
        assertTrue(text(Buyer.rows(a, R.id.rv, 3).getChildAt(2).findViewById(R.id.info)).startsWith("共1件商品，合计：¥ 199.00"));

        // Tab 1 lists only unpaid orders, which leaves a single row.
        Buyer.rows(a, R.id.rv_tab, 6).getChildAt(1).findViewById(R.id.rl).performClick();
        AppDriver.waitFor(() -> rows(a, 1).toString().equals("[待付款|取消订单|去支付]"));
        assertEquals("订单编号：" + unpaid, text(Buyer.rows(a, R.id.rv, 1).getChildAt(0).findViewById(R.id.no)));
        // when the after-sales list fails, no order row is left to be read as an after-sales one
        AppDriver.answer("pageMemberRefundOrder", r -> {
            throw new ShopServer.Fail("网络繁忙");
        });
        Buyer.rows(a, R.id.rv_tab, 6).getChildAt(5).findViewById(R.id.rl).performClick();
        AppDriver.awaitToast("网络繁忙");
        // The adapter is emptied rather than left holding the previous tab's rows.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount());

        // ll_offer switches to the other order list, which shows the no-orders text for this
        // buyer.
        a.findViewById(R.id.ll_offer).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(a.getWindow().getDecorView()).contains("无订单信息"));
    }

    /** Cancelling needs a reason; the preset reason is kept and the order is closed. */
    @Test
    public void cancelAnUnpaidOrder() {
        Buyer b = new Buyer("13940000002").withAddress();
        String sn = b.order(11, 1);
        Activity a = orders(1);
        AppDriver.click(Buyer.rows(a, R.id.rv, 1).getChildAt(0), "取消订单");
        View dlg = AppDriver.dialog().getWindow().getDecorView();
        // Confirming before a reason is chosen is refused with a toast and leaves the dialog open.
        AppDriver.click(dlg, "确定");
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
        AppDriver.click(dlg, "信息填写错误，重新下单");
        AppDriver.click(dlg, "确定");
        AppDriver.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled order was the only unpaid one, so the tab falls back to its empty view.
        AppDriver.waitFor(() -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // 6 is the status the server stores for a cancelled order.
        assertEquals(6, Shopping.order(sn).orderStatus);
        assertEquals("信息填写错误，重新下单", Shopping.order(sn).cancelRemark);
    }

    /** A paid order can be reminded once; the button then goes away. */
    @Test
    public void remindTheSellerToShip() {
        Buyer b = new Buyer("13940000003").withAddress();
        String sn = b.paid(b.order(21, 1));
        Activity a = orders(2);
        AppDriver.click(Buyer.rows(a, R.id.rv, 1).getChildAt(0), "提醒发货");
        AppDriver.waitFor(() -> "已提醒卖家发货".equals(ShadowToast.getTextOfLatestToast()));
        // After a reminder the row keeps its label but shows no buttons.
        AppDriver.waitFor(() -> rows(a, 1).toString().equals("[待发货]"));
        assertTrue(Shopping.order(sn).isRemind);
    }

    /** A shipped order is confirmed received and moves to the completed tab. */
    @Test
    public void confirmReceipt() {
        Buyer b = new Buyer("13940000004").withAddress();
        String sn = b.paid(b.order(41, 1));
        Shopping.ship(sn);
        Activity a = orders(3);
        AppDriver.click(Buyer.rows(a, R.id.rv, 1).getChildAt(0), "确认收货");
        AppDriver.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming receipt sets status 4, which the completed tab at index 4 then lists.
        assertEquals(4, Shopping.order(sn).orderStatus);
        Buyer.rows(a, R.id.rv_tab, 6).getChildAt(4).findViewById(R.id.rl).performClick();
        AppDriver.waitFor(() -> rows(a, 1).toString().equals("[已完成|售后服务]"));
    }

    /** The detail shows the status, consignee, invoice, amounts and remark of the order. */
    @Test
    public void viewAnOrdersDetail() {
        Buyer b = new Buyer("13940000005").withAddress();
        // 12 units of goods 61 make the 144.00 shown as the amount paid.
        String sn = b.order(61, 12);
        Activity a = orders(0);
        Buyer.rows(a, R.id.rv, 1).getChildAt(0).findViewById(R.id.main).performClick();
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof OrderDetailActivity);
        AppDriver.waitFor(() -> "待支付".equals(text(detail.findViewById(R.id.tv_state))));
        assertEquals(sn, text(detail.findViewById(R.id.no)));
        assertEquals("张三", text(detail.findViewById(R.id.name)));
        assertEquals("福建省厦门市思明区软件园二期1号", text(detail.findViewById(R.id.adr)));
        assertEquals("不开发票", text(detail.findViewById(R.id.ticket)));
        // The paid-amount label is the price view under the grandparent of g_price, since other
        // views share its id.
        assertEquals("实付款 ¥ 144.00", text(((View) detail.findViewById(R.id.g_price).getParent().getParent()).findViewById(R.id.price)));
        assertEquals("取消订单", text(detail.findViewById(R.id.cancel)));
    }
}
