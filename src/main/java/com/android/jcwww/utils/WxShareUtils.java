package com.android.jcwww.utils;

import android.graphics.Bitmap;

import com.android.jcwww.base.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through App's IWXAPI: a mini program card, a web link or a picture. The scene is
 * SendMessageToWX.Req's (0 chat, 1 moments).
 */
public class WxShareUtils {
    /**
     * Original id of the shop's WeChat mini program.
     */
    private static final String MINI_PROGRAM_ID = "gh_jcwww_mini";

    /**
     * A mini program card to a chat; type (1 goods, 2 enquiry, 3 member, 4 quote list) and id pick
     * the page, webUrl opens on WeChat versions without mini programs.
     */
    public static void shareMini(int type, String id, String webUrl, String title, String des, Bitmap bitmap) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = webUrl;
        mini.userName = MINI_PROGRAM_ID;
        // E.g. type 1 and id "42" give "pages/index/index?type=1&id=42".
        mini.path = "pages/index/index?type=" + type + "&id=" + id;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        msg.description = des;
        // Mini program cards take a 500-pixel-wide thumbnail; links and pictures take 150.
        msg.thumbData = thumb(bitmap, 500);
        send(msg, "miniProgram", SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * A web link card with a 150-pixel-wide thumbnail, sent to the given scene.
     */
    public static void shareWeb(String webUrl, String title, String des, Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webUrl));
        msg.title = title;
        msg.description = des;
        msg.thumbData = thumb(bitmap, 150);
        send(msg, "webpage", scene);
    }

    /**
     * Sends the full bitmap and a 150-pixel-wide copy as its thumbnail.
     */
    public static void sharePicture(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumb(bitmap, 150);
        send(msg, "img", scene);
    }

    private static void send(WXMediaMessage msg, String type, int scene) {
        IWXAPI api = App.getContext().mWXapi;
        // Without WeChat installed, a toast shows and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.setToast("您还未安装微信客户端");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Type plus the millisecond stamp, e.g. "webpage" + time, so each request has its own
        // transaction.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * The bitmap scaled to the given width as JPEG bytes, small enough for a thumbnail.
     */
    private static byte[] thumb(Bitmap bitmap, int width) {
        // Keeps the aspect ratio: 1000×800 at width 150 gives height 120. The max(1, …) calls stop
        // a zero width or a zero height.
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps the thumbnail small.
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
