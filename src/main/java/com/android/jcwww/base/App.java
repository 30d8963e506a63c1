/*
 * Application class that keeps a static reference to itself and registers the WeChat API once at
 * startup. It also tracks open activities on a stack that BaseActivity pushes in onCreate and pops
 * in onDestroy, so the top is the most recently created activity still alive.
 */
package com.android.jcwww.base;

import android.app.Activity;
import android.app.Application;

import com.android.jcwww.main.bean.VersionBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Stack;

/**
 * The application: a static handle to itself, the stack of open activities, the WeChat API and
 * the latest version record.
 */
public class App extends Application {
    /**
     * The WeChat open platform app id the shop registers with.
     */
    private static final String WX_APP_ID = "wx_jcwww_app";
    /**
     * Set only in onCreate, so getContext returns null before that.
     */
    private static App app;
    private final Stack<Activity> activityStack = new Stack<>();
    public IWXAPI mWXapi;
    public VersionBean.DataBean version;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mWXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWXapi.registerApp(WX_APP_ID);
    }

    public static App getContext() {
        return app;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removing the activity before finish updates the stack at once; the later removeActivity from
     * onDestroy then finds nothing to remove.
     */
    public void finishTopActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public boolean containActivity(Class<?> cls) {
        // Matches the exact class only; an instance of a subclass of cls does not count.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
