package com.android.jcwww;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.base.App;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.ShopServer;
import com.android.jcwww.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, against the stand-in server: launches screens,
 * follows the activities they start, waits for replies, and reads what a screen shows.
 */
public final class AppDriver {
    public static final ShopServer server = ShopServer.get();
    /** The application of the test that launched last. */
    private static App app;
    /** The screens launched in it, so that an open singleTask screen can take a later intent. */
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    /** What reached the main thread's uncaught-exception handler, as a reply's callback that throws: a crash on a phone. */
    private static final List<Throwable> crashes = new ArrayList<>();
    /** The server's own routes that a test has replaced, put back once each replacement has answered. */
    private static final Map<String, Object> replaced = new HashMap<>();
    /**
     * The replaced paths that have already served a request. It is a concurrent set because the
     * server's threads add to it.
     */
    private static final Set<String> answered = ConcurrentHashMap.newKeySet();

    private AppDriver() {
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    public static <T extends Activity> T launch(Intent intent, Class<T> cls) {
        // A new application object means a new test, so the previous test's state is dropped
        // first.
        if (app != RuntimeEnvironment.getApplication()) {
            release();
            app = (App) RuntimeEnvironment.getApplication();
            // Exceptions on the test thread are collected instead of ending the run, and settle()
            // reports them.
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        }
        // setup() takes the screen through create, start and resume, as when it is shown.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        launched.add(screen);
        return screen.get();
    }

    /**
     * Takes the screens of an earlier test off the shared EventBus, so they hear no later test's events. Robolectric
     * gives each test new storage folders, while FileProvider keeps the folders it read first for the whole JVM:
     * forgets them, as a new app process would.
     */
    private static void release() {
        launched.clear();
        // Each removed screen makes room for the next current one, until none is left.
        for (Activity a; app != null && (a = app.getCurrentActivity()) != null; ) {
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
            app.removeActivity(a);
        }
        try {
            // FileProvider's static folder cache is cleared through reflection.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new member with password 123456, logged in on this device (its token in SpUtils "token"). */
    public static Member login(String phone) {
        Member m = server.addMember(phone, "123456");
        // The server's login token is stored where the app reads it.
        SpUtils.put("token", server.loginToken(phone));
        return m;
    }

    /**
     * The activity the app started last, launched as Android would (an open singleTask screen takes the intent in
     * onNewIntent); null when none was started.
     */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a permission request is no screen of the app
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            // A singleTask screen that is open and not finishing takes the intent in onNewIntent.
            // Otherwise a new screen is launched.
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (ActivityController<? extends Activity> screen : launched) {
                    if (screen.get().getComponentName().equals(intent.getComponent()) && !screen.get().isFinishing()) {
                        return screen.newIntent(intent).get();
                    }
                }
            }
            return launch(intent, (Class<Activity>) Class.forName(intent.getComponent().getClassName()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main thread. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while replies arrive from the server. */
    public static void waitFor(Callable<Boolean> condition) {
        // Fifteen seconds of real time, since replies come from other threads.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // The sleep lets replies arrive; idle() then runs what they posted to the main
                // thread.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app finish what it asked the server for, so no reply reaches the main thread after
     * the test has ended.
     */
    public static void settle() {
        try {
            // Settled once every replaced route has answered, the server has been quiet for 150 ms
            // and no request thread is running.
            waitFor(() -> answered.containsAll(replaced.keySet()) && server.quietFor(150) && !requesting());
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Runs even after a timeout, so the next test finds the server's own routes.
            routes().putAll(replaced);
            replaced.clear();
            answered.clear();
        }
        // Only the first crash is reported; the list is emptied for the next test.
        if (!crashes.isEmpty()) {
            Throwable crash = crashes.get(0);
            crashes.clear();
            throw new AssertionError("the app crashed", crash);
        }
    }

    /** Has the server answer a member's request for path with h, until the app has asked it and settled. */
    public static void answer(String path, ShopServer.Handler h) {
        // putIfAbsent keeps the server's own route when a path is replaced twice, so that is the
        // one put back.
        replaced.putIfAbsent(path, routes().get(path));
        server.member(path, r -> {
            // Marked before handling, so the path counts as answered even if the handler throws.
            answered.add(path);
            return h.handle(r);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> routes() {
        try {
            // The server's route table is reached through reflection.
            Field routes = ShopServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            return (Map<String, Object>) routes.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** True while a thread of the app's requests (RxJava's io threads, OkHttp's dispatcher) is at work. */
    private static boolean requesting() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Rx io and OkHttp dispatcher threads, by name. Only RUNNABLE ones count; a parked
            // pool thread is idle.
            if ((t.getName().startsWith("RxCachedThreadScheduler") || t.getName().startsWith("OkHttp "))
                    && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** The started activity the app goes to next, once a reply has come. */
    public static Activity awaitNext() {
        final Activity[] next = new Activity[1];
        // next() consumes the started intent, so its screen is kept here.
        waitFor(() -> (next[0] = next()) != null);
        return next[0];
    }

    /** The screen's fragment of this class, such as one of the main screen's tabs. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // The first fragment of the class wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f))
                return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName() + " in " + activity);
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits until the latest toast shows the text. */
    public static void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the text into the screen's field. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the screen's view. */
    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** The text of a TextView. */
    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The code of the captcha the screen shows in its image view, once the image has arrived. */
    public static String captcha(Activity a, int imageId, String type) {
        ImageView iv = a.findViewById(imageId);
        waitFor(() -> iv.getDrawable() != null);
        // The code comes from the server once the image has shown, not from the picture.
        return server.captcha(type);
    }

    /** Clicks the visible view under root whose text is the given one. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the list row (the RecyclerView item) that shows the text, as a tap on the row does. */
    public static void clickRow(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the row view, the RecyclerView's direct child, where the adapter sets its
        // click listener.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The goods names (tv_name) a goods list shows, in order, once it has been laid out again. */
    public static List<String> names(View list) {
        // 50 ms lets the list lay out its new rows first.
        idle(50);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            // Children without tv_name are skipped.
            TextView name = ((ViewGroup) list).getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The first EditText under root, or null. */
    public static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // Depth-first: the first EditText in layout order is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** The visible view under root that shows the text, or null. */
    public static View find(View view, String text) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the text itself, styled or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The non-empty texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out.
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** What a screen shows: its activity, its texts, and an open dialog's texts. */
    public static String screen(Activity activity) {
        String screen = activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
        Dialog dialog = dialog();
        if (dialog != null) {
            screen += "\n  dialog: " + texts(dialog.getWindow().getDecorView());
        }
        return screen;
    }
}
