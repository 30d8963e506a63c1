/*
 * Checks the search screen's free search, history, hot terms, sorting and filtering against the
 * catalog on AppDriver's server. Each test opens SearchActivity either empty or with a search
 * string, drives it by typing or clicking, and reads the result grid through AppDriver.names.
 * Results and history arrive asynchronously, so the tests wait on them. The server's stored
 * history for the member is checked alongside the screen.
 */
package com.android.jcwww.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.search.view.SearchActivity;
import com.android.jcwww.server.Catalog;
import com.android.jcwww.server.Member;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search goods, clear the search history, sort and filter the results. */
public class SearchGoodsTest extends AppTest {
    /**
     * These two goods are what "漆" finds; the assertions compare result order against them.
     */
    private static final String PAINT = "青松净味乳胶漆 5L", VARNISH = "白鹭木器清漆 1kg";

    private static SearchActivity open(String searchStr) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // With null the extra is left off and the screen opens idle; with a value it searches at
        // once, as a home quick label does.
        return AppDriver.launch(searchStr == null ? intent : intent.putExtra("searchStr", searchStr), SearchActivity.class);
    }

    /** The names in the result grid, in the order shown. */
    private static List<String> results(SearchActivity a) {
        return AppDriver.names(a.findViewById(R.id.rv));
    }

    private static void typeAndSearch(SearchActivity a, String text) {
        EditText et = a.findViewById(R.id.et);
        et.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH fires the field's listener as the
        // keyboard's search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchGoods() {
        Member m = AppDriver.login("13920009001");
        SearchActivity a = open(null);
        AppDriver.idle(100);
        // Input of only a space is refused like empty input.
        typeAndSearch(a, " ");
        assertEquals("请输入想要搜索商品名", ShadowToast.getTextOfLatestToast());
        typeAndSearch(a, "漆");
        AppDriver.waitFor(() -> results(a).size() == 2);
        assertEquals(Arrays.asList(PAINT, VARNISH), results(a));
        // A search is saved on the server as the member's history, once per term.
        assertEquals(Collections.singletonList("漆"), Catalog.searchHistory(AppDriver.server, m.memberId));

        // the next visit offers it as history and as a hot term; a tag searches again
        SearchActivity b = open(null);
        View history = b.findViewById(R.id.fl);
        AppDriver.waitFor(() -> history.getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(b.findViewById(R.id.fl_hot)).contains("漆"));
        AppDriver.click(history, "漆");
        AppDriver.waitFor(() -> results(b).size() == 2);

        // a home quick label opens the screen searching at once; a result opens the goods
        SearchActivity c = open("龙骨");
        AppDriver.waitFor(() -> results(c).size() == 1);
        AppDriver.clickRow(c.getWindow().getDecorView(), "鼓浪轻钢主龙骨 50型");
        // Clicking a result opens the goods screen with that item's goodsId, 6 here.
        assertEquals(6, AppDriver.next().getIntent().getIntExtra("goodsId", 0));
    }

    @Test
    public void clearSearchHistory() {
        Member m = AppDriver.login("13920009002");
        typeAndSearch(open(null), "水管");
        // History is written asynchronously, so the test waits before opening the screen that
        // lists it.
        AppDriver.waitFor(() -> !Catalog.searchHistory(AppDriver.server, m.memberId).isEmpty());
        SearchActivity a = open(null);
        AppDriver.waitFor(() -> a.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_delete).performClick();
        // Deleting hides both the history and the delete button, and empties the server's history.
        AppDriver.waitFor(() -> a.findViewById(R.id.fl).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_delete).getVisibility());
        assertTrue(Catalog.searchHistory(AppDriver.server, m.memberId).isEmpty());
    }

    @Test
    public void sortAndFilterResults() {
        SearchActivity a = open("漆");
        AppDriver.waitFor(() -> results(a).size() == 2);
        // The first price click lists the varnish before the paint and the second restores the
        // paint first, so each click flips the order.
        a.findViewById(R.id.ll_price).performClick();
        assertEquals(Arrays.asList(VARNISH, PAINT), results(a));
        a.findViewById(R.id.ll_price).performClick();
        assertEquals(Arrays.asList(PAINT, VARNISH), results(a));

        a.findViewById(R.id.tv_filter).performClick();
        View dlg = AppDriver.dialog().getWindow().getDecorView();
        ((EditText) dlg.findViewById(R.id.et_min)).setText(".");
        dlg.findViewById(R.id.dlg_submit).performClick();
        assertEquals("请输入正确的数值", ShadowToast.getTextOfLatestToast());
        ((EditText) dlg.findViewById(R.id.et_min)).setText("");
        AppDriver.click(dlg.findViewById(R.id.dlg_fl), "白鹭");
        dlg.findViewById(R.id.dlg_submit).performClick();
        AppDriver.idle(100);
        assertEquals(Collections.singletonList(VARNISH), results(a));

        a.findViewById(R.id.tv_filter).performClick();
        // The dialog's decor view from before is reused, so reset clears the 白鹭 brand. A range of
        // 100 to 100 then matches nothing and shows the empty view.
        dlg.findViewById(R.id.dlg_reset).performClick();
        ((EditText) dlg.findViewById(R.id.et_max)).setText("100");
        ((EditText) dlg.findViewById(R.id.et_min)).setText("100");
        dlg.findViewById(R.id.dlg_submit).performClick();
        AppDriver.idle(100);
        assertTrue(results(a).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());

        // Switching back to tv_mul lists both goods again in their first order, so this click
        // drops the 100 to 100 range.
        a.findViewById(R.id.tv_mul).performClick();
        assertEquals(Arrays.asList(PAINT, VARNISH), results(a));
    }
}
