/*
 * Drives the goods detail screen through AppDriver against the shop server's catalog. open
 * launches the screen with a goodsId extra and blocks until the name view has text, so each test
 * here, and FavouritesTest, starts from a loaded page. The tests check the page's texts and its
 * spec sheet, toggle the favourite and read the server's favourite list back through Catalog, and
 * follow the share button into ShareActivity to save the poster and try sending it. The favourite
 * and share tests each log in a different member number before opening the page.
 */
package com.android.jcwww.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.view.GoodsDetailActivity;
import com.android.jcwww.goods.view.ShareActivity;
import com.android.jcwww.server.Catalog;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page, its favourite toggle, and its share poster. */
public class GoodsDetailTest extends AppTest {
    /** The goods page once its details have come. */
    public static GoodsDetailActivity open(int goodsId) {
        // The id travels as the int extra goodsId; HomeTest and FavouritesTest read the same extra
        // back from the intents they see started.
        GoodsDetailActivity a = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goodsId", goodsId), GoodsDetailActivity.class);
        // A non-empty tv_name shows that the details have arrived and been bound; asserting before
        // that would see an empty layout.
        AppDriver.waitFor(() -> ((TextView) a.findViewById(R.id.tv_name)).length() > 0);
        return a;
    }

    @Test
    public void viewGoodsDetails() {
        // Goods 3 is the PPR pipe whose name, price, unit, sold count and favourite label are
        // expected below.
        GoodsDetailActivity a = open(3);
        assertTrue(AppDriver.texts(a.getWindow().getDecorView()).containsAll(
                Arrays.asList("鼓浪PPR水管", "18.0", "/根", "0已售", "收藏")));
        // the intro is shown as written, its percent sign too
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("100%新料"));
        // rl_open opens the spec choice sheet as a dialog, so its options are searched in the
        // dialog's own window, not the activity's.
        a.findViewById(R.id.rl_open).performClick();
        View sheet = AppDriver.dialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(sheet).containsAll(Arrays.asList("管径", "20mm", "25mm", "类型", "冷水管", "热水管")));
        // a full choice shows its SKU: 25mm hot water pipe, 30 a piece, from 10 pieces
        AppDriver.click(sheet, "25mm");
        // Idling lets the sheet update the enabled state of the other dimension's options after
        // the pick, before they are checked.
        AppDriver.idle(50);
        // 25mm cold water pipe is out of stock
        assertFalse(AppDriver.find(sheet, "冷水管").isEnabled());
        assertTrue(AppDriver.find(sheet, "20mm").isEnabled());
        // Picking the second dimension completes the choice; only then do price and low_num show
        // that SKU's values, 30.0 and a minimum of 10 pieces.
        AppDriver.click(sheet, "热水管");
        assertEquals("30.0", ((TextView) sheet.findViewById(R.id.price)).getText().toString());
        assertEquals("(10件起订)", ((TextView) sheet.findViewById(R.id.low_num)).getText().toString());
    }

    @Test
    public void favouriteAndUnfavourite() {
        // This number is used by no other test, so the member starts without favourites and the
        // list after one tap is exactly [1].
        Member m = AppDriver.login("13920009101");
        GoodsDetailActivity a = open(1);
        TextView collect = a.findViewById(R.id.tv_collect);
        collect.performClick();
        AppDriver.waitFor(() -> collect.getText().toString().equals("已收藏"));
        assertEquals(Collections.singletonList(1), Catalog.favouriteIds(AppDriver.server, m.memberId));
        // the next visit shows it as a favourite; a second tap removes it
        TextView again = open(1).findViewById(R.id.tv_collect);
        assertEquals("已收藏", again.getText().toString());
        // The second tap on the reopened page toggles the same goods off; waiting for the label to
        // return to 收藏 lets the removal finish before the server's list is read.
        again.performClick();
        AppDriver.waitFor(() -> again.getText().toString().equals("收藏"));
        assertTrue(Catalog.favouriteIds(AppDriver.server, m.memberId).isEmpty());
    }

    @Test
    public void shareSaveAndSendThePoster() {
        Member m = AppDriver.login("13920009102");
        GoodsDetailActivity a = open(1);
        // The share tap starts ShareActivity with the poster image, the page URL and the title as
        // extras, all checked below.
        a.findViewById(R.id.tv_share).performClick();
        Activity share = AppDriver.awaitNext();
        assertTrue(share instanceof ShareActivity);
        Intent in = share.getIntent();
        assertTrue(in.getStringExtra("image").startsWith(ShopServer.FILES));
        // The shared URL carries the goods and the logged-in member as inviter, e.g.
        // goodsId=1&inviter= followed by that member's id.
        assertTrue(in.getStringExtra("webUrl").endsWith("goodsId=1&inviter=" + m.memberId));
        assertEquals("青松净味乳胶漆 5L", in.getStringExtra("webTitle"));
        assertEquals("分享商品", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());

        // The poster is downloaded into the gallery folder
        // (a phone has the DCIM folder; the goods page's cart badge may toast before: pageCart is not here yet)
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        share.findViewById(R.id.tv_down).performClick();
        // Matching only toasts that start with 图片 keeps an earlier toast from the goods page from
        // being taken as the download's result.
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片"));
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/jchl_share.jpg");
        assertTrue(saved.length() > 0);
        // The last broadcast asks the media scanner to index the saved poster, with the file's Uri
        // as its data.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());

        // WeChat is not installed here
        ShadowToast.reset();
        // The toast reset above means the wait below can only match a toast raised by this tap.
        share.findViewById(R.id.tv_wx).performClick();
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("微信"));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
