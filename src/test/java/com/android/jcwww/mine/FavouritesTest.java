/*
 * Favourites two goods through GoodsDetailTest.open and a tv_collect tap each, confirms on the
 * server through Catalog.favouriteIds, then launches CollectionActivity. Checks the row texts
 * (name, two-decimal price, cancel label), that tapping a row starts the detail page for that
 * goods, and that cancelling one reloads the list without it while the empty view stays hidden.
 */
package com.android.jcwww.mine;

import android.view.View;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.GoodsDetailTest;
import com.android.jcwww.mine.view.CollectionActivity;
import com.android.jcwww.server.Catalog;
import com.android.jcwww.server.Member;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The favourites list: open a goods from it, remove one. */
public class FavouritesTest extends AppTest {
    @Test
    public void manageFavourites() {
        Member m = AppDriver.login("13920009201");
        // two goods favourited from their pages, the door last
        for (int goodsId : new int[]{5, 4}) {
            // Goods 5 is favourited first and goods 4 last; each label change is awaited so the
            // two requests finish one after the other.
            TextView collect = GoodsDetailTest.open(goodsId).findViewById(R.id.tv_collect);
            collect.performClick();
            AppDriver.waitFor(() -> collect.getText().toString().equals("已收藏"));
        }
        // The server returns [4, 5] although 5 was added first.
        assertEquals(Arrays.asList(4, 5), Catalog.favouriteIds(AppDriver.server, m.memberId));

        CollectionActivity list = AppDriver.launch(CollectionActivity.class);
        View rv = list.findViewById(R.id.rv);
        AppDriver.waitFor(() -> AppDriver.texts(rv).contains("白鹭纸面石膏板 9.5mm"));
        // The door, goods 4, comes first; each row reads name, price with two decimals, then the
        // cancel label.
        assertEquals(Arrays.asList("南山实木复合室内门", "1299.00", "取消收藏", "白鹭纸面石膏板 9.5mm", "28.00", "取消收藏"),
                AppDriver.texts(rv));

        // findViewById returns the first ll in the list, the door's row, so the started intent
        // carries goodsId 4.
        rv.findViewById(R.id.ll).performClick();
        assertEquals(4, AppDriver.next().getIntent().getIntExtra("goodsId", 0));

        // remove the door: the list reloads without it
        rv.findViewById(R.id.tv).performClick();
        // Waiting for the door's name to go means the list has reloaded after the cancel request.
        AppDriver.waitFor(() -> !AppDriver.texts(rv).contains("南山实木复合室内门"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(5), Catalog.favouriteIds(AppDriver.server, m.memberId));
        // One favourite remains, so ll_empty stays hidden.
        assertTrue(list.findViewById(R.id.ll_empty).getVisibility() != View.VISIBLE);
    }
}
