/*
 * Works the enquiry screen's photo grid, its submit and its share through AppDriver and the shop
 * server. png makes distinct small PNGs; addCell builds the grid's last cell; addPhoto goes
 * through TakePhotoActivity's gallery path, serving the picked bytes through the shadow content
 * resolver, and returned waits for TakePhotoActivity to finish, then hands its result intent to
 * the caller as an activity result. enquire is a helper that submits a complete enquiry and reads
 * it back from Offers; fetch downloads a URL so uploaded bytes can be compared. The tests cover
 * gallery and camera upload, low storage, form checks with the stored fields, and sharing.
 */
package com.android.jcwww.offer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.view.ShareActivity;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.view.EnquiryActivity;
import com.android.jcwww.main.view.TakePhotoActivity;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.Offers;
import com.android.jcwww.server.ShopServer;
import com.android.jcwww.utils.CommonCropPhotoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upload a photo, submit a price enquiry with photos, share the enquiry service.
 */
public class EnquiryJobsTest extends AppTest {
    /**
     * Counter shared by png and addPhoto: png writes it into one pixel so each image's bytes
     * differ, and addPhoto puts it in each content Uri. The first png, for example, sets pixel
     * (0,0) to 1.
     */
    private static int picture;

    /** A small PNG, a different one on each call. */
    static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, ++picture);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The last cell of a photo grid: the one that adds a photo. */
    static View addCell(GridView grid) {
        // The adapter builds the last position afresh with no recycled view; that cell adds a
        // photo, so after one upload the count is 2, the photo plus this cell.
        return grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.ll);
    }

    /**
     * Taps the add cell, picks the picture in the gallery as the system picker would (a content Uri) and hands
     * TakePhotoActivity's result back to the caller once the upload is done; returns the uploaded file.
     */
    static UploadFileBean.DataBean addPhoto(Activity caller, View addCell, byte[] photo) {
        addCell.performClick();
        TakePhotoActivity take = (TakePhotoActivity) AppDriver.next();
        AppDriver.click(take.getWindow().getDecorView(), "从相册选择");
        // The gallery choice starts an ACTION_PICK intent from TakePhotoActivity, read back from
        // its shadow.
        Intent pick = shadowOf(take).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the picker hands back a content Uri of the picked picture
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + ++picture);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
        // Delivering the pick result makes TakePhotoActivity read the Uri's bytes and upload them.
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return returned(caller, take);
    }

    private static UploadFileBean.DataBean returned(Activity caller, TakePhotoActivity take) {
        // TakePhotoActivity finishes only after its result is set, so the result code and intent
        // are read after the upload is done.
        AppDriver.waitFor(take::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        // The caller receives TakePhotoActivity's result intent as its onActivityResult data, with
        // TakePhotoActivity's own intent standing as the request.
        shadowOf(caller).receiveResult(take.getIntent(), Activity.RESULT_OK, shadowOf(take).getResultIntent());
        // The uploaded file is the first entry of the UploadFileBean extra in that result.
        return ((UploadFileBean) shadowOf(take).getResultIntent().getSerializableExtra("UploadFileBean")).data.get(0);
    }

    /** Submits an enquiry with a photo as a user does it; returns the enquiry the server now holds. */
    static Offers.Offer enquire(Member m, String project) throws Exception {
        EnquiryActivity screen = AppDriver.launch(EnquiryActivity.class);
        addPhoto(screen, addCell(screen.findViewById(R.id.grid_view)), png());
        ((EditText) screen.findViewById(R.id.et_name)).setText(project);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("0592-5550001");
        ((EditText) screen.findViewById(R.id.et_other)).setText("含运费");
        screen.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(screen::isFinishing);
        // The enquiry just submitted is the last of the member's offers.
        List<Offers.Offer> offers = Offers.offersOf(AppDriver.server, m);
        return offers.get(offers.size() - 1);
    }

    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, and the loop stops at any count that is
            // not positive.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void uploadPhotoFromGalleryOrCamera() throws Exception {
        AppDriver.login("13700000001");
        EnquiryActivity screen = AppDriver.launch(EnquiryActivity.class);
        GridView grid = screen.findViewById(R.id.grid_view);
        byte[] picture = png();
        UploadFileBean.DataBean file = addPhoto(screen, addCell(grid), picture);
        // The file URL lies under the server's file root and ends with the file's own id.
        assertTrue(file.url.startsWith(ShopServer.FILES) && file.url.endsWith(file.fileId));
        assertEquals(picture.length, file.filesize);
        // Downloading the URL returns exactly the bytes that were picked, so the upload stored
        // them unchanged.
        assertArrayEquals(picture, fetch(file.url));
        assertEquals(2, grid.getAdapter().getCount());

        // the camera: the permission is granted when asked, the photo is taken into the shared temp file
        addCell(grid).performClick();
        TakePhotoActivity take = (TakePhotoActivity) AppDriver.next();
        AppDriver.click(take.getWindow().getDecorView(), "拍照");
        String[] camera = {Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        take.onRequestPermissionsResult(111, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(take).getNextStartedActivity();
        // The capture intent may be preceded by other started intents; they are skipped until
        // IMAGE_CAPTURE comes up.
        while (!"android.media.action.IMAGE_CAPTURE".equals(capture.getAction()))
            capture = shadowOf(take).getNextStartedActivity();
        byte[] photo = png();
        // The camera's output goes to the shared temp path; the test writes the photo there
        // itself, creating the folder first, before reporting RESULT_OK.
        new File(CommonCropPhotoUtil.mTempPhotoPath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(CommonCropPhotoUtil.mTempPhotoPath)) {
            out.write(photo);
        }
        // The result carries no data intent, so the upload comes from the temp file alone.
        shadowOf(take).receiveResult(capture, Activity.RESULT_OK, null);
        assertArrayEquals(photo, fetch(returned(screen, take).url));
        // Two photos plus the add cell give 3.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void lowStorageClosesThePhotoChooser() {
        // shared storage with 20 MB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 5120 blocks total, free and available, at the shadow's block size, give the 20 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20 * 256, 20 * 256, 20 * 256);
        TakePhotoActivity take = AppDriver.launch(TakePhotoActivity.class);
        // At launch the chooser finds too little space, toasts 手机存储空间不足 and finishes.
        assertEquals("手机存储空间不足", ShadowToast.getTextOfLatestToast());
        assertTrue(take.isFinishing());
    }

    @Test
    public void submitEnquiryWithPhotos() throws Exception {
        Member m = AppDriver.login("13700000002");
        EnquiryActivity screen = AppDriver.launch(EnquiryActivity.class);
        View root = screen.getWindow().getDecorView();
        root.findViewById(R.id.submit).performClick();
        // With no photo, the submit is refused before the other fields are looked at.
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
        UploadFileBean.DataBean file = addPhoto(screen, addCell(screen.findViewById(R.id.grid_view)), png());
        ((EditText) screen.findViewById(R.id.et_name)).setText("  ");
        // A name of only spaces counts as empty, so the input is trimmed before it is checked.
        root.findViewById(R.id.submit).performClick();
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_name)).setText(" 海沧厂房 ");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13700000002");
        ((EditText) screen.findViewById(R.id.et_other)).setText("月底前到货");
        root.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(screen::isFinishing);
        assertEquals("询价提交成功", ShadowToast.getTextOfLatestToast());
        Offers.Offer o = Offers.offersOf(AppDriver.server, m).get(0);
        // The stored name is trimmed: " 海沧厂房 " becomes 海沧厂房.
        assertEquals("海沧厂房", o.projectName);
        assertEquals("月底前到货", o.carryInfo);
        assertEquals("13700000002", o.chargeMobile);
        // Site name and id, 厦门 and 5, are not typed into the form; a new enquiry is stored with
        // status "0".
        assertEquals("厦门", o.siteName);
        assertEquals(5, o.siteId);
        assertEquals("0", o.status);
        // fileIds holds only the one uploaded photo's id.
        assertEquals(java.util.Collections.singletonList(file.fileId), o.fileIds);
    }

    @Test
    public void shareEnquiryService() throws Exception {
        Member m = AppDriver.login("13700000003");
        EnquiryActivity screen = AppDriver.launch(EnquiryActivity.class);
        AppDriver.click(screen.getWindow().getDecorView(), "分享询价");
        Activity share = AppDriver.awaitNext();
        assertTrue(share instanceof ShareActivity);
        assertEquals("分享询价", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        // The shared URL ends with the logged-in member as inviter.
        assertTrue(share.getIntent().getStringExtra("webUrl").endsWith("inviter=" + m.memberId));
        String image = share.getIntent().getStringExtra("image");
        assertTrue(image.startsWith(ShopServer.FILES));
        // The share image is downloaded from the server and decoded as a picture whose width is
        // above zero.
        assertTrue(ImageIO.read(new ByteArrayInputStream(fetch(image))).getWidth() > 0);
    }
}
