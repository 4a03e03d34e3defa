/*
 * Wraps the WeChat Open SDK IWXAPI in a lazily created singleton used for payment, login and
 * sharing. The constructor builds the API object from LibKit's context and WECHAT_APP_ID. Each
 * payment, login and share method first runs isSupportApi or isSupportPayApi; these show a toast
 * and stop the call when WeChat is missing or, for payments, when its supported API level is too
 * low. Payment data arrives as a JSON string or a Map, is copied into a PayReq and passed to
 * sendWechatPayReq, while the share methods build a WXMediaMessage and send it to a chosen scene.
 */
package cn.ixsatro.applibrary.util;

import android.graphics.Bitmap;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.image.ImageUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.observer.ObserverManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatHelper {
    //微信APPID
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Shared instance, created by the first getInstance call.
     */
    private static WechatHelper mInstance;
    private IWXAPI mApi;

    private WechatHelper() {
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(LibKit.getContext(), WECHAT_APP_ID);
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static WechatHelper getInstance() {
        if (mInstance == null) {
            synchronized (WechatHelper.class) {
                if (mInstance == null) {
                    mInstance = new WechatHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 微信支付
     *
     * @param json
     */
    public void wechatPay(String json) {
        if (!isSupportPayApi()) return;
        PayReq req = new PayReq();
        try {
            // A missing key or malformed JSON throws JSONException, which is logged and ends the
            // call before anything is sent.
            JSONObject obj =
                    new JSONObject(json);
            req.appId = obj.getString("appid");
            req.partnerId = obj.getString("partnerid");
            req.prepayId = obj.getString("prepayid");
            req.packageValue = obj.getString("package");
            req.nonceStr = obj.getString("noncestr");
            req.timeStamp = obj.getString("timestamp");
            req.sign = obj.getString("sign");
        } catch (JSONException e) {
            LogUtils.exceptionCatch(e);
            return;
        }

        sendWechatPayReq(req);
    }

    /**
     * 微信支付
     *
     * @param map
     */
    public void wechatPayByMap(Map map) {
        if (!isSupportPayApi()) return;
        PayReq req = new PayReq();
        // All seven keys must be present: map.get returns null for a missing key and toString then
        // throws NullPointerException, which this method does not catch.
        req.appId = map.get("appid").toString();
        req.partnerId = map.get("partnerid").toString();
        req.prepayId = map.get("prepayid").toString();
        req.packageValue = map.get("package").toString();
        req.nonceStr = map.get("noncestr").toString();
        req.timeStamp = map.get("timestamp").toString();
        req.sign = map.get("sign").toString();
        sendWechatPayReq(req);
    }

    /**
     * 微信登陆
     */
    public void wechatLogin() {
        if (!isSupportApi()) return;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes the state string back in its auth response, where a handler can compare
        // it.
        req.state = "wechat_sdk_demo_test";
        mApi.sendReq(req);
    }

    /**
     * 微信支付
     * mApi.sendReq(req);为true 即微信支付打开成功
     *
     * @param req
     */
    private void sendWechatPayReq(PayReq req) {
        // Repeats the pay check so this private path also runs the check on its own.
        if (!isSupportPayApi()) return;
        // The request is sent inside this log expression: mApi.sendReq(req) is evaluated while the
        // string is built, so removing the log call would also stop the payment from launching.
        LogUtils.test("api.sendReq=" + mApi.sendReq(req) + "\nappId=" + req.appId + "\npartnerId=" + req.partnerId
                + "\nprepayId=" + req.prepayId + "\npackageValue=" + req.packageValue + "\nnonceStr=" + req.nonceStr
                + "\ntimeStamp=" + req.timeStamp + "\nsign=" + req.sign);
    }

    private boolean isSupportApi() {
        // Shared guard for login and sharing: shows the no_weixin toast and returns false when
        // WeChat is not installed.
        if (!mApi.isWXAppInstalled()) {
            ToastShow.showMsg(LibKit.getStringByRecouse(R.string.no_weixin));
            return false;
        }
        return true;
    }

    private boolean isSupportPayApi() {
        if (!mApi.isWXAppInstalled()) {
            ToastShow.showMsg(LibKit.getStringByRecouse(R.string.no_weixin));
            return false;
        }

        // 微信支付所需的最低 SDK 版本
        boolean isPaySupported = mApi.getWXAppSupportAPI() >= 570425345;
        // A second gate after the install check: an older WeChat gets the weixin_need_update toast
        // instead of a payment.
        if (!isPaySupported) {
            ToastShow.showMsg(LibKit.getStringByRecouse(R.string.weixin_need_update));
            return false;
        }
        return true;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    private String buildTransaction(final String type) {
        // Builds a transaction id from the current time in milliseconds, prefixed by type when
        // given, e.g. "img" at 1234 ms gives "img1234" and null gives "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信分享文本
     *
     * @param text
     */
    public void shareText(String text) {
        if (!isSupportApi()) return;
        //初始化 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        //发送文本类型的消息时，title 字段不起作用
        msg.description = text;
        //构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Fixed id "text", unlike the time-based ids from buildTransaction.
        req.transaction = "text";
        req.message = msg;
        //表示发送给朋友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用 api 接口发送数据到微信
        mApi.sendReq(req);
    }

    /**
     * Sends a web page link with a thumbnail to a chat; momentShare below is identical except for
     * the scene.
     */
    public void wechatShare(String url, String title, String desc, byte[] thumb) {
        if (!isSupportApi()) return;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = "userOpenId";
        mApi.sendReq(req);
    }

    public void momentShare(String url, String title, String desc, byte[] thumb) {
        if (!isSupportApi()) return;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // The Timeline scene posts to Moments instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.userOpenId = "userOpenId";
        mApi.sendReq(req);
    }

    public boolean shareApp(Bitmap bmp, boolean isWechatMoments) {
        // Returns false when WeChat is missing or bmp is null; true only means the request was
        // passed to sendReq, whose own result is not checked.
        if (!isSupportApi()) return false;

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        if (null != bmp) {
            // Scales to a fixed 56x100 thumbnail whatever the source aspect ratio, then recycles
            // the caller's bitmap, so the caller must not draw or reuse bmp after this call.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 56, 100, true);
            bmp.recycle();
            msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);
            //发送图片类型的消息时，title 字段不起作用

            //构造一个 Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;

            req.scene = isWechatMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            //调用 api 接口发送数据到微信
            mApi.sendReq(req);
            // Observers are told right after sending, before WeChat reports any outcome, and
            // receive a null argument.
            ObserverManager.getInstance().notifyWeChatShareSuccess(null);
            return true;
        } else {
            return false;
        }
    }

}
