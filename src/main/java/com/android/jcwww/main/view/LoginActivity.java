/*
 * Runs the login screen, which has two modes: password login and SMS-code login. Tapping the two
 * tabs switches between them by showing one input layout and hiding the other. Password login
 * passes the typed phone and password to the presenter. SMS login first asks the presenter for a
 * code, which needs an 11-character phone and a 4-character image code. A successful request
 * records the phone and starts a 60-second countdown on the code button: a Timer posts ticks to a
 * WeakHandler, which updates the button. Password success, SMS-login success and a WxLoginEvent
 * each open MainActivity if it is not already open, then close this screen.
 */
package com.android.jcwww.main.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.App;
import com.android.jcwww.base.BaseMvpActivity;
import com.android.jcwww.event.WxLoginEvent;
import com.android.jcwww.main.contract.LoginContract;
import com.android.jcwww.main.presenter.LoginPresenter;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.widget.ClearEditText;
import com.badoo.mobile.util.WeakHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView {

    /**
     * Seconds left on the code button. smsSuccess shows the current value, each handler tick
     * lowers it by one, and it is reset to 60 when it reaches 0.
     */
    private int time = 60;

    private ImageView iv;
    private TextView tv_account;
    private TextView tv_sms;
    private EditText et_phone;
    private ClearEditText et_pwd;
    private TextView btn_login;
    private EditText v_code;
    private EditText img_code;
    private TextView get_id;
    private LinearLayout ll_account;
    private LinearLayout ll_sms;

    private int tab;//0: 账号登录 1：短信登录
    private Timer timer;
    private TimerTask timerTask;
    private boolean isGet;// 是否点击获取验证码并获取成功
    /**
     * The phone that the last successful SMS-code request used. SMS login goes ahead only when the
     * typed phone equals it, so editing the number after requesting a code means a new code must
     * be requested.
     */
    private String realPhone = "";

    /**
     * Each message with what 0 is one countdown tick. smsSuccess shows 60, the first tick shows
     * 59, and the sixtieth tick brings the count to 0, which resets the button at once.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                time--;
                get_id.setText("等待验证(" + time + "s)");
                // The count goes back to 60 before the timer stops, so the next request starts a
                // full countdown.
                if (time == 0) {
                    time = 60;
                    LoginActivity.this.stopTimeMeter();
                    get_id.setText("获取验证码");
                    get_id.setEnabled(true);
                    get_id.setTextColor(ContextCompat.getColor(context, R.color.blue_txt));
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        img_code = findViewById(R.id.img_code);
        v_code = findViewById(R.id.v_code);
        iv = findViewById(R.id.iv);
        get_id = findViewById(R.id.get_id);
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        btn_login = findViewById(R.id.btn_login);
        tv_account = findViewById(R.id.tv_account);
        tv_sms = findViewById(R.id.tv_sms);
        ll_account = findViewById(R.id.ll_account);
        ll_sms = findViewById(R.id.ll_sms);

        ((TextView) findViewById(R.id.tv_title)).setText("登录");

        // The account tab starts selected, which matches tab's default value of 0.
        tv_account.setSelected(true);
        et_pwd.setmMode(ClearEditText.EnumMode.PASSWORD);

        // The activity itself is the click listener for each of these views, and viewClick
        // dispatches on the view id.
        btn_login.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        iv.setOnClickListener(this);
        get_id.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The phone field is prefilled from the stored "phone" value with the cursor at its end,
        // and the first image code is loaded.
        String phone = (String) SpUtils.get("phone", "");
        et_phone.setText(phone);
        et_phone.setSelection(phone.length());
        loadImageCode();
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account:
                tab = 0;
                tv_account.setSelected(true);
                tv_sms.setSelected(false);
                ll_account.setVisibility(View.VISIBLE);
                ll_sms.setVisibility(View.GONE);
                break;
            case R.id.tv_sms:
                tab = 1;
                tv_account.setSelected(false);
                tv_sms.setSelected(true);
                ll_account.setVisibility(View.GONE);
                ll_sms.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_login:
                // The password path passes the fields as typed, without the checks that the SMS
                // path makes below.
                if (tab == 0) {
                    mPresenter.login(getUserName(), getPwd());
                } else {
                    // The checks run in order: 11-character phone equal to realPhone, 4-character
                    // image code, isGet, then a non-empty SMS code. The first check that fails
                    // shows its toast and stops.
                    String inputPhone = getUserName().trim();
                    if (!TextUtils.isEmpty(inputPhone) && inputPhone.length() == 11 && inputPhone.equals(realPhone)) {
                        String imgVCode = img_code.getText().toString().trim();
                        if (!TextUtils.isEmpty(imgVCode) && imgVCode.length() == 4) {
                            if (isGet) {
                                if (!TextUtils.isEmpty(v_code.getText().toString().trim())) {
                                    mPresenter.smsLogin(getUserName(), v_code.getText().toString());
                                } else {
                                    toast("请输入短信验证码");
                                }
                            } else {
                                toast("请获取短信验证码");
                            }
                        } else {
                            toast("请输入4位图形验证码");
                        }
                    } else {
                        toast("请输入正确的手机号码");
                    }
                }
                break;
            case R.id.tv_register:
                // Request code 1 is the one onActivityResult matches to refill the phone after
                // registration.
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_forget:
                startIntent(ForgetPasswordActivity.class);
                break;
            case R.id.tv_wx:
                wxLogin();
                break;
            case R.id.get_id:
                // The button is not disabled here. smsSuccess disables it and smsFail enables it
                // again.
                String phone = getUserName().trim();
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    String imgVCode = img_code.getText().toString().trim();
                    if (!TextUtils.isEmpty(imgVCode) && imgVCode.length() == 4) {
                        mPresenter.getSmsCode(phone, imgVCode);
                    } else {
                        toast("请输入4位图形验证码");
                    }
                } else {
                    toast("请输入正确的手机号码");
                }
                break;
            case R.id.iv:
                loadImageCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the same "phone" key as initData, so a number saved during registration shows up
        // in the field.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String phone = (String) SpUtils.get("phone", "");
            et_phone.setText(phone);
            et_phone.setSelection(phone.length());
        }
    }

    //微信授权登录
    private void wxLogin() {
        // The WeChat auth request is sent only when the client is installed. WxLoginEvent is then
        // handled by wxLoginEvent below.
        if (!App.getContext().mWXapi.isWXAppInstalled()) {
            toast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "jcwww_wx_login";
        App.getContext().mWXapi.sendReq(req);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginEvent(WxLoginEvent event) {
        // MainActivity is started only when App's activity stack lacks it, so no second instance
        // opens.
        if (!App.getContext().containActivity(MainActivity.class)) {
            startIntent(MainActivity.class);
        }
        finish();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public boolean checkNull() {
        if (TextUtils.isEmpty(getUserName()) || getUserName().length() != 11) {
            toast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(getPwd())) {
            toast("密码不能为空");
        } else if (getPwd().length() < 4) {
            toast("密码不能少于4位");
        } else {
            return false;
        }
        return true;
    }

    private String getUserName() {
        return et_phone.getText().toString();
    }

    private String getPwd() {
        return et_pwd.getText().toString();
    }


    @Override
    public void loginSuccess(String token) {
        if (!App.getContext().containActivity(MainActivity.class)) {
            startIntent(MainActivity.class);
        }
        finish();
    }

    @Override
    public void loginFail(String msg) {
    }

    @Override
    public void smsSuccess(String msg) {
        // Records the phone and success flag that the SMS login checks rely on. It then greys out
        // and disables the button and starts the countdown.
        realPhone = getUserName();
        isGet = true;
        toast("" + msg);
        get_id.setEnabled(false);
        get_id.setText("短信验证(" + time + "s)");
        get_id.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
        timeMeter();
    }

    @Override
    public void smsFail() {
        get_id.setEnabled(true);
    }

    @Override
    public void smsLogin() {
        if (!App.getContext().containActivity(MainActivity.class)) {
            startIntent(MainActivity.class);
        }
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    private int ran;// 图形验证码请求序号，避免图片缓存

    /**
     * Appends the incremented counter to the request, so each load asks for a different address:
     * "?1" first, then "?2". Runs at start and whenever the image is tapped.
     */
    private void loadImageCode() {
        ran++;
        String url = "http://www.shop.example/bm-shop/anon/getVcode/15?" + ran;
        GlideUtils.LoadImageNoCache(context, url, iv);
    }

    /**
     * 定时器
     */
    private void timeMeter() {
        // Ticks start at delay 0, so the first message comes at once and drops the count from 60
        // to 59. The timer thread only posts messages; the views are changed on the handler's
        // thread. A timer from an earlier request is stopped first, so only one counts down.
        stopTimeMeter();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Does nothing when no timer is running, so timeMeter and onDestroy can call it
     * unconditionally.
     */
    private void stopTimeMeter() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further ticks are posted once the screen is gone.
        stopTimeMeter();
    }
}
