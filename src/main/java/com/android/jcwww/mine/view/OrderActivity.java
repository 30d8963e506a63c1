/*
 * Shows the user's orders under two tabs, goods and offers, each backed by a fragment in frameL.
 * Tapping a tab header selects its text and underline and calls replaceView. replaceView creates
 * each fragment once, then hides the current one and shows the chosen one, so both keep their
 * state. The tabIndex extra is only passed on to the fragments, and goods is always shown first.
 */
package com.android.jcwww.mine.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity {

    private TextView good, good_line, offer, offer_line;
    private int tabIndex;
    private OrderGoodsFragment orderGoodsFragment;
    private OrderOfferFragment orderOfferFragment;
    private Fragment mFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        good = findViewById(R.id.good);
        good_line = findViewById(R.id.good_line);
        offer = findViewById(R.id.offer);
        offer_line = findViewById(R.id.offer_line);
        findViewById(R.id.ll_good).setOnClickListener(this);
        findViewById(R.id.ll_offer).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        good.setSelected(true);
        good_line.setSelected(true);
        replaceView(0);

    }

    private void replaceView(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps the earlier fragment and its views alive for switching
        // back.
        if (mFragment != null) {
            transaction.hide(mFragment);
        }
        switch (tab) {
            case 0:
                if (orderGoodsFragment == null) {
                    orderGoodsFragment = new OrderGoodsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("tabIndex", tabIndex);
                    orderGoodsFragment.setArguments(bundle);
                    // Added only when first created; later calls just show the existing instance.
                    transaction.add(R.id.frameL, orderGoodsFragment);
                }
                mFragment = orderGoodsFragment;
                break;
            case 1:
                if (orderOfferFragment == null) {
                    orderOfferFragment = new OrderOfferFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("tabIndex", tabIndex);
                    orderOfferFragment.setArguments(bundle);
                    transaction.add(R.id.frameL, orderOfferFragment);
                }
                mFragment = orderOfferFragment;
                break;
            default:
                break;
        }
        transaction.show(mFragment);
        // Allows the commit even after the activity state has been saved, at the cost of losing it
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void viewClick(View v) {
        if (v.getId() == R.id.ll_good) {
            good.setSelected(true);
            good_line.setSelected(true);
            offer.setSelected(false);
            offer_line.setSelected(false);
            replaceView(0);
        } else {
            good.setSelected(false);
            good_line.setSelected(false);
            offer.setSelected(true);
            offer_line.setSelected(true);
            replaceView(1);
        }
    }
}
