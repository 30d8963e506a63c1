package com.android.jcwww.account;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.base.App;
import com.android.jcwww.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

/** Filling the account screens' forms, and what they need from the server. */
final class Forms {
    private Forms() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The code of the captcha the screen shows in its image view, once the image has arrived. */
    static String captcha(Activity a, int imageId, String type) {
        ImageView iv = a.findViewById(imageId);
        AppDriver.waitFor(() -> iv.getDrawable() != null);
        return AppDriver.server.captcha(type);
    }

    static void awaitToast(String text) {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A member logged in on this device. */
    static String loggedIn(String phone, String password) {
        AppDriver.server.addMember(phone, password);
        String token = AppDriver.server.loginToken(phone);
        SpUtils.put("token", token);
        return token;
    }

    /** Takes the screens of a finished test off the shared EventBus, so they hear no later test's events. */
    static void release() {
        for (Activity a; (a = App.getContext().getCurrentActivity()) != null; ) {
            if (EventBus.getDefault().isRegistered(a))
                EventBus.getDefault().unregister(a);
            App.getContext().removeActivity(a);
        }
    }
}
