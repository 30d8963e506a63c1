/*
 * Resets a forgotten password in three steps: an image code, an SMS code, then the new password.
 * The image code is loaded from the server with a rising counter in the query, so every load is a
 * fresh request. A valid phone plus a 4-character image code requests the SMS. On success the
 * activity stores that phone, sets isGet and starts a one-second Timer, whose ticks pass through
 * mHandler to count the button down from 60. Submit checks all inputs against that stored state
 * and then calls updateForgotPwd. registerModel is created in initData, and both network calls go
 * through it.
 */
package com.android.jcwww.main.view;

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
import com.android.jcwww.main.model.RegisterModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.widget.ClearEditText;
import com.badoo.mobile.util.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码的界面
 */

public class ForgetPasswordActivity extends BaseActivity implements BaseView {

    EditText phone_et;

    EditText id_et;
    EditText img_code;

    TextView get_id_tv;
    ClearEditText password_et;
    TextView tv_submit;
    private
    ImageView iv;
    /**
     * Incremented before every image-code load and appended as the query string, so the first load
     * ends in "?1", the next in "?2", and each URL differs from the last.
     */
    private int ran;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the SMS button. It is set back to 60 only when the countdown reaches 0.
     */
    int time = 60;
    /**
     * Phone that last received an SMS code successfully. It stays empty until then, so submit
     * rejects every phone before the first successful request.
     */
    String realPhone = "";

    /**
     * Set true by the first successful SMS request and never cleared, so later submits pass this
     * check even after the countdown ends.
     */
    private boolean isGet;

    private RegisterModel registerModel;
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        phone_et = findViewById(R.id.et_phone);
        id_et = findViewById(R.id.id_et);
        img_code = findViewById(R.id.img_code);
        get_id_tv = findViewById(R.id.get_id_tv);
        password_et = findViewById(R.id.et_pwd);
        password_et.setmMode(ClearEditText.EnumMode.PASSWORD);
        tv_submit = findViewById(R.id.tv_submit);
        iv = findViewById(R.id.iv);
        ((TextView) findViewById(R.id.tv_title)).setText("设置新密码");

        iv.setOnClickListener(this);

        get_id_tv.setOnClickListener(this);

        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        loadImageCode();

        registerModel=new RegisterModel();
    }

    /**
     * 忘记密码
     */
    private void updateForgotPwd(String phone, String smsCode, String password) {
        // The server message is toasted and the screen closes only on success. On failure the
        // screen stays open with the entered values.
        registerModel.updateForgotPwd(phone,smsCode,password).compose(RxTransformer.transformWithLoading(this)).subscribe(
                new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean resultBean) {
                        toast(""+resultBean.msg);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }
        );
    }

    /**
     * 获取修改密码的验证码
     */
    private void sendSMS(String phone, String code) {

        // viewClick has already disabled the button before this call. A failure re-enables it, and
        // a success leaves it disabled until the countdown ends.
        registerModel.getSmsCode(phone,code).compose(RxTransformer.transformWithLoading(this)).subscribe(
                new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean resultBean) {
                        realPhone =phone;
                        isGet =true;
                        toast(""+resultBean.msg);
                        // The label shows the full 60 here. The first tick fires at once and
                        // replaces it with 59.
                        get_id_tv.setText("短信验证(" + time + "s)");
                        get_id_tv.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                        timeMeter();
                    }

                    @Override
                    public void onFailure(String msg) {
                        get_id_tv.setEnabled(true);
                    }
                }
        );
    }

    private void loadImageCode() {

        ran++;
        String path = "http://www.shop.example/bm-shop/anon/getVcode/2" + "?" + ran;
        GlideUtils.LoadImageNoCache(context,path,iv);
    }
    /**
     * 定时器方法
     */
    private void timeMeter() {

        // The period is 1000 ms with no initial delay. With time at 60, the first tick shows 59
        // right away and the 60th tick, about 59 s later, reaches 0.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. Sending a message moves the text
                // updates onto the handler's thread, which here is the activity's.
                mHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopTimeMeter() {
        // Both references are nulled after cancelling, so later calls, such as the one from
        // onDestroy after the countdown ended, do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (message.what == 0) {
                time--;
                get_id_tv.setText("等待验证(" + time + "s)");
                // At 0 the timer stops and the button is re-enabled in blue. The stored phone and
                // isGet are kept.
                if (time == 0) {
                    time = 60;
                    stopTimeMeter();
                    get_id_tv
                            .setText("获取验证码");
                    get_id_tv.setEnabled(true);
                    get_id_tv.setTextColor(ContextCompat
                            .getColor(context, R.color.blue_txt));
                }
            }
            return false;
        }
    });

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {

            case R.id.iv:
                loadImageCode();

                break;

            case R.id.get_id_tv:

                String phoneNumber = phone_et.getText().toString().trim();
                // The phone must be exactly 11 characters after trimming. Empty input also fails
                // here.
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    toast("请输入正确的手机号码");
                    return;
                } else {
                    String code = img_code.getText().toString().trim();
                    if (TextUtils.isEmpty(code) || code.length()!=4){
                        toast("请输入4位图形验证码");
                    }else {
                        // Disabled before the request so that a second tap cannot send another SMS
                        // while this one is in flight.
                        get_id_tv
                                .setEnabled(false);

                        sendSMS(phoneNumber,code);

                    }
                }
                break;

            case R.id.tv_submit:

                String phone = phone_et.getText().toString().trim();
                // Besides its length, the phone must equal the one the SMS was sent to. Editing
                // the number after requesting the code makes submit fail.
                if (TextUtils.isEmpty(phone) || phone.length()!=11 || !phone.equals(realPhone)) {
                    toast("请输入正确的手机号码");
                    return;
                }else {
                    String code = img_code.getText().toString().trim();
                    if (TextUtils.isEmpty(code) || code.length()!=4) {
                        toast("请输入4位图形验证码");
                        return;
                    }else {
                        if (!isGet ){
                            toast("请获取短信验证码");
                            return;
                        }else {
                            String smsCode = id_et.getText().toString().trim();
                            if (TextUtils.isEmpty(smsCode)) {
                                toast("请输入短信验证码");
                                return;
                            } else {
                                String password = password_et.getText().toString().trim();
                                // Passwords are trimmed first, so " abc " counts as 3 characters
                                // and is rejected.
                                if (TextUtils.isEmpty(password) || password.length() < 4) {
                                    toast("密码不能少于4位");
                                    return;
                                } else {
                                    updateForgotPwd(phone, smsCode, password);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-per-second ticks when the activity is destroyed.
        stopTimeMeter();
    }
}
