/*
 * Feeds raw JSON bodies straight into SignGsonResponseBodyConverter, and errors into BaseObserver,
 * to pin down how a reply is judged. convert wraps a body in a JSON ResponseBody and parses it as
 * BaseBean; failure expects that parse to throw ResultException and returns its message, failing
 * the test if nothing is thrown. The test object subscribes itself to the default EventBus only
 * inside the login test, collecting LoginEvent posts in loginEvents, and unsubscribes in a finally
 * block.
 */
package com.android.jcwww.http;

import com.android.jcwww.event.LoginEvent;
import com.android.jcwww.http.conver.SignGsonResponseBodyConverter;
import com.android.jcwww.main.bean.GoodsInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The envelope rules every request rests on: SignGsonResponseBodyConverter and BaseObserver.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {
    private final Gson gson = new Gson();
    /**
     * Filled by onLoginEvent only while this instance is registered on EventBus; read only by the
     * login test.
     */
    private final List<LoginEvent> loginEvents = new ArrayList<>();

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        loginEvents.add(event);
    }

    private BaseBean convert(String body) throws Exception {
        // Each call builds a new converter over Gson's BaseBean adapter, so the cases share no
        // state.
        return new SignGsonResponseBodyConverter<>(gson, gson.getAdapter(BaseBean.class))
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    private String failure(String body) throws Exception {
        try {
            convert(body);
        } catch (ResultException e) {
            return e.getMessage();
        }
        // fail throws, so the null return after it is never reached; it only satisfies the
        // compiler.
        fail("no ResultException for " + body);
        return null;
    }

    @Test
    public void successIsStatusOrCodeOrRetcode() throws Exception {
        // Each success marker is enough alone: status 200, code 200, or retcode 0 or 200.
        assertEquals("a", convert("{\"status\":200,\"msg\":\"a\"}").msg);
        assertEquals("b", convert("{\"code\":200,\"msg\":\"b\"}").msg);
        assertEquals("c", convert("{\"retcode\":0,\"msg\":\"c\"}").msg);
        assertEquals("d", convert("{\"retcode\":200,\"msg\":\"d\"}").msg);
        // retcode defaults to -1, so a body with none of the three fields is a failure
        assertNull(failure("{\"msg\":null}"));
    }

    @Test
    public void failureCarriesMsgElseRetmsg() throws Exception {
        // When both are present msg wins over retmsg; with msg absent, retmsg becomes the
        // exception's message.
        assertEquals("库存不足", failure("{\"status\":400,\"msg\":\"库存不足\",\"retmsg\":\"x\"}"));
        assertEquals("参数错误", failure("{\"status\":500,\"retmsg\":\"参数错误\"}"));
    }

    @Test
    public void loginRequiredPostsLoginEvent() throws Exception {
        EventBus.getDefault().register(this);
        try {
            // A 400 under status or code with a 请先登陆 message posts one LoginEvent each; a 500 with
            // the same message, or a 400 with another message, posts none, so the count stays at
            // 2.
            failure("{\"status\":400,\"msg\":\"请先登陆\"}");
            failure("{\"code\":400,\"msg\":\"请先登陆后再操作\"}");
            assertEquals(2, loginEvents.size());
            failure("{\"status\":500,\"msg\":\"请先登陆\"}");
            failure("{\"status\":400,\"msg\":\"其他错误\"}");
            assertEquals(2, loginEvents.size());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance
            // subscribed.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void arrayBodyAndEmptyBody() throws Exception {
        // The converter also parses a top-level array with the adapter it is given: two empty
        // objects become two beans.
        List<GoodsInfoBean> list = new SignGsonResponseBodyConverter<>(gson,
                gson.getAdapter(new TypeToken<List<GoodsInfoBean>>() {
                }))
                .convert(ResponseBody.create(MediaType.parse("application/json"), "[{},{}]"));
        assertEquals(2, list.size());
        // An empty body is reported as a ResultException with the message 数据格式错误.
        assertEquals("数据格式错误", failure(""));
    }

    @Test
    public void observerSplitsBusinessAndNetworkErrors() {
        final List<String> seen = new ArrayList<>();
        // The observer records each callback it gets; _onError calls super first, so the default
        // toast is still shown.
        BaseObserver<BaseBean> observer = new BaseObserver<BaseBean>() {
            @Override
            public void onFailure(String e) {
                seen.add("failure:" + e);
            }

            @Override
            public void onSuccess(BaseBean o) {
                seen.add("success");
            }

            @Override
            public void _onError(String e) {
                super._onError(e);
                seen.add("error:" + e);
            }
        };
        // A ResultException goes to onFailure with its own message, which is also toasted.
        Observable.<BaseBean>error(new ResultException(400, "余额不足")).subscribe(observer);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // A timeout goes to _onError with the fixed network message, so seen ends with exactly one
        // entry per error and no success.
        Observable.<BaseBean>error(new SocketTimeoutException()).subscribe(observer);
        assertEquals("网络连接超时，请检查您的网络状态，稍后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("[failure:余额不足, error:网络连接超时，请检查您的网络状态，稍后重试！]", seen.toString());
    }
}
