/*
 * Robolectric tests that drive the checkout screen and the screens it opens (address list, invoice
 * form, coupon screen, cashier) against the in-process shop server. Each test makes a buyer, puts
 * goods in the cart, and opens checkout through orderSure with cart id and count pairs. It then
 * acts on the screen and reads the stored order back through Shopping. A screen the checkout
 * starts for a result is launched by the test from the recorded intent, and its result is handed
 * back with receiveResult.
 */
package com.android.jcwww.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.view.AddressActivity;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.goods.view.CouponActivity;
import com.android.jcwww.goods.view.InvoiceActivity;
import com.android.jcwww.goods.view.OrderSureActivity;
import com.android.jcwww.server.Addresses;
import com.android.jcwww.server.Shopping;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static com.android.jcwww.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm and submit an order with address, quantities, remark and invoice. */
public class CheckoutTest extends AppTest {

    /** OrderSureActivity for these cart rows, once its checkout has loaded. */
    private static Activity orderSure(String... cartIdAndCount) {
        // Arguments are read in pairs, cart id at even indexes and count at odd ones, so
        // orderSure("c1", "2", "c2", "10") yields two OrderIntents; an odd-length array throws at
        // i + 1.
        List<OrderIntent> list = new ArrayList<>();
        for (int i = 0; i < cartIdAndCount.length; i += 2) {
            OrderIntent o = new OrderIntent();
            o.cartId = cartIdAndCount[i];
            o.buyCount = cartIdAndCount[i + 1];
            list.add(o);
        }
        // The list goes in as a Serializable extra under "list", which OrderSureActivity receives
        // together with a fixed siteId of 5.
        Activity a = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OrderSureActivity.class)
                .putExtra("list", (Serializable) list).putExtra("siteId", 5), OrderSureActivity.class);
        // Waiting for one goods row per cart entry is what makes the returned screen count as
        // loaded.
        Buyer.rows(a, R.id.rv, list.size());
        return a;
    }

    private static String total(Activity sure) {
        // Several views carry R.id.price, so the total is taken from the one that shares a parent
        // with the submit button.
        return ((TextView) ((View) sure.findViewById(R.id.submit).getParent()).findViewById(R.id.price)).getText().toString();
    }

    /** The checkout shows the default address and goods; edited quantities and the remark reach the order. */
    @Test
    public void confirmAndSubmitAnOrder() {
        Buyer b = new Buyer("13920000001").withAddress();
        String paint = b.add(11, 2, "1");
        String keel = b.add(61, 10, "");
        Activity sure = orderSure(paint, "2", keel, "10");
        assertEquals("张三", text(sure, R.id.name));
        assertEquals("福建省厦门市思明区软件园二期1号", text(sure, R.id.adr));
        // 518.00 is the server's price for 2 of the first goods and 10 of the second.
        assertEquals("518.00", total(sure));

        // Tapping "add" on the first row raises its count from 2 to 3, and the total grows by one
        // unit of that item: 717.00 − 518.00 = 199.00.
        Buyer.rows(sure, R.id.rv, 2).getChildAt(0).findViewById(R.id.add).performClick();
        assertEquals("717.00", total(sure));
        ((EditText) sure.findViewById(R.id.et)).setText("工作日送货");
        AppDriver.click(sure.getWindow().getDecorView(), "提交订单");
        // Submitting shows a dialog first, and the 1000 ms idle gives the checkout time to start
        // the cashier before next() reads it.
        AppDriver.waitFor(() -> AppDriver.dialog() != null);
        AppDriver.idle(1000);
        Activity cashier = AppDriver.next();
        assertTrue(cashier instanceof CashierActivity);
        // The buyer has only this order, so index 0 is the one just submitted.
        Shopping.Order o = Shopping.orders(b.member.memberId).get(0);
        assertEquals(o.orderSn, cashier.getIntent().getStringExtra("orderSn"));
        assertEquals(717.0, o.orderAmount, 0.001);
        assertEquals(3, o.items.get(0).buyCount);
        assertEquals("工作日送货", o.remarks);
        assertEquals("张三", o.shipName);
        // Status 0 is the unpaid state that PayTest also expects until a payment succeeds.
        assertEquals(0, o.orderStatus);
        // Submitting the order also empties the buyer's cart on the server.
        assertTrue(Shopping.cart(b.member.memberId).isEmpty());
        // The cashier loads its amount after it opens, so the amount is polled rather than read at
        // once.
        AppDriver.waitFor(() -> "717.00".equals(text(cashier, R.id.amount)));
    }

    /** The address row opens the address list; the address picked there is the order's. */
    @Test
    public void pickTheDeliveryAddressForAnOrder() {
        Buyer b = new Buyer("13920000005").withAddress();
        // 张三 stays the address the checkout shows first, so the pick below is what changes it.
        Addresses.add(AppDriver.server, b.member, "李四", b.member.mobile, 350000, "福建省", 350200, "厦门市",
                350206, "湖里区", "软件园二期2号", false);
        Activity sure = orderSure(b.add(41, 1, "1"), "1");
        assertEquals("张三", text(sure, R.id.name));
        sure.findViewById(R.id.rl).performClick();
        // The checkout only records the start of the address list, so the test launches that list
        // from the same intent.
        Intent asked = shadowOf(sure).getNextStartedActivityForResult().intent;
        Activity list = AppDriver.launch(asked, AddressActivity.class);
        // Row 1 is 李四's address, and tapping it finishes the list with that address as its result.
        Buyer.rows(list, R.id.rv, 2).getChildAt(1).findViewById(R.id.ll).performClick();
        assertTrue(list.isFinishing());
        // Handing the list's result code and intent back is what lets the checkout switch to the
        // picked address.
        shadowOf(sure).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李四", text(sure, R.id.name));

        AppDriver.click(sure.getWindow().getDecorView(), "提交订单");
        AppDriver.waitFor(() -> !Shopping.orders(b.member.memberId).isEmpty());
        assertEquals("李四", Shopping.orders(b.member.memberId).get(0).shipName);
    }

    /** Without an address the order is refused on the screen and none is created. */
    @Test
    public void submitWithoutAnAddressIsRefused() {
        Buyer b = new Buyer("13920000002");
        Activity sure = orderSure(b.add(21, 1, "1"), "1");
        // A buyer without an address gets the add-address prompt instead of a consignee.
        assertEquals(View.VISIBLE, sure.findViewById(R.id.add_adr).getVisibility());
        AppDriver.click(sure.getWindow().getDecorView(), "提交订单");
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending request finish, so an empty order list shows that none was
        // sent.
        AppDriver.settle();
        assertTrue(Shopping.orders(b.member.memberId).isEmpty());
    }

    /** A VAT invoice needs every field; it is kept for next time and sent with the order. */
    @Test
    public void chooseInvoiceDetails() {
        Buyer b = new Buyer("13920000003").withAddress();
        Activity sure = orderSure(b.add(41, 1, "1"), "1");
        sure.findViewById(R.id.rl_ticket).performClick();
        Intent asked = shadowOf(sure).getNextStartedActivityForResult().intent;
        Activity invoice = AppDriver.launch(asked, InvoiceActivity.class);
        // With the VAT choice, an empty submit fails on the invoice head first.
        invoice.findViewById(R.id.tax).performClick();
        invoice.findViewById(R.id.submit).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        // Every field but the bank is filled, so the next refusal shows that the bank field is
        // checked as well.
        int[] ids = {R.id.name, R.id.no, R.id.adr, R.id.phone, R.id.account};
        String[] values = {"厦门建材有限公司", "91350200MA", "厦门市湖里区1号", "0592-5555555", "6222000011112222"};
        for (int i = 0; i < ids.length; i++)
            ((EditText) invoice.findViewById(ids[i])).setText(values[i]);
        invoice.findViewById(R.id.submit).performClick();
        assertEquals("请填写开户行", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
        ((EditText) invoice.findViewById(R.id.bank)).setText("工商银行厦门分行");
        invoice.findViewById(R.id.submit).performClick();
        assertTrue(invoice.isFinishing());
        // RESULT_OK is passed directly together with the invoice screen's result intent.
        shadowOf(sure).receiveResult(asked, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        assertTrue(sure.findViewById(R.id.ticket).isSelected());

        AppDriver.click(sure.getWindow().getDecorView(), "提交订单");
        AppDriver.waitFor(() -> !Shopping.orders(b.member.memberId).isEmpty());
        Shopping.Order o = Shopping.orders(b.member.memberId).get(0);
        // Type 4 is the value that the VAT choice stores with the order.
        assertEquals(4, o.invoiceType);
        assertEquals("厦门建材有限公司", o.invoiceHead);
        assertEquals("工商银行厦门分行", o.openBank);

        // A fresh invoice screen reopens with the tax number saved by the earlier submit.
        Activity again = AppDriver.launch(InvoiceActivity.class);
        assertEquals("91350200MA", ((EditText) again.findViewById(R.id.no)).getText().toString());
    }

    /** The coupon screen opens from the checkout and only switches its tabs. */
    @Test
    public void viewCouponsPlaceholder() {
        Buyer b = new Buyer("13920000004").withAddress();
        Activity sure = orderSure(b.add(21, 1, "1"), "1");
        // The coupon screen is started with a plain start, so next() picks it up.
        sure.findViewById(R.id.rl_coupon).performClick();
        Activity coupons = AppDriver.next();
        assertTrue(coupons instanceof CouponActivity);
        coupons.findViewById(R.id.used).performClick();
        assertTrue(coupons.findViewById(R.id.used).isSelected());
        assertFalse(coupons.findViewById(R.id.no_use).isSelected());
    }
}
