/*
 * Account settings screen. It shows the member passed in the intent extra "bean", the current
 * cache size and whether an update is available, then routes row clicks to password, phone, cache,
 * update, logout and account-closing actions. Logout and account closing both end by posting
 * LoginOutEvent and finishing. Account closing first shows a notice dialog and waits for a 2000 ms
 * delayed message on mHandler. The dialog field is shared between showDlg, which creates it, and
 * the handler, which cancels it.
 */
package com.android.jcwww.mine.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.App;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.event.LoginOutEvent;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.MemberIndexBean;
import com.android.jcwww.main.bean.VersionBean;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.ClearCachUtil;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.ToastUtil;
import com.android.jcwww.utils.VersionCommon;
import com.badoo.mobile.util.WeakHandler;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    private TextView phone,clear;
    private TextView update;
    /**
     * Computed once in initData and reused by the update row's click, so the label and the click
     * behaviour come from the same check.
     */
    private boolean needUpdate;
    /**
     * Read from the application object when the activity is constructed, before initData runs. The
     * same object is passed to both the need-update check and the update itself.
     */
    private VersionBean.DataBean version = App.getContext().version;
    private SettingModel settingModel;
    private TextView name, lv, real;
    private ImageView iv;
    private MemberIndexBean.DataBean.MemberBean memberBean;

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("账号设置");
        phone = findViewById(R.id.phone);
        name = findViewById(R.id.name);
        lv = findViewById(R.id.lv);
        real = findViewById(R.id.real);
        clear = findViewById(R.id.clear);
        update = findViewById(R.id.update);
        iv = findViewById(R.id.iv);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_login).setOnClickListener(this);
        findViewById(R.id.rl_modify).setOnClickListener(this);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.rl_logoff).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        settingModel = new SettingModel();
        // With no "bean" extra, the profile views keep their layout text. A null identity is the
        // only test for the unverified label.
        memberBean = (MemberIndexBean.DataBean.MemberBean) getIntent().getSerializableExtra("bean");
        if (memberBean != null) {
            GlideUtils.LoadCircleImage(context, memberBean.weixinFace, iv);
            phone.setText(memberBean.mobile + "");
            name.setText( memberBean.nickname + "");
            lv.setText(memberBean.lvName + "");
            real.setText(memberBean.identity == null ? "未认证" : "已认证");
        }
        try {
            String cacheSize = ClearCachUtil.getCacheSize(context);
            // The utility's zero result "0.0Byte" is shown as "0M", matching the text set after
            // clearing. Any other size is shown exactly as returned.
            if (cacheSize.equals("0.0Byte")) {
                clear.setText("0M");
            } else {
                clear.setText(cacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        needUpdate = VersionCommon.checkNeedUpdate(this, version);
        if (needUpdate) {
            update.setText("发现新版本");
        } else {
            update.setText("已是最新版本");
        }
    }

    private Dialog dialog;

    /**
     * Message what 1 is the only one handled: it closes the notice from showDlg, posts
     * LoginOutEvent and finishes. Returning false reports the message as not consumed by this
     * callback.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog.cancel();
                EventBus.getDefault().post(new LoginOutEvent());
                finish();
            }
            return false;
        }
    });

    /**
     * Builds a non-cancelable notice and stores it in dialog so the handler can close it later.
     * Its ok button only cancels it early, and the delayed message still finishes the activity.
     */
    private void showDlg() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_log_off, null);
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog = new CustomDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pay:
                startIntent(PayPasswordActivity.class);
                break;
            case R.id.rl_login:
                startIntent(LoginPasswordActivity.class);
                break;
            case R.id.rl_modify:
                startIntent(ModifyPhoneActivity.class);
                break;
            case R.id.rl_clear:
                // The lambda parameter dialog shadows the field, so cancel here closes this
                // confirmation, not the notice from showDlg. The size text is reset to "0M" only
                // when clearing throws nothing.
                new CustomDialog.Builder(context)
                        .setView()
                        .setCancelable(true)
                        .setMessage("是否清除缓存？")
                        .setPositiveButton((dialog, which) -> {
                            dialog.cancel();
                            try {
                                ClearCachUtil.clearAllCache(context);
                                clear.setText("0M");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .create().show();
                break;
            case R.id.rl_update:
                // Uses the stored check instead of checking again, so an update published after
                // initData is not seen until the screen is opened again.
                if (needUpdate) {
                    VersionCommon.executeUpdate(context, version);
                } else {
                    ToastUtil.setToast("已是最新版本，无需更新");
                }
                break;
            case R.id.submit:
                // siteId falls back to 5 when none is stored. On success, LoginOutEvent is posted
                // for its subscribers before this screen finishes.
                settingModel.onLogout(SpUtils.getString("token", ""), (Integer) SpUtils.get("siteId", 5))
                .compose(RxTransformer.transform())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        EventBus.getDefault().post(new LoginOutEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case R.id.rl_logoff:
                new CustomDialog.Builder(context)
                        .setView()
                        .setMessage("是否确认注销")
                        .setCancelable(true)
                        .setPositiveButton((dialog, which) -> {
                            dialog.cancel();
                            // Account closing needs two confirmations. The second dialog is built
                            // only from the first one's positive button, and the request is sent
                            // only from the second's.
                            new CustomDialog.Builder(context)
                                    .setView()
                                    .setMessage("注销后，账户将无法恢复，慎行操作")
                                    .setCancelable(true)
                                    .setPositiveButton((dialog1, which1) -> {
                                        dialog1.cancel();
                                        settingModel.closedAccount()
                                                .compose(RxTransformer.transform())
                                                .subscribe(new BaseObserver<BaseBean>() {
                                                    @Override
                                                    public void onSuccess(BaseBean bean) {
                                                        // The message is queued before showDlg assigns
                                                        // dialog. The 2000 ms delay keeps the notice on
                                                        // screen and lets showDlg run before the handler
                                                        // cancels it.
                                                        mHandler.sendEmptyMessageDelayed(1, 2000);
                                                        showDlg();
                                                    }

                                                    @Override
                                                    public void onFailure(String msg) {

                                                    }
                                                });
                                    }).
                                    create().show();
                        })
                        .create().show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
