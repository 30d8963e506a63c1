/*
 * Robolectric tests of the supplier flow: filling and sending the application, the rejected and
 * approved states, paying the activation fee and renewing. Tests log in through AppDriver, prepare
 * server state either with the app's own models (register, PayOrderModel) or with Supplier helpers
 * on the shared ShopServer, and then drive SupplierApplyActivity and the pay screens. WeChat is
 * absent, so payments are finished by calling confirmWxPay, and expiry dates are compared with
 * inYears.
 */
package com.android.jcwww.supplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.model.PayOrderModel;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.main.view.TakePhotoActivity;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.mine.view.CashierSupplyActivity;
import com.android.jcwww.mine.view.PayFailActivity;
import com.android.jcwww.mine.view.SupplierApplyActivity;
import com.android.jcwww.mine.view.SupplierPayActivity;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.ShopServer;
import com.android.jcwww.server.Supplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import static com.android.jcwww.AppDriver.text;
import static com.android.jcwww.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apply to become a supplier, pay the activation fee, renew the membership.
 */
public class SupplierJobsTest extends AppTest {
    /**
     * The same server instance AppDriver uses, so Supplier helpers read what the app wrote.
     */
    private static final ShopServer server = AppDriver.server;

    /**
     * Today plus the given years in yyyy-MM-dd, the format expireDate and the pay screen use;
     * inYears(1) one year from the run date.
     */
    private static String inYears(int years) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, years);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
    }

    /** A photo slot: TakePhotoActivity returns what the upload answered, the file's URL. */
    private static void upload(SupplierApplyActivity apply, int slot, String fileId) {
        apply.findViewById(slot).performClick();
        // The slot starts TakePhotoActivity for a result, and the test answers it directly instead
        // of running that screen.
        Intent photo = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(TakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        UploadFileBean file = new UploadFileBean();
        UploadFileBean.DataBean d = new UploadFileBean.DataBean();
        d.fileId = fileId;
        // The URL is ShopServer.FILES plus the file id, the same form the stored licenceAttach is
        // compared with below.
        d.url = ShopServer.FILES + fileId;
        file.data = Collections.singletonList(d);
        // The bean is returned under the "UploadFileBean" extra with RESULT_OK, as the slot
        // expects.
        shadowOf(apply).receiveResult(photo, Activity.RESULT_OK, new Intent().putExtra("UploadFileBean", file));
    }

    /**
     * Each missing required part is refused in turn; a complete form with the agreement read is
     * stored with status 0 and shows the under-review panel.
     */
    @Test
    public void applyToBecomeASupplier() {
        Member m = AppDriver.login("13900650001");
        SupplierApplyActivity apply = AppDriver.launch(SupplierApplyActivity.class);
        View panel = apply.findViewById(R.id.ll_empty);
        // A member with no application gets the form, so the panel hides once the state has
        // loaded.
        AppDriver.waitFor(() -> panel.getVisibility() == View.GONE);

        apply.findViewById(R.id.submit).performClick();
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.company_name, "鹭岛建材有限公司");
        apply.findViewById(R.id.submit).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        // Region picker (anon/queryAddress): the first of each level, 福建省 厦门市 思明区.
        apply.findViewById(R.id.ll).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog() != null);
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        type(apply, R.id.adr, "软件园二期10号");
        type(apply, R.id.fr_name, "陈法人");
        upload(apply, R.id.rl_id_z, "idfront.png");
        upload(apply, R.id.rl_id_f, "idback.png");
        apply.findViewById(R.id.submit).performClick();
        // The two ID photos are enough to get past them, and the next refusal is for the licence.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        upload(apply, R.id.rl_license, "licence.png");
        type(apply, R.id.operator, "林操作");
        type(apply, R.id.phone, "13900650002");
        type(apply, R.id.scope, "瓷砖批发");
        type(apply, R.id.goods, "抛光砖");
        type(apply, R.id.manager, "黄经理");
        AppDriver.click(apply.findViewById(R.id.rv_form), "单厂");
        AppDriver.click(apply.findViewById(R.id.rv_lv), "市级代理");
        // fybns is ticked before the submit, yet the submit is still refused until read is ticked.
        apply.findViewById(R.id.fybns).performClick();
        apply.findViewById(R.id.submit).performClick();
        assertEquals("您必须同意电子商务合作协议才可以申请成为供应商", ShadowToast.getTextOfLatestToast());

        // The agreement opens from the form, and its close button dismisses it.
        apply.findViewById(R.id.xieyi).performClick();
        View agreement = AppDriver.dialog().getWindow().getDecorView();
        // The agreement dialog loads the bundled services.html into its WebView.
        assertEquals("file:///android_asset/services.html",
                shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());
        agreement.findViewById(R.id.iv).performClick();
        assertNull(AppDriver.dialog());
        // Ticking read is the consent the submit needs.
        apply.findViewById(R.id.read).performClick();
        apply.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        Supplier.Company c = Supplier.application(server, m.memberId);
        assertEquals(0, c.status);
        // Joining twelve form fields with '|' lets one assertion check them all in this order,
        // with the codes the form's choices produced.
        assertEquals("鹭岛建材有限公司|350000|厦门市|350203|陈法人|" + ShopServer.FILES + "licence.png|13900650002|0,2|3|4|0|黄经理",
                String.join("|", c.form.get("comName"), c.form.get("provinceId"), c.form.get("city"),
                        c.form.get("regionId"), c.form.get("legal"), c.form.get("licenceAttach"), c.form.get("mobile"),
                        c.form.get("companyType"), c.form.get("companyLevel"), c.form.get("provideType"),
                        c.form.get("invoiceType"), c.form.get("accName")));

        // Coming back while it is under review: the panel, whose button leads home.
        SupplierApplyActivity again = AppDriver.launch(SupplierApplyActivity.class);
        AppDriver.waitFor(() -> again.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("资料已提交，请等待平台审核", text(again, R.id.tv_empty));
        again.findViewById(R.id.back).performClick();
        // The panel's button starts MainActivity on tab 1 and finishes the form.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("tab", 0));
        assertTrue(again.isFinishing());
    }

    /**
     * After a rejection the panel shows the reason and offers editing; the edited form, sent
     * again, goes back to review with the reason hidden.
     */
    @Test
    public void aRejectedApplicationShowsTheReasonAndMayBeEdited() {
        Member m = AppDriver.login("13900650101");
        // register stores an application at once, so reject has something to act on.
        register();
        Supplier.reject(server, m.memberId, "营业执照不清晰");
        SupplierApplyActivity apply = AppDriver.launch(SupplierApplyActivity.class);
        AppDriver.waitFor(() -> "编辑资料".equals(text(apply, R.id.back)));
        assertEquals("审核失败，请重新填写资料", text(apply, R.id.tv_empty));
        assertEquals("原因：营业执照不清晰", text(apply, R.id.tv_reason));
        apply.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, apply.findViewById(R.id.ll_empty).getVisibility());

        // sent again, it is under review: the panel says so, and its button leads home
        type(apply, R.id.company_name, "鹭岛建材有限公司");
        apply.findViewById(R.id.ll).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog() != null);
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        // Any non-empty text passes these fields, so one string fills them all.
        for (int field : new int[]{R.id.adr, R.id.fr_name, R.id.operator, R.id.phone, R.id.scope, R.id.goods, R.id.manager})
            type(apply, field, "13900650102");
        for (int slot : new int[]{R.id.rl_id_z, R.id.rl_id_f, R.id.rl_license})
            upload(apply, slot, "scan.png");
        apply.findViewById(R.id.read).performClick();
        apply.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(() -> "资料已提交，请等待平台审核".equals(text(apply, R.id.tv_empty)));
        assertEquals(0, Supplier.application(server, m.memberId).status);
        // The old rejection reason is hidden once the application is under review again.
        assertEquals(View.GONE, apply.findViewById(R.id.tv_reason).getVisibility());
        apply.findViewById(R.id.back).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * An approved application leads to the fee cashier; an empty or zero amount is refused, and
     * WeChat's notice for the fee order activates the company for a year.
     */
    @Test
    public void payTheSupplierActivationFee() {
        Member m = AppDriver.login("13900660001");
        register();
        Supplier.approve(server, m.memberId);
        SupplierApplyActivity apply = AppDriver.launch(SupplierApplyActivity.class);
        AppDriver.waitFor(() -> "缴费激活".equals(text(apply, R.id.back)));
        assertEquals("恭喜你成功通过了平台的审批!", text(apply, R.id.tv_empty));
        apply.findViewById(R.id.back).performClick();
        // The 缴费激活 button starts CashierSupplyActivity with a plain start, so next() returns it.
        CashierSupplyActivity cashier = (CashierSupplyActivity) AppDriver.next();

        cashier.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // "0.00" gets the same refusal as an empty field, so a zero amount counts as missing.
        type(cashier, R.id.et, "0.00");
        cashier.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(cashier, R.id.et, "500");
        cashier.findViewById(R.id.submit).performClick();

        // WeChat is not installed here: the payment fails and the failure page offers to give up.
        Intent[] started = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so the lambda stores
        // it in a one-slot array, which it may write to because the array reference stays final.
        AppDriver.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent fail = started[0];
        assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
        // The fee order exists although it is unpaid, which is what confirmWxPay needs below.
        String sn = Supplier.unpaidFeeOrder(server, m.memberId);
        assertNotNull(sn);
        Activity failPage = AppDriver.launch(fail, PayFailActivity.class);
        failPage.findViewById(R.id.no).performClick();
        // The failure page's result code is handed to the cashier, which finishes on that answer.
        shadowOf(cashier).receiveResult(fail, shadowOf(failPage).getResultCode(), null);
        assertTrue(cashier.isFinishing());

        // WeChat's payment notice activates the company for a year.
        server.confirmWxPay(sn);
        Supplier.Company c = Supplier.application(server, m.memberId);
        // Payment sets status 3, assigns a company id, sets the expiry one year ahead and leaves
        // no unpaid fee order.
        assertEquals(3, c.status);
        assertTrue(c.comId > 0);
        assertEquals(inYears(1), c.expireDate);
        assertNull(Supplier.unpaidFeeOrder(server, m.memberId));
    }

    /**
     * An already active supplier sees its current and renewed expiry on the renewal screen, and
     * paying the renewal moves the expiry to two years ahead.
     */
    @Test
    public void renewSupplierMembership() {
        Member m = AppDriver.login("13900670001");
        register();
        Supplier.approve(server, m.memberId);
        // Activation goes through the app's models, not the UI: create the fee order, start its
        // payment, then confirm it; blockingFirst waits for each reply.
        String sn = new PayOrderModel().comOrderCreate(2, 0, "300").blockingFirst().data.orderSn;
        new PayOrderModel().comOrderPay(sn).blockingFirst();
        server.confirmWxPay(sn);

        // The Mine tab hands over its loaded data: the company and the expiry after renewal.
        MainActivity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab", 4), MainActivity.class);
        // The Mine tab has loaded when it shows the member's phone number, and only then does
        // item2 carry the company data.
        AppDriver.waitFor(() -> "13900670001".equals(text(main, R.id.tv_name)));
        main.findViewById(R.id.item2).performClick();
        Activity pay = AppDriver.next();
        assertTrue(pay instanceof SupplierPayActivity);
        assertEquals("鹭岛建材有限公司的金牌供应权限于", text(pay, R.id.name));
        assertEquals(inYears(1), text(pay, R.id.time));
        assertEquals(inYears(2), text(pay, R.id.time2));

        pay.findViewById(R.id.sure).performClick();
        AppDriver.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // The failed WeChat start leaves the renewal order unpaid, and confirming it adds a second
        // year.
        String renewal = Supplier.unpaidFeeOrder(server, m.memberId);
        server.confirmWxPay(renewal);
        assertEquals(inYears(2), Supplier.application(server, m.memberId).expireDate);
    }

    /** Sends an application as the form does, through the app's own model. */
    private static void register() {
        // Waiting on blockingFirst means the application is stored before the caller rejects or
        // approves it.
        new SettingModel().companyRegister("鹭岛建材有限公司", "350000", "福建省", "350200", "厦门市", "350203", "思明区",
                "软件园二期10号", "陈法人", ShopServer.FILES + "a.png", ShopServer.FILES + "b.png",
                ShopServer.FILES + "c.png", "林操作", "13900650002", "瓷砖批发", "抛光砖", "0", 5, 4, 1, "黄经理")
                .blockingFirst();
    }
}
