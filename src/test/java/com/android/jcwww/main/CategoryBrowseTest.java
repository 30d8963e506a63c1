package com.android.jcwww.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.main.view.SecondFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Browse goods by category (home grid, left and top lists) and by brand. */
public class CategoryBrowseTest extends AppTest {
    private MainActivity main;

    /** The category tab's view with this id (the home tab has an rv_goods too). */
    private View second(int id) {
        return AppDriver.fragment(main, SecondFragment.class).getView().findViewById(id);
    }

    private List<String> texts(int id) {
        return AppDriver.texts(second(id));
    }

    /**
     * The grid is on the home tab, so that tab is selected first; tapping a cell then opens the
     * category tab.
     */
    private void openFromGrid(int position) {
        main.findViewById(R.id.first_rb).performClick();
        GridView gv = main.findViewById(R.id.gv);
        gv.performItemClick(gv.getChildAt(position), position, position);
        // Gives the category tab time to load its top and left lists.
        AppDriver.idle(100);
    }

    @Test
    public void browseByCategoryAndBrand() {
        main = HomeTest.home();
        // grid position 6 is 卫浴洁具, the last of the category list: it has no goods yet
        openFromGrid(6);
        AppDriver.waitFor(() -> texts(R.id.rv_top).equals(Arrays.asList("全部", "龙头", "马桶")));
        AppDriver.waitFor(() -> second(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // The left list holds all eight top categories, as many as the home grid.
        assertEquals(8, ((RecyclerView) second(R.id.rv_left)).getAdapter().getItemCount());

        // back home, 涂料油漆: its seven goods come six at a time, with their four brands
        openFromGrid(0);
        RecyclerView goods = (RecyclerView) second(R.id.rv_goods);
        // The first page holds six of the seven goods.
        AppDriver.waitFor(() -> goods.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("全部", "内墙涂料", "木器漆"), texts(R.id.rv_top));
        assertEquals(Arrays.asList("全部", "青松", "白鹭", "鼓浪", "南山"), texts(R.id.rv_brand));
        // Scrolling to the last loaded row and reporting the scroll as idle asks for the next
        // page: 6 + 1 = 7.
        goods.scrollToPosition(5);
        AppDriver.idle(100);
        goods.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppDriver.idle(100);
        assertEquals(7, goods.getAdapter().getItemCount());
        // The brand filter applies within 涂料油漆 and leaves two goods.
        AppDriver.click(second(R.id.rv_brand), "白鹭");
        assertEquals(Arrays.asList("白鹭木器清漆 1kg", "白鹭防水涂料 5kg"), AppDriver.names(goods));

        // a second-level category, then another top category from the left list
        AppDriver.click(second(R.id.rv_top), "木器漆");
        // Picking a second-level category drops the 白鹭 brand filter, so a 青松 goods shows again.
        AppDriver.waitFor(() -> AppDriver.names(goods).equals(Arrays.asList("白鹭木器清漆 1kg", "青松木器底油 1kg")));
        // 全部 of the top row: the whole top category again
        AppDriver.click(second(R.id.rv_top), "全部");
        // Back to the first page of six.
        AppDriver.waitFor(() -> goods.getAdapter().getItemCount() == 6);
        // The left list label holds a line break between its two words.
        AppDriver.click(second(R.id.rv_left), "管材\n管件");
        AppDriver.waitFor(() -> AppDriver.names(goods).equals(
                Collections.singletonList("鼓浪PPR水管")));
        assertEquals(Arrays.asList("全部", "PPR水管", "排水管"), texts(R.id.rv_top));
    }
}
