/*
 * Runs a sign-up screen for company or personal accounts, driven by phone number, image captcha
 * and SMS code. Tapping the code button checks the 11-character number and 4-character captcha
 * locally, asks the server whether the mobile is acceptable, and only on success sends the SMS and
 * starts a 60-second countdown. The countdown comes from a Timer whose ticks are posted to a
 * WeakHandler, which updates the button on the main thread. Registering requires the number to
 * match the one the SMS went to, and on success it returns RESULT_OK. The timer is stopped at zero
 * and in onDestroy.
 */
package com.android.jcwww.main.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.model.RegisterModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.widget.ClearEditText;
import com.badoo.mobile.util.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @name 注册
 */
public class RegisterActivity extends BaseActivity implements BaseView {

    private EditText img_code;
    private EditText et_company;
    private EditText et_phone;
    private EditText v_code;
    RelativeLayout ll_company;
    private ClearEditText et_pwd;
    /**
     * Besides choosing whether the company name is required, this value is passed to the register
     * request as the account type.
     */
    int tab = 1;/*1=公司 0=个人*/
    private TextView get_id;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the SMS countdown; decremented once per tick and put back to 60 when it hits
     * zero, so the next request starts fresh.
     */
    private int time = 60;
    /**
     * Set true only when an SMS send succeeds; registration refuses to proceed while it is false.
     */
    private boolean isGet;
    private RegisterModel registerModel;
    /**
     * Number the last successful SMS went to; it starts empty, so registering before any SMS fails
     * the phone check.
     */
    private String realPhone = "";
    private ImageView iv;
    /**
     * Incremented before each captcha load and appended to the URL, so each request differs; the
     * first load uses 1.
     */
    private int ran;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        et_phone = findViewById(R.id.et_phone);
        img_code = findViewById(R.id.img_code);
        v_code = findViewById(R.id.v_code);

        et_company = findViewById(R.id.et_company);
        et_pwd = findViewById(R.id.et_pwd);
        et_pwd.setmMode(ClearEditText.EnumMode.PASSWORD);
        iv = findViewById(R.id.iv);
        get_id = findViewById(R.id.get_id);
        ll_company = findViewById(R.id.ll_company);
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        TextView tvServices = findViewById(R.id.agreement_tv);
        tvServices.setText(Html.fromHtml(String.format(getResources().getString(R.string.register_agreement))));
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_person) {
                tab = 0;
                ll_company.setVisibility(View.INVISIBLE);
            } else {
                tab = 1;
                ll_company.setVisibility(View.VISIBLE);
            }
        });
        iv.setOnClickListener(this);
        get_id.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);
        tvServices.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadImageCode();
        registerModel = new RegisterModel();
    }

    /**
     * 获取验证码
     */
    private void loadImageCode() {
        //这个如果不加就没办法每次重新获取新的验证码
        ran += 1;
        // The counter is appended as a query string so the URL changes on every tap and a fresh
        // captcha image is fetched.
        String url = "http://www.shop.example/bm-shop/anon/getVcode/1?" + ran;
        GlideUtils.LoadImageNoCache(context, url, iv);
    }

    /**
     * 获取验证码定时器
     */
    private void timeMeter() {
        timer = new Timer();
        // The task runs on the Timer's background thread, so it only posts a message and leaves
        // all view changes to mHandler.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // With zero delay the first tick fires at once, so the label set to 60 in sendSMS drops to
        // 59 immediately and reaches 0 after 60 ticks.
        timer.schedule(timerTask, 0, 1000);
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Trace: time goes 60, 59, … 1, 0; at 0 it resets to 60, the timer stops and the
                // button becomes tappable again in blue.
                time--;
                get_id.setText("等待验证" + "(" + time + "s" + ")");
                if (time == 0) {
                    time = 60;
                    stopTimeMeter();
                    get_id.setText("获取验证码");
                    get_id.setEnabled(true);
                    get_id.setTextColor(ContextCompat.getColor(context, R.color.blue_txt));
                }
            }
            // Returning false lets the message continue to any default handling after this
            // callback.
            return false;
        }
    });


    /**
     * 停止定时器
     */
    private void stopTimeMeter() {
        // The task is cancelled only inside the timer check; both are nulled so a later timeMeter
        // call builds new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * 效验手机号码
     *
     * @param mobile 手机号码
     */
    private void checkMobile(String mobile, String imgCode) {
        // The SMS is sent only after the server accepts the mobile; on failure nothing changes
        // here and the button stays enabled.
        registerModel.checkMobile(mobile)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean value) {
                        // Disabling before the SMS request blocks repeat taps. It is re-enabled
                        // when the send fails or when the countdown reaches zero.
                        get_id.setEnabled(false);
                        sendSMS(mobile, imgCode);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * 发送短信
     *
     * @param phone   手机号码
     * @param imgCode 图形验证码
     */
    private void sendSMS(String phone, String imgCode) {
        registerModel.sendRegisterSmsCode(phone, imgCode)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean value) {
                        // Remembering the number lets registration reject a phone edited after the
                        // code was sent.
                        realPhone = phone;
                        isGet = true;
                        toast(value.msg + "");
                        get_id.setText("短信验证" + "(" + time + "s" + ")");
                        get_id.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                        /*倒计时*/
                        timeMeter();
                    }

                    @Override
                    public void onFailure(String message) {
                        get_id.setEnabled(true);
                    }
                });
    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.get_id://短信验证码
                String phone = et_phone.getText().toString().trim();
                // Only length is checked, so any 11 characters pass here. The server check in
                // checkMobile decides whether the number is valid.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    toast("请输入正确的手机号码");
                    return;
                }
                String imgCode = img_code.getText().toString().trim();
                if (TextUtils.isEmpty(imgCode) || imgCode.length() != 4) {
                    toast("请输入4位图形验证码");
                    return;
                }
                checkMobile(phone, imgCode);
                break;
            case R.id.iv://图形验证码
                loadImageCode();
                break;
            case R.id.register_tv://注册
                /*手机号码*/
                String register_phone = et_phone.getText().toString().trim();
                // Matching realPhone means changing the number after requesting a code forces a
                // new SMS request.
                if (TextUtils.isEmpty(register_phone) || register_phone.length() != 11 || !register_phone.equals(realPhone)) {
                    toast("请输入正确的手机号码");
                    return;
                }
                /*图形验证码*/
                String registerImgCode = img_code.getText().toString().trim();
                if (TextUtils.isEmpty(registerImgCode) || registerImgCode.length() != 4) {
                    toast("请输入4位图形验证码");
                    return;
                }
                /*是否发送验证码*/
                if (!isGet) {
                    toast("请获取短信验证码");
                    return;
                }
                /*短信验证码*/
                String registerSmsCode = v_code.getText().toString().trim();
                if (TextUtils.isEmpty(registerSmsCode)) {
                    toast("请输入短信验证码");
                    return;
                }
                /*密码*/
                String pwd = et_pwd.getText().toString().trim();
                // Trimming happens before the length test, so surrounding spaces don't count
                // toward the 4-character minimum.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 4) {
                    toast("密码不能小于4位");
                    return;
                }
                /*公司名称*/
                String company = et_company.getText().toString().trim();
                if (tab == 1) {
                    if (TextUtils.isEmpty(company)) {
                        toast("请输入公司名称");
                        return;
                    }
                }
                // Personal accounts (tab 0) send an empty name even if the hidden company field
                // still holds text.
                String registerName = "";
                if (tab == 1) {
                    registerName = et_company.getText().toString().trim();
                }
                /*注册*/
                registerModel.register("-1", register_phone, pwd, register_phone, v_code.getText().toString().trim(), tab, registerName)
                        .compose(RxTransformer.transformWithLoading(this))
                        .subscribe(new BaseObserver<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean value) {
                                toast(value.msg + "");
                                // The registered number is stored under "phone" before the result
                                // is returned and the screen closes.
                                SpUtils.put("phone", register_phone);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                            }
                        });
                break;
            case R.id.tv_login://去登录
                finish();
                break;
            case R.id.agreement_tv://注册协议
                // Inflated with no parent because CustomDialog.Builder receives the view and
                // attaches it.
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_services, null);
                Dialog dialog = new CustomDialog.Builder(context).setView(contentView).setCancelable(true).create();
                dialog.show();
                contentView.findViewById(R.id.iv).setOnClickListener(v -> dialog.cancel());
                WebView webView = contentView.findViewById(R.id.wv);
                // The agreement page is loaded from the app's bundled assets rather than over the
                // network.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.loadUrl("file:///android_asset/register_protocol.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here stops ticks from updating the button after the screen is gone.
        stopTimeMeter();
    }

}
