/*
 * Builds a PayReq from the server's prepay fields and sends it to the WeChat app, keeping the
 * instance in a static slot until onResult is called with WeChat's answer. The listener must be
 * set before pay. A missing WeChat app, a refused send, a cancel and an error code each end in
 * onPayFail; only ERR_OK reaches onPayOk, and each answer is delivered at most once.
 */
package com.android.jcwww.pay;

import android.text.TextUtils;

import com.android.jcwww.base.App;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat Pay: sends the server's prepay order to the WeChat app; WXPayEntryActivity hands the
 * answer back through onResult.
 */
public class WxPay extends PayBase {
    /**
     * The payment waiting for WeChat's answer.
     */
    private static WxPay current;

    public void pay(String appid, String partnerid, String noncestr, String prepayid, String timestamp, String sign) {
        IWXAPI api = App.getContext().mWXapi;
        if (!api.isWXAppInstalled()) {
            fail("您还未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.nonceStr = noncestr;
        req.prepayId = prepayid;
        req.timeStamp = timestamp;
        // Fixed package value that the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        // Set before sendReq so an answer arriving during the call finds this payment; a later pay
        // replaces it, and the earlier payment then never hears back.
        current = this;
        if (!api.sendReq(req)) {
            current = null;
            fail("支付失败");
        }
    }

    /**
     * WeChat's answer for the waiting payment: 0 paid, -2 cancelled, else failed.
     */
    public static void onResult(int errCode, String errStr) {
        WxPay pay = current;
        // Cleared before dispatch so a repeated or late answer finds nothing and is dropped.
        current = null;
        if (pay == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            if (pay.listener != null) {
                pay.listener.onPayOk();
            }
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            pay.fail("支付取消");
        } else {
            // Falls back to a generic message when WeChat sends no error text.
            pay.fail(TextUtils.isEmpty(errStr) ? "支付失败" : errStr);
        }
    }

    private void fail(String msg) {
        if (listener != null) {
            listener.onPayFail(msg);
        }
    }
}
