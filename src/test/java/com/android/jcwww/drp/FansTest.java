/*
 * Sets up a level-2 member with three direct fans at levels 2, 3 and 1; the level-2 fan has its
 * own fan and a 1000 order. The test then opens FansActivity and checks the counts, the rows and
 * the level tab filter.
 */
package com.android.jcwww.drp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.mine.view.FansActivity;
import com.android.jcwww.server.Member;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My fans with their level, own fans and sales, filtered by level. */
public class FansTest extends AppTest {

    @Test
    public void fansListedAndFilteredByLevel() {
        Member me = Drp.login("13962000001", "2");
        Member vip = Drp.member("13962000002", "2", me);
        Drp.member("13962000003", "3", me);
        Drp.member("13962000004", "1", me);
        // This member is the VIP's fan, not mine, so it is not counted among my 3 fans. It only
        // shows up as the VIP's "粉丝 1".
        Drp.member("13962000005", "1", vip);
        Drp.order(vip, "FANS1", 1000, false);

        FansActivity fans = AppDriver.launch(FansActivity.class);
        // Waiting on the total covers the load. today is 3 too, because all three fans were
        // created while the test ran.
        AppDriver.waitFor(() -> "3".contentEquals(((TextView) fans.findViewById(R.id.total)).getText()));
        assertEquals("3", ((TextView) fans.findViewById(R.id.today)).getText().toString());
        RecyclerView rv = fans.findViewById(R.id.rv);
        List<String> shown = AppDriver.texts(Drp.layout(rv));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13962000002", "VIP会员", "粉丝 1",
                "销售额¥1000.00", "13962000003", "战略采购商", "13962000004", "注册会员")));

        // the VIP tab keeps only the fans at level 2
        RecyclerView tabs = Drp.layout(fans.findViewById(R.id.rv_tab));
        // The tab at position 1 is the one that keeps only level-2 fans.
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl).performClick();
        shown = AppDriver.texts(Drp.layout(rv));
        // The regex strips dates of the form yyyy-mm-dd, so the comparison does not depend on the
        // day the test runs.
        assertEquals("[13962000002, VIP会员, 粉丝 1, 销售额¥1000.00]", shown.toString().replaceAll(", \\d{4}-\\d\\d-\\d\\d", ""));
        assertEquals(View.GONE, fans.findViewById(R.id.empty).getVisibility());
    }
}
