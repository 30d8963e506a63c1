/*
 * Hosts the main tabs, showing five fragments in one frame. Each fragment is created and added on
 * first selection; after that, switching only hides the current fragment and shows the chosen one.
 * The four radio tabs reach replaceView through the group's change listener. The center button
 * calls replaceView directly. The starting tab comes from the "tab" extra, both at creation and on
 * a new intent. EventBus handlers clear the token for login and logout, and store the chosen site
 * before refreshing the fragments that already exist. Leaving by the back key takes two presses
 * within 3 seconds.
 */
package com.android.jcwww.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.jcwww.R;
import com.android.jcwww.base.App;
import com.android.jcwww.event.LoginEvent;
import com.android.jcwww.event.LoginOutEvent;
import com.android.jcwww.event.SiteEvent;
import com.android.jcwww.mine.view.OrderActivity;
import com.android.jcwww.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The values 1 to 5 are the ones accepted in the "tab" extra. Any other value selects nothing
     * in changeTab.
     */
    private static final int TAB_FIRST = 1;
    private static final int TAB_SECOND = 2;
    private static final int TAB_THIRD = 3;
    private static final int TAB_FOURTH = 4;
    private static final int TAB_CENTER = 5;

    private FirstFragment firstFragment;
    private SecondFragment secondFragment;
    private ThirdFragment thirdFragment;
    private FourthFragment fourthFragment;
    private CenterFragment centerFragment;
    /**
     * The fragment now on screen. replaceView hides it before showing the next one.
     */
    private Fragment mFragment = null;
    private RadioGroup radioGroup;
    private RadioButton firstRb;
    private RadioButton secondRb;
    private RadioButton thirdRb;
    private RadioButton fourthRb;
    private RadioButton centerRb;

    private Handler handler;
    private Runnable runnable;
    /**
     * True for 3 seconds after the first back press.
     */
    private boolean isExit = false;
    private int tab = TAB_FIRST;

    /**
     * Kept for SecondFragment before it exists. replaceView passes them as arguments only when
     * catId is not 0.
     */
    private int pos;
    private int catId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are not restored after recreation: initData adds them again, so
        // setup, stack registration and EventBus registration run on every start.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        App.getContext().pushActivity(this);
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        firstRb = findViewById(R.id.first_rb);
        secondRb = findViewById(R.id.second_rb);
        thirdRb = findViewById(R.id.third_rb);
        fourthRb = findViewById(R.id.fourth_rb);
        centerRb = findViewById(R.id.center_rb);
        // onCheckedChanged has no case for the center button, so its clicks are handled here.
        centerRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceView(TAB_CENTER);
                tab = TAB_CENTER;
            }
        });

        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // A missing extra keeps the current tab, which is TAB_FIRST on first start.
        tab = getIntent().getIntExtra("tab", tab);
        changeTab(tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This activity instance is reused. With tab 4 and toOrder true, the orders screen opens
        // with tabIndex 2 after the tab switch.
        tab = intent.getIntExtra("tab", tab);
        changeTab(tab);
        boolean toOrder = intent.getBooleanExtra("toOrder", false);
        if (tab == TAB_FOURTH && toOrder) {
            startActivity(new Intent(this, OrderActivity.class).putExtra("tabIndex", 2));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.first_rb:
                replaceView(TAB_FIRST);
                break;
            case R.id.second_rb:
                replaceView(TAB_SECOND);
                break;
            case R.id.third_rb:
                replaceView(TAB_THIRD);
                break;
            case R.id.fourth_rb:
                replaceView(TAB_FOURTH);
                break;
            default:
                break;
        }
    }

    public synchronized void changeTab(int position) {
        // Clearing first makes setChecked fire the listener even when that button was already
        // checked, so replaceView still runs.
        radioGroup.clearCheck();
        switch (position) {
            case TAB_FIRST:
                firstRb.setChecked(true);
                break;
            case TAB_SECOND:
                secondRb.setChecked(true);
                break;
            case TAB_THIRD:
                thirdRb.setChecked(true);
                break;
            case TAB_FOURTH:
                fourthRb.setChecked(true);
                break;
            case TAB_CENTER:
                replaceView(TAB_CENTER);
                break;
            default:
                break;
        }
    }

    /**
     * An existing fragment is refreshed directly. Otherwise the values are stored until
     * replaceView creates the fragment.
     */
    public void setSecond(int pos, int catId) {
        if (secondFragment != null) {
            secondFragment.refreshData(pos, catId);
        } else {
            this.pos = pos;
            this.catId = catId;
        }
        changeTab(TAB_SECOND);
    }

    private void replaceView(int position) {
        // One transaction hides the old fragment, adds the new one if needed, and shows it.
        // commitAllowingStateLoss lets it commit even after state has been saved.
        tab = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); // V4包的用法
        if (mFragment != null) {
            transaction.hide(mFragment); // 隐藏掉原先正在显示的mFragment
        }
        switch (position) {
            case TAB_FIRST:
                // The center button's checked state is managed by hand: it is cleared for tabs 1
                // to 4, and for the center tab the group is cleared and the button is checked.
                centerRb.setChecked(false);
                if (firstFragment == null) { // 判断这个fragment是否实例化
                    firstFragment = new FirstFragment();
                    transaction.add(R.id.frameLayout, firstFragment);
                }
                mFragment = firstFragment; // 当前正在显示的fragment
                break;
            case TAB_SECOND:
                centerRb.setChecked(false);
                if (secondFragment == null) {
                    secondFragment = new SecondFragment();
                    if (catId != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", pos);
                        bundle.putInt("catId", catId);
                        secondFragment.setArguments(bundle);
                    }
                    transaction.add(R.id.frameLayout, secondFragment);
                }
                mFragment = secondFragment;
                break;
            case TAB_THIRD:
                centerRb.setChecked(false);
                if (thirdFragment == null) {
                    thirdFragment = new ThirdFragment();
                    transaction.add(R.id.frameLayout, thirdFragment);
                }
                mFragment = thirdFragment;
                break;
            case TAB_FOURTH:
                centerRb.setChecked(false);
                if (fourthFragment == null) {
                    fourthFragment = new FourthFragment();
                    transaction.add(R.id.frameLayout, fourthFragment);
                }
                mFragment = fourthFragment;
                break;
            case TAB_CENTER:
                radioGroup.clearCheck();
                centerRb.setChecked(true);
                if (centerFragment == null) {
                    centerFragment = new CenterFragment();
                    transaction.add(R.id.frameLayout, centerFragment);
                }
                mFragment = centerFragment;
                break;
            default:
                break;
        }
        transaction.show(mFragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches. The handler and runnable are created once and
        // reused to reset isExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                this.finish();
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                isExit = true;
                if (handler == null) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    };
                }
                handler.postDelayed(runnable, 3000);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        SpUtils.put("token", "");
        if (!(App.getContext().getCurrentActivity() instanceof MainActivity)) {
            App.getContext().finishTopActivity();
        }
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        SpUtils.put("token", "");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvent(SiteEvent event) {
        SpUtils.put("siteId", event.bean.siteId);
        SpUtils.put("siteName", event.bean.city);
        // 尚未创建的fragment无需刷新
        if (firstFragment != null) {
            firstFragment.refresh();
        }
        if (secondFragment != null) {
            secondFragment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the stack push and the EventBus registration made in onCreate.
        App.getContext().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }
}
