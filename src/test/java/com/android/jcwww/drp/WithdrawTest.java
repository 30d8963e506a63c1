/*
 * Tests withdrawing commission from DrpMemberActivity. vip gives a level-2 member 300.00
 * commission from a received 3000 fan order, plus a pay password. withdrawScreen opens
 * WithdrawActivity with the amount, account and name typed in, and payPassword types into the
 * password dialog. The first test checks the whole-hundreds rule, then a wrong password that
 * leaves the commission untouched, then the right one, which takes 200 and shows the result. The
 * second test makes two 100 withdrawals, settles one as paid and one as refused, and checks the
 * commission and the order of the records.
 */
package com.android.jcwww.drp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.mine.view.DrpMemberActivity;
import com.android.jcwww.mine.view.WithdrawActivity;
import com.android.jcwww.mine.view.WithdrawRecordActivity;
import com.android.jcwww.mine.view.WithdrawResultActivity;
import com.android.jcwww.server.Distribution;
import com.android.jcwww.server.Member;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdraw commission to an Alipay account with the pay password; the withdrawal records. */
public class WithdrawTest extends AppTest {

    /** A VIP with 300.00 commission credited from a fan's order, and pay password 123456. */
    private static Member vip(String phone, String fanPhone) {
        Member me = Drp.login(phone, "2");
        me.payPassword = "123456";
        // The order number is built from the phone, so each test's order has its own number.
        Drp.order(Drp.member(fanPhone, "1", me), "W" + phone, 3000, true);
        return me;
    }

    /** Opens the withdrawal screen from the earnings screen, with the amount, account and name typed in. */
    private static Activity withdrawScreen(String amount) {
        DrpMemberActivity drp = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DrpMemberActivity.class),
                DrpMemberActivity.class);
        // The commission shows "0.00" until loaded; waiting means the withdraw tap happens with
        // the real amount.
        AppDriver.waitFor(() -> !"0.00".contentEquals(((TextView) drp.findViewById(R.id.brokerage)).getText()));
        drp.findViewById(R.id.withdraw).performClick();
        Activity w = AppDriver.next();
        assertTrue(w instanceof WithdrawActivity);
        ((EditText) w.findViewById(R.id.price)).setText(amount);
        ((EditText) w.findViewById(R.id.account)).setText("wang@alipay.example");
        ((EditText) w.findViewById(R.id.name)).setText("王五");
        return w;
    }

    /** Types the pay password into the password sheet. */
    private static void payPassword(String password) {
        // Only the text is set and no confirm button is tapped; the tests then wait directly for
        // the outcome of the typed password.
        AppDriver.editText(AppDriver.dialog().getWindow().getDecorView()).setText(password);
    }

    @Test
    public void withdrawalWithThePayPasswordShowsItsResult() {
        Member me = vip("13959000001", "13959000002");
        Activity w = withdrawScreen("150");
        w.findViewById(R.id.submit).performClick();
        // 150 is not a whole hundred, so it is refused before any password is asked for.
        assertEquals("提现金额只能整百", ShadowToast.getTextOfLatestToast());

        ((EditText) w.findViewById(R.id.price)).setText("200");
        w.findViewById(R.id.submit).performClick();
        payPassword("654321");
        AppDriver.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong password the commission is still the full 300.
        assertEquals(300, me.brokerage, 0.001);

        payPassword("123456");
        Activity result = AppDriver.awaitNext();
        assertTrue(result instanceof WithdrawResultActivity);
        assertEquals("200.00", ((TextView) result.findViewById(R.id.price)).getText().toString());
        assertEquals("wang@alipay.example", ((TextView) result.findViewById(R.id.account)).getText().toString());
        assertEquals("王五", ((TextView) result.findViewById(R.id.name)).getText().toString());
        // 300 − 200 leaves 100.
        assertEquals(100, me.brokerage, 0.001);
    }

    @Test
    public void recordsShowPaidAndRefusedWithdrawals() {
        Member me = vip("13959000003", "13959000004");
        String[] sn = new String[2];
        // Each pass starts again from the earnings screen and withdraws 100, leaving 100
        // commission after both.
        for (int i = 0; i < 2; i++) {
            withdrawScreen("100").findViewById(R.id.submit).performClick();
            payPassword("123456");
            Activity result = AppDriver.awaitNext();
            // The withdrawal number is read from the result screen, so it can be settled on the
            // server below.
            sn[i] = ((TextView) result.findViewById(R.id.no)).getText().toString();
        }
        Distribution.settleWithdrawal(Drp.server, sn[0], true);
        // a refused withdrawal gives the money back to the commission
        Distribution.settleWithdrawal(Drp.server, sn[1], false);
        // 300 − 100 − 100 + 100 returned by the refusal gives 200.
        assertEquals(200, me.brokerage, 0.001);

        WithdrawRecordActivity records = AppDriver.launch(WithdrawRecordActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(records.findViewById(R.id.rv)).size() > 0);
        String shown = AppDriver.texts(records.findViewById(R.id.rv)).toString();
        // The later withdrawal, sn[1], is listed before sn[0], and each state text follows its own
        // number: "拒绝提现" for the refused one, "已到账" for the paid one.
        assertTrue(shown, shown.indexOf(sn[1]) < shown.indexOf("拒绝提现") && shown.indexOf("拒绝提现") < shown.indexOf(sn[0]));
        assertTrue(shown, shown.indexOf(sn[0]) < shown.indexOf("已到账"));
    }
}
