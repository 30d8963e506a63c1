/*
 * Shows the distribution member's earnings in two tabs, commission and balance goods, as fragments
 * stacked in R.id.frameL. initData reads the starting tab from the "tabIndex" extra, adds both
 * fragments hidden, then shows the chosen one. It then fetches data through QrShareModel and
 * pushes the result into both fragments. A DrpMemberEvent on the main thread repeats the fetch,
 * and the share button opens QrShareActivity.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.event.DrpMemberEvent;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.DrpMemberBean;
import com.android.jcwww.mine.model.QrShareModel;
import com.android.jcwww.rx.RxTransformer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分销会员
 */

public class DrpMemberActivity extends BaseActivity implements BaseView {

    /**
     * The fragment now visible; replaceView hides it before showing the new choice, and it is null
     * until the first replaceView call.
     */
    private Fragment mFragment;
    private int tabIndex;//0收益佣金 1携带余额商品

    private CommissionFragment commissionFragment;//收益佣金
    private BalanceFragment balanceFragment;//余额商品
    private QrShareModel qrShareModel;
    private TextView good;
    private TextView offer;

    @Override
    protected void initView() {
        good = findViewById(R.id.good);
        offer = findViewById(R.id.offer);
        findViewById(R.id.ll_good).setOnClickListener(this);
        findViewById(R.id.ll_offer).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Defaults to 0, the commission tab, when the caller passes no extra.
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        // Order matters: both fragments must exist before replaceView picks one and before the
        // fetch callback calls refresh on them.
        addFragment();
        replaceView(tabIndex);

        qrShareModel = new QrShareModel();
        getDrpMemberVO();
    }

    /**
     * 分销数据接口
     */
    private void getDrpMemberVO() {
        qrShareModel.getDrpMemberVO().compose(RxTransformer.<DrpMemberBean>transformWithLoading(this))
                .subscribe(new BaseObserver<DrpMemberBean>() {
                    @Override
                    public void onSuccess(DrpMemberBean bean) {
                        // Refreshes only when both the response and its data are non-null; the
                        // commission fragment gets just the data part, while the balance fragment
                        // gets the whole bean.
                        if (bean != null && bean.data != null) {
                            commissionFragment.refresh(bean.data);
                            balanceFragment.refresh(bean);
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * 添加fragment
     */
    private void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        commissionFragment = new CommissionFragment();
        transaction.add(R.id.frameL, commissionFragment);
        balanceFragment=new BalanceFragment();
        transaction.add(R.id.frameL, balanceFragment);
        // Both start hidden so that replaceView alone decides which one is visible.
        transaction.hide(commissionFragment);
        transaction.hide(balanceFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换fragment
     *
     * @param position
     */
    private void replaceView(int position) {
        // Position 0 selects the good label; any other position selects the offer label.
        if(position==0){
            good.setSelected(true);
            offer.setSelected(false);
        }else{
            good.setSelected(false);
            offer.setSelected(true);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding the previous fragment first keeps only one visible; for example, going from 0 to
        // 1 hides commission and shows balance.
        if (mFragment != null) transaction.hide(mFragment);
        switch (position) {
            case 0:
                mFragment= commissionFragment;
                break;
            case 1:
                mFragment= balanceFragment;
                break;

        }
        transaction.show(mFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drp_member;
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_good:
                replaceView(0);
                break;
            case R.id.ll_offer:
                replaceView(1);
                break;
            case R.id.share:
                startActivity(new Intent(context,QrShareActivity.class));
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrpMemberEvent(DrpMemberEvent event) {
        getDrpMemberVO();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
