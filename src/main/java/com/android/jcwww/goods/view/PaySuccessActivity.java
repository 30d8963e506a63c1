/*
 * Shows the payment result, and whenever the screen leaves through finish() it opens MainActivity
 * with a tab extra. The look button appears only for goods orders, and choosing it also adds a
 * toOrder flag.
 */
package com.android.jcwww.goods.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.main.view.MainActivity;

public class PaySuccessActivity extends BaseActivity {

    private TextView look;
    private boolean goodsOrder;
    /**
     * Tab sent to MainActivity; stays 1 unless a click other than submit sets it to 4.
     */
    private int tab = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView() {
        look = findViewById(R.id.look);
        findViewById(R.id.submit).setOnClickListener(this);
        look.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        goodsOrder = getIntent().getBooleanExtra("goodsOrder", false);
        if (goodsOrder) {
            look.setVisibility(View.VISIBLE);
        } else {
            look.setVisibility(View.GONE);
        }
    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.look:
            default:
                tab = 4;
                finish();
                break;
            case R.id.submit:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        // toOrder is added only on the tab-4 path of a goods order; for example, tab 4 with
        // goodsOrder false sends just tab=4.
        if (tab == 4 && goodsOrder) {
            intent.putExtra("toOrder", true);
        }
        startActivity(intent);
        super.finish();
    }
}
