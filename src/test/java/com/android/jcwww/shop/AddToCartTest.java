package com.android.jcwww.shop;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.GoodsDetailTest;
import com.android.jcwww.goods.view.OrderSureActivity;
import com.android.jcwww.server.Shopping;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choose spec and quantity on the goods page's sheet, then add to the cart or buy now. */
public class AddToCartTest extends AppTest {

    /** The PPR pipe's page with its sheet opened by the given button. */
    private static View sheet(int button) {
        // Goods 3 is the PPR pipe; the button decides which sheet buttons appear.
        GoodsDetailTest.open(3).findViewById(button).performClick();
        return AppDriver.dialog().getWindow().getDecorView();
    }

    private static void count(View sheet, String n) {
        ((EditText) sheet.findViewById(R.id.et_num)).setText(n);
    }

    /** Every spec must be chosen and the minimum met; the same SKU added twice is one cart row. */
    @Test
    public void addGoodsToTheCart() {
        Buyer b = new Buyer("13960000001");
        View sheet = sheet(R.id.tv_add_cart);
        AppDriver.click(sheet, "确认");
        // Nothing is sent until every spec group has a choice. The notice names the missing
        // groups.
        assertEquals("请选择 管径 类型", ShadowToast.getTextOfLatestToast());
        AppDriver.click(sheet, "20mm");
        AppDriver.click(sheet, "热水管");
        // Choosing a full spec fills in its minimum order, 10.
        assertEquals("10", ((TextView) sheet.findViewById(R.id.et_num)).getText().toString());
        count(sheet, "9");
        AppDriver.click(sheet, "确认");
        // 9 is under the minimum of 10.
        assertEquals("10件起订", ShadowToast.getTextOfLatestToast());
        count(sheet, "12");
        AppDriver.click(sheet, "确认");
        AppDriver.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The sheet's cart count shows one row.
        assertEquals("1", ((TextView) sheet.findViewById(R.id.sku_cart)).getText().toString());

        count(sheet, "10");
        AppDriver.click(sheet, "确认");
        // The same SKU (32) is merged into one row, 12 + 10 = 22, not added as a second row.
        AppDriver.waitFor(() -> Shopping.cart(b.member.memberId).get(32) == 22);
        assertEquals(1, Shopping.cart(b.member.memberId).size());
    }

    /** An emptied quantity counts as 0: each sheet button asks for the minimum, and - and + count from 0. */
    @Test
    public void anEmptiedQuantityIsBelowTheMinimum() {
        View sheet = sheet(R.id.rl_open);
        AppDriver.click(sheet, "20mm");
        AppDriver.click(sheet, "热水管");
        for (String button : new String[]{"加入购物车", "立即购买"}) {
            count(sheet, "");
            // Cleared so the check below sees this button's own notice, not the last loop's.
            ShadowToast.reset();
            AppDriver.click(sheet, button);
            assertEquals("10件起订", ShadowToast.getTextOfLatestToast());
        }
        // - on an empty quantity leaves it empty; + counts from 0 and gives 1.
        sheet.findViewById(R.id.reduce).performClick();
        assertEquals("", ((TextView) sheet.findViewById(R.id.et_num)).getText().toString());
        sheet.findViewById(R.id.add).performClick();
        assertEquals("1", ((TextView) sheet.findViewById(R.id.et_num)).getText().toString());
    }

    /** Buy now checks the stock, then opens the order confirmation with its own row; the cart stays as it was. */
    @Test
    @SuppressWarnings("unchecked")
    public void buyNow() {
        Buyer b = new Buyer("13960000002");
        View sheet = sheet(R.id.tv_buy);
        AppDriver.click(sheet, "20mm");
        AppDriver.click(sheet, "冷水管");
        // More than this SKU's stock is refused before the order screen opens.
        count(sheet, "501");
        AppDriver.click(sheet, "确认");
        assertEquals("数量超过库存", ShadowToast.getTextOfLatestToast());
        count(sheet, "20");
        AppDriver.click(sheet, "确认");
        Activity sure = AppDriver.awaitNext();
        assertTrue(sure instanceof OrderSureActivity);
        List<OrderIntent> list = (List<OrderIntent>) sure.getIntent().getSerializableExtra("list");
        assertEquals("20", list.get(0).buyCount);
        // Buy now passes its row to the order screen directly and never adds it to the cart.
        assertTrue(Shopping.cart(b.member.memberId).isEmpty());
        AppDriver.waitFor(() -> AppDriver.texts(sure.getWindow().getDecorView()).contains("鼓浪PPR水管"));
        assertTrue(AppDriver.texts(sure.getWindow().getDecorView()).contains("已选：20mm 冷水管"));
    }
}
