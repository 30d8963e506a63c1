/*
 * Launches MainActivity on its home tab and checks what the home data fills in (the category grid,
 * the banner and the goods rows) and which screen each tap starts. home() waits until the grid has
 * items and a known goods name shows, and CategoryBrowseTest starts from it too. Another test
 * rebuilds the main screen through a Robolectric ActivityController to check that a later tab
 * intent leaves exactly one visible fragment. The last test follows the customer service dialog
 * through the call permission to the dial intent.
 */
package com.android.jcwww.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.view.GoodsDetailActivity;
import com.android.jcwww.main.view.FirstFragment;
import com.android.jcwww.main.view.FourthFragment;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.search.view.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page of the site, and calling customer service from it. */
public class HomeTest extends AppTest {
    /** The main screen on its home tab, once the home data and the hot goods have come. */
    public static MainActivity home() {
        MainActivity main = AppDriver.launch(MainActivity.class);
        View root = main.getWindow().getDecorView();
        // The two halves of the condition follow two different loads, the grid and the goods rows,
        // so neither is asserted half-filled.
        AppDriver.waitFor(() -> ((GridView) main.findViewById(R.id.gv)).getCount() > 0
                && AppDriver.texts(root).contains("青松净味乳胶漆 5L"));
        return main;
    }

    @Test
    public void browseTheHomePage() {
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        GridView gv = main.findViewById(R.id.gv);
        // the top categories, positions 6 and 7 swapped for the grid
        assertEquals(8, gv.getCount());
        assertTrue(AppDriver.texts(gv).containsAll(java.util.Arrays.asList("涂料油漆", "卫浴洁具", "电工电料")));
        // Position 6 holds 卫浴洁具 because of the swap noted above; CategoryBrowseTest opens that
        // category by the same position.
        assertEquals("卫浴洁具", AppDriver.texts(gv.getChildAt(6)).get(0));
        // 厦门 has two banners: two indicator dots
        ViewGroup banner = main.findViewById(R.id.banner);
        // The banner's child 1 holds the indicator, one dot per banner of the 厦门 site.
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertTrue(AppDriver.texts(root).containsAll(java.util.Arrays.asList("厦门", "白鹭木器清漆 1kg", "青松")));

        // Tapping the row by its name starts the detail page, and that goods' id, 2, is read from
        // the started intent.
        AppDriver.clickRow(root, "白鹭木器清漆 1kg");
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof GoodsDetailActivity);
        assertEquals(2, detail.getIntent().getIntExtra("goodsId", 0));

        // A hot search word starts SearchActivity with the word as searchStr.
        AppDriver.click(root, "石膏板");
        Activity search = AppDriver.next();
        assertTrue(search instanceof SearchActivity);
        assertEquals("石膏板", search.getIntent().getStringExtra("searchStr"));
    }

    /** The main screen made again (a turn, a restored process) shows one tab, and a later intent switches it. */
    @Test
    public void tabsSwitchAfterTheMainScreenIsMadeAgain() {
        // setup followed by recreate rebuilds the activity as a rotation would, so its fragments
        // come back from the fragment manager before the new intent arrives.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        screen.newIntent(new Intent().putExtra("tab", 4));
        // Idling the main looper runs the fragment transactions queued by newIntent before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments())
            if (f.isVisible())
                shown.add(f);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof FourthFragment);
        // The controller is taken through pause, stop and destroy so the rebuilt activity does not
        // outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void callCustomerService() {
        MainActivity main = home();
        // iv_kf opens the customer service dialog, and its tv view is the call action.
        main.findViewById(R.id.iv_kf).performClick();
        View dialog = AppDriver.dialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv).performClick();
        // no call yet: the dial permission is asked for first
        assertEquals(null, AppDriver.next());
        String[] call = {Manifest.permission.CALL_PHONE};
        // The grant goes into the shadow application first and the result is then handed to the
        // fragment, so the fragment finds the permission granted when it places the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        AppDriver.fragment(main, FirstFragment.class).onRequestPermissionsResult(111, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call goes straight to the service number as a tel: Uri, with ACTION_CALL rather than
        // a dialer that waits for the user.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
