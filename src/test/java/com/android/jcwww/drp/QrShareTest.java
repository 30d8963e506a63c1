package com.android.jcwww.drp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.mine.view.QrShareActivity;
import com.android.jcwww.server.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share materials, with my QR code put on their images, and the text copied for sharing. */
public class QrShareTest extends AppTest {

    /** The row of material i, laid out. */
    private static View row(QrShareActivity a, int i) {
        RecyclerView.ViewHolder h = Drp.layout(a.findViewById(R.id.rv)).findViewHolderForAdapterPosition(i);
        // Null while the list has no such row yet, or the row lies beyond the laid-out height.
        return h == null ? null : h.itemView;
    }

    /** The image addresses handed to the preview when the first image of material i is tapped. */
    private static String firstImage(QrShareActivity a, int i) {
        Drp.layout(row(a, i).findViewById(R.id.irv)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv).performClick();
        // Taking the started intent removes it, so each call reads the preview of its own tap.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return preview.getStringArrayExtra("image_urls")[0];
    }

    @Test
    public void materialsGetMyQrAndTheirTextIsCopied() {
        Drp.login("13963000001", "2");
        QrShareActivity share = AppDriver.launch(QrShareActivity.class);
        AppDriver.waitFor(() -> row(share, 1) != null);
        assertTrue(AppDriver.texts(row(share, 0)).contains("新品推荐"));
        // Only materials that offer a QR show the switch.
        assertEquals(View.GONE, row(share, 1).findViewById(R.id.qr).getVisibility());
        // Before the QR is switched on, the preview gets the material's own image.
        assertTrue(firstImage(share, 0).endsWith("/qr1.png"));

        row(share, 0).findViewById(R.id.qr).performClick();
        // Putting the QR on the image takes time, and the switch is selected only when that is
        // done.
        AppDriver.waitFor(() -> row(share, 0).findViewById(R.id.qr).isSelected());
        String withQr = firstImage(share, 0);
        // The image with the QR is served from the shop's file address under a new name.
        assertTrue(withQr, withQr.startsWith(ShopServer.FILES) && !withQr.endsWith("/qr1.png"));

        row(share, 0).findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the material's text on the clipboard.
        assertEquals("净味乳胶漆上新，会员集采更优惠。", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // switching the QR off brings the original images back
        row(share, 0).findViewById(R.id.qr).performClick();
        assertTrue(firstImage(share, 0).endsWith("/qr1.png"));
    }
}
