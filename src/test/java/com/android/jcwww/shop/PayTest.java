package com.android.jcwww.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.goods.view.PaySuccessActivity;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.view.OrderActivity;
import com.android.jcwww.mine.view.OrderDetailActivity;
import com.android.jcwww.server.ShopServer;
import com.android.jcwww.server.Shopping;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.android.jcwww.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay an order at the cashier by WeChat or from the balance, and leave the success screen. */
public class PayTest extends AppTest {

    /** The cashier for a goods order, once it shows the amount. */
    private static Activity cashier(String orderSn) {
        // type 3 opens the cashier for a goods order. The amount is filled in only after the order
        // loads.
        Activity a = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra("orderSn", orderSn).putExtra("type", 3), CashierActivity.class);
        AppDriver.waitFor(() -> text(a.findViewById(R.id.amount)).length() > 0);
        return a;
    }

    /** Chooses the balance, submits, and types the six digits into the pay password sheet. */
    private static void payFromBalance(Activity cashier, String password) {
        // ll_cash selects the balance; WeChat is the default, as payByWeChat checks.
        cashier.findViewById(R.id.ll_cash).performClick();
        cashier.findViewById(R.id.submit).performClick();
        Dialog sheet = AppDriver.dialog();
        // The whole password is set at once into the sheet's single edit text.
        AppDriver.editText(sheet.getWindow().getDecorView()).setText(password);
    }

    /** The right pay password pays from the balance and opens the success screen. */
    @Test
    public void payFromBalanceWithThePayPassword() {
        Buyer b = new Buyer("13930000001").withAddress();
        b.member.payPassword = "135790";
        b.member.advance = 500;
        String sn = b.order(11, 2);
        Activity cashier = cashier(sn);
        // 2 × 199.00 = 398.00.
        assertEquals("398.00", text(cashier.findViewById(R.id.amount)));
        assertEquals("您的余额还有¥500.00", text(cashier.findViewById(R.id.balance)));

        payFromBalance(cashier, "135790");
        assertTrue(AppDriver.awaitNext() instanceof PaySuccessActivity);
        assertTrue(cashier.isFinishing());
        // 500.00 − 398.00 leaves 102.00.
        assertEquals(102.0, b.member.advance, 0.001);
        // Status 1 is paid.
        assertEquals(1, Shopping.order(sn).orderStatus);
        assertEquals("余额支付", Shopping.order(sn).paymentName);
    }

    /** A refused balance payment leaves the cashier open and the order unpaid. */
    @Test
    public void balancePaymentRefused() {
        Buyer b = new Buyer("13930000002").withAddress();
        b.member.payPassword = "135790";
        b.member.advance = 1000;
        String sn = b.order(41, 1);
        Activity cashier = cashier(sn);
        // The password is correct, so the refusal comes from the server's answer, which is shown
        // as a toast.
        payFromBalance(cashier, "135790");
        AppDriver.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
        assertEquals(0, Shopping.order(sn).orderStatus);
        // Nothing is taken from the balance.
        assertEquals(1000.0, b.member.advance, 0.001);
    }

    /**
     * WeChat is not installed here, so the app reports it and the order stays unpaid; WeChat's
     * payment notice (the back office's call) then marks it paid, as the order detail shows.
     */
    @Test
    public void payByWeChat() {
        Buyer b = new Buyer("13930000003").withAddress();
        String sn = b.order(21, 3);
        Activity cashier = cashier(sn);
        // WeChat is selected when the cashier opens.
        assertTrue(cashier.findViewById(R.id.vx).isSelected());
        cashier.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Shopping.order(sn).orderStatus);

        // The back office's payment notice marks the order paid.
        AppDriver.server.confirmWxPay(sn);
        Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderSn", sn).putExtra("type", 1), OrderDetailActivity.class);
        AppDriver.waitFor(() -> "已付款，待发货".equals(text(detail.findViewById(R.id.tv_state))));
        assertEquals("微信支付", text(detail.findViewById(R.id.pay_type)));

        // A reply without WeChat's parameters starts no payment; the cashier stays open.
        String next = b.order(21, 1);
        AppDriver.answer("2/orderPay", r -> ShopServer.ok("", null));
        Activity again = cashier(next);
        again.findViewById(R.id.submit).performClick();
        AppDriver.settle();
        // No payment was started, so the cashier does not finish.
        assertFalse(again.isFinishing());
    }

    /** 查看订单 goes back to the main screen, which opens the orders at their third tab; 返回首页 to the home tab. */
    @Test
    public void leaveThePaymentSuccessScreen() throws Exception {
        new Buyer("13930000005");
        // one main screen, brought back with each new intent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0).launchMode);
        // This main screen is the instance that 查看订单 must bring back.
        Activity main = AppDriver.launch(MainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("goodsOrder", true);
        Activity done = AppDriver.launch(intent, PaySuccessActivity.class);
        AppDriver.click(done.getWindow().getDecorView(), "查看订单");
        // Because the main screen is singleTask, the same instance comes back and then starts the
        // orders screen.
        assertSame(main, AppDriver.next());
        Activity orders = AppDriver.next();
        assertTrue(orders instanceof OrderActivity);
        // tabIndex 2 is the third tab, orders to ship.
        assertEquals(2, orders.getIntent().getIntExtra("tabIndex", 0));

        // A fresh success screen is used for the second button.
        done = AppDriver.launch(intent, PaySuccessActivity.class);
        AppDriver.click(done.getWindow().getDecorView(), "返回首页");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // tab 1 is home, and without toOrder the main screen opens no orders.
        assertEquals(1, next.getIntExtra("tab", 0));
        assertFalse(next.hasExtra("toOrder"));
    }
}
