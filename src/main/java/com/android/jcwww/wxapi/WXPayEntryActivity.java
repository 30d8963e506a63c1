package com.android.jcwww.wxapi;

import com.android.jcwww.pay.WxPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's callback after a payment: takes WeChat's intent as WXEntryActivity does and hands the
 * result to the waiting WxPay.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Only payment results go to WxPay. Every response closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPay.onResult(resp.errCode, resp.errStr);
        }
        finish();
    }
}
