/*
 * Lets the user change the account phone number in three steps: load a captcha image (tapping it
 * reloads), request an SMS code for the new number using that captcha, then submit the number, SMS
 * code and captcha together. A successful SMS request sets isGet, which submit requires. It also
 * starts a one-second Timer whose ticks pass through mHandler to the main thread and count the
 * get_id button down from 60. The timer is cancelled when the count reaches zero and again in
 * onDestroy.
 */
package com.android.jcwww.mine.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;
import com.badoo.mobile.util.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号页面
 */
public class ModifyPhoneActivity extends BaseActivity implements BaseView {

    private EditText phone, img_code, v_code;
    private ImageView iv;
    private TextView get_id;
    /**
     * Incremented before every captcha load and appended to the URL, so each request uses a
     * different address.
     */
    private int ran;
    private SettingModel settingModel;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set only after a successful SMS request and never cleared, so submit stays allowed for the
     * rest of this screen's life.
     */
    private boolean isGet;
    /**
     * Seconds left on the countdown; put back to 60 when it reaches zero.
     */
    private int time = 60;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("修改手机号");

        iv = findViewById(R.id.iv);
        get_id = findViewById(R.id.get_id);
        phone = findViewById(R.id.phone);
        img_code = findViewById(R.id.img_code);
        v_code = findViewById(R.id.v_code);

        iv.setOnClickListener(this);
        get_id.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        settingModel = new SettingModel();
        loadImageCode();
    }


    /**
     * 获取图形验证码
     */
    private void loadImageCode() {
        // The first load appends 1 and the next tap appends 2, so the image URL never repeats
        // within this screen.
        ran++;
        final String url = "http://www.mall.example/bm-shop/anon/getVcode/5?" + ran;
        GlideUtils.LoadImageNoCache(context, url, iv);
    }


    /**
     * 倒计时监听
     */
    private void timeMeter() {
        // TimerTask runs on the Timer's own thread, so it only posts message 0 and leaves every
        // view change to mHandler.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // There is no initial delay, so the first tick comes at once and turns the 60s text set in
        // onSuccess into 59; the 60th tick, about 59 seconds later, reaches 0.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Built with the activity, so it handles ticks on the main thread, where views may be changed.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                time--;
                get_id.setText("等待验证(" + (time) + "s)");
                // At zero the count is restored to 60 before stopping, so the next SMS request
                // gets a full minute, and the button disabled in viewClick is enabled again.
                if (time == 0) {
                    time = 60;
                    stopTimeMeter();
                    get_id.setText("获取验证码");
                    get_id.setEnabled(true);
                    get_id.setTextColor(ContextCompat.getColor(context, R.color.blue_txt));
                }
            }
            return false;
        }
    });


    /**
     * 结束
     */
    private void stopTimeMeter() {
        // Both fields are nulled after cancelling, so a second call, for example from onDestroy
        // after the countdown ended, does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    private void sendSMS(String phoneNum, String imageCode) {
        settingModel.sendNewMobileSmsCode(phoneNum, imageCode).compose(RxTransformer.<BaseBean>transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean t) {
                        isGet = true;
                        toast("" + t.msg);
                        get_id.setText("短信验证(" + time + "s)");
                        get_id.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                        timeMeter();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Re-enables the button disabled before the request so the user can retry;
                        // no countdown starts.
                        get_id.setEnabled(true);
                    }
                });
    }

    private void updateMobile(String phoneNum, String vCode, String imageCode) {
        settingModel.updateMobile(phoneNum, vCode, imageCode, 5).compose(RxTransformer.<BaseBean>transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean t) {
                        toast("" + t.msg);
                        // On success the server message is shown and the screen closes.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                loadImageCode();
                break;
            case R.id.get_id:
                String num = phone.getText().toString().trim();
                // Only the length is checked: the trimmed text must be exactly 11 characters,
                // digits or not.
                if (TextUtils.isEmpty(num) || num.length() != 11) {
                    toast("请输入正确的手机号码");
                    return;
                }
                String captcha = img_code.getText().toString().trim();
                if (TextUtils.isEmpty(captcha) || captcha.length() != 4) {
                    toast("请输入4位图形验证码");
                    return;
                }
                // Disabled before the request to block repeated taps; enabled again by onFailure
                // or when the countdown ends.
                get_id.setEnabled(false);
                sendSMS(num, captcha);
                break;
            case R.id.submit:
                String phoneNum = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    toast("请输入正确的手机号码");
                    return;
                }
                String imageCode = img_code.getText().toString().trim();
                if (TextUtils.isEmpty(imageCode) || imageCode.length() != 4) {
                    toast("请输入4位图形验证码");
                    return;
                }
                // Besides the same phone and captcha checks as get_id, submit needs an earlier
                // successful SMS request.
                if (!isGet) {
                    toast("请获取短信验证码");
                    return;
                }
                if (TextUtils.isEmpty(v_code.getText().toString().trim())) {
                    toast("请输入短信验证码");
                    return;
                }
                updateMobile(phoneNum, v_code.getText().toString(), imageCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so no more ticks reach mHandler after the activity is gone.
        stopTimeMeter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
