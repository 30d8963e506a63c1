/*
 * Exercises the delivery-address list and edit screens against addresses seeded directly on the
 * server through Addresses. rows waits until the list's adapter holds the expected count and then
 * lays the RecyclerView out by hand, so that each row exists as a child view that can be read and
 * clicked. Tests read row text with AppDriver.texts, click buttons inside rows, and check the
 * server's Address objects, which the app's requests change in place.
 */
package com.android.jcwww.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.view.AddressActivity;
import com.android.jcwww.goods.view.AddressEditActivity;
import com.android.jcwww.server.Addresses;
import com.android.jcwww.server.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * List, delete, add and edit delivery addresses (picking one for an order is in CheckoutTest).
 */
public class AddressJobsTest extends AppTest {

    /**
     * Every seeded address is in province 350000 and city 350200 with the member's own phone; only
     * the district, the default flag and the street, "软件园二期" followed by the name, vary.
     */
    private static Addresses.Address add(Member m, String name, int regionId, String region, boolean def) {
        return Addresses.add(AppDriver.server, m, name, m.mobile, 350000, "福建省", 350200, "厦门市",
                regionId, region, "软件园二期" + name, def);
    }

    /** The address list once loaded: one row view a saved address. */
    private static List<View> rows(AddressActivity list, int count) {
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list is filled after a server reply, so the count is polled; waiting for 0 proves
        // the list has emptied.
        AppDriver.waitFor(() -> rv.getAdapter().getItemCount() == count);
        return laidOut(list);
    }

    private static List<View> laidOut(AddressActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv);
        // Measuring with 0 specs (unspecified size) and laying out into a 1080 by 5000 box, tall
        // enough for the few rows made here, makes the RecyclerView create a child view per row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(rv.getChildAt(i));
        return rows;
    }

    @Test
    public void listAndDeleteMyAddresses() {
        Member m = AppDriver.login("13900340001");
        add(m, "张三", 350203, "思明区", true);
        add(m, "李四", 350206, "湖里区", false);
        // The newest address is kept to check later which address takes over as default.
        Addresses.Address newest = add(m, "王五", 350206, "湖里区", false);
        AddressActivity list = AppDriver.launch(AddressActivity.class);

        // The default comes first and is marked, then the newest.
        List<View> rows = rows(list, 3);
        assertEquals("张三", AppDriver.texts(rows.get(0)).get(0));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.def).getVisibility());
        assertEquals("王五", AppDriver.texts(rows.get(1)).get(0));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.def).getVisibility());

        // Deleting the default makes the newest remaining address the default.
        rows.get(0).findViewById(R.id.del).performClick();
        rows = rows(list, 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五", AppDriver.texts(rows.get(0)).get(0));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.def).getVisibility());
        // On the server side, too, the newest remaining address is now the one found at index 0.
        assertEquals(newest, Addresses.find(AppDriver.server, m, 0));

        rows.get(0).findViewById(R.id.del).performClick();
        // Each delete reloads the list, so the rows are fetched afresh after every click before
        // the next one is clicked.
        rows(list, 1).get(0).findViewById(R.id.del).performClick();
        rows(list, 0);
        assertTrue(Addresses.list(AppDriver.server, m).isEmpty());
        // With no address left, the empty view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void addADeliveryAddress() {
        Member m = AppDriver.login("13900350001");
        AddressActivity list = AppDriver.launch(AddressActivity.class);
        rows(list, 0);
        list.findViewById(R.id.submit).performClick();
        // Peeking reads the intent without taking it, so AppDriver.next() can still return the
        // started screen; type 0 is the adding mode, as the title confirms.
        Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
        AddressEditActivity edit = (AddressEditActivity) AppDriver.next();
        assertEquals(0, intent.getIntExtra("type", -1));
        assertTrue(AppDriver.texts(edit.getWindow().getDecorView()).contains("新增收货地址"));

        // The checks in the order of the form.
        edit.findViewById(R.id.submit).performClick();
        // Each empty field is refused before any request, in the order of the form, so each toast
        // is read straight after its click.
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name)).setText("赵六");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("请填写收货人手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.phone)).setText("13900350002");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        // Region picker (anon/queryAddress): 福建省 福州市 台江区.
        AppDriver.waitFor(() -> AddressActivity.regionList.size() > 0);
        edit.findViewById(R.id.ll).performClick();
        View picker = AppDriver.dialog().getWindow().getDecorView();
        // The first list keeps its initial choice; picking position 1 in the second and third
        // lists gives the region shown next.
        pick(picker, 1, 1);
        pick(picker, 2, 1);
        AppDriver.click(picker, "确定");
        assertEquals("福建省 福州市 台江区", ((TextView) edit.findViewById(R.id.city)).getText().toString());
        edit.findViewById(R.id.submit).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.addr)).setText("五一中路1号");
        // The woman button is chosen; the server records it as sex 0, as the final check shows.
        edit.findViewById(R.id.woman).performClick();
        edit.findViewById(R.id.submit).performClick();

        // Saving waits for the server reply, so the screen's finishing is polled.
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The first address is the default even unticked.
        Addresses.Address a = Addresses.find(AppDriver.server, m, 0);
        // One joined string checks every stored field at once; city 350100 and district 350103
        // come from the picker's choices.
        assertEquals("赵六 13900350002 350000 350100 350103 台江区 五一中路1号 0",
                a.name + " " + a.mobile + " " + a.provinceId + " " + a.cityId + " " + a.regionId + " " + a.region
                        + " " + a.addr + " " + a.sex);
    }

    /**
     * level indexes the ListViews in the depth-first order collectLists finds them, and
     * performItemClick passes position as both the position and the id.
     */
    private static void pick(View picker, int level, int position) {
        List<ListView> lists = new ArrayList<>();
        collectLists(picker, lists);
        ListView lv = lists.get(level);
        lv.performItemClick(null, position, position);
    }

    /**
     * A ListView's own children are not searched, so nested lists are not counted as extra levels.
     */
    private static void collectLists(View v, List<ListView> out) {
        if (v instanceof ListView)
            out.add((ListView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectLists(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void editADeliveryAddress() {
        Member m = AppDriver.login("13900360001");
        Addresses.Address first = add(m, "张三", 350203, "思明区", true);
        Addresses.Address second = add(m, "李四", 350206, "湖里区", false);
        AddressActivity list = AppDriver.launch(AddressActivity.class);
        // Rows are in display order with the default first, so index 1 is the second address.
        rows(list, 2).get(1).findViewById(R.id.edit).performClick();
        AddressEditActivity edit = (AddressEditActivity) AppDriver.next();
        assertTrue(AppDriver.texts(edit.getWindow().getDecorView()).contains("修改收货地址"));
        // The edit screen opens filled from the address, with the region text made from the
        // province, city and district names.
        assertEquals("福建省 厦门市 湖里区", ((TextView) edit.findViewById(R.id.city)).getText().toString());

        ((EditText) edit.findViewById(R.id.name)).setText("李四四");
        // Ticking cb asks for this address to become the default.
        edit.findViewById(R.id.cb).performClick();
        edit.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Ticked as default: it replaces the old default, which stays as it was otherwise.
        assertEquals("李四四", second.name);
        assertEquals(350206, second.regionId);
        assertTrue(second.def);
        assertFalse(first.def);
        // The edit result is delivered by hand; the list then reloads, and the edited default
        // address appears in the first row.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppDriver.waitFor(() -> AppDriver.texts(laidOut(list).get(0)).contains("李四四"));
    }
}
