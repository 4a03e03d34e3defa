/*
 * Exposes methods to pages in the app's DSBridge web view. Each JavascriptInterface method takes
 * the page's argument and answers through a CompletionHandler, mostly via the JsApiBusinessUtil
 * success or error helpers. Work that touches the activity or the web view is posted to LibKit's
 * main-thread handler, and push and getUserInfo pass through onOwnPage first. The activity is held
 * from construction until destroy; after that, onOwnPage answers with an error.
 */
package cn.brivirix.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.NetUtils;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.UserUtil;
import cn.brivirix.web.util.JsApiBusinessUtil;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

    Activity mActivity;
    public JsApi(Activity mActivity){
        this.mActivity = mActivity;
    }

    public void destroy(){
        mActivity = null;
    }

    /**
     * Assumes the bridge passes the argument as a JSONObject; any other type makes the cast throw
     * ClassCastException.
     */
    private JSONObject getJsonObject(Object msg){
        return (JSONObject)msg;
    }

    @JavascriptInterface
    public String testSyn(Object msg)  {

        // Echoes the argument back with a suffix, e.g. "hi" returns "hi［syn call］".
        return   msg + "［syn call］";
    }
    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {

        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public void pop(Object msg, CompletionHandler<Object> handler){
        // Finishes the hosting activity first, then reports success; the argument is not read.
        mActivity.finish();
        JsApiBusinessUtil.successHanlder(handler);
    }

    /**
     * Runs the call on the main thread (it reads the web view) while the shown page is on the
     * domain of the page this screen was opened with. A page that a link led to on another site
     * gets an error instead: no user data, no new screen.
     */
    private void onOwnPage(final CompletionHandler<Object> handler, final Runnable call) {
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Read on the main thread when the runnable runs, so a destroy() that lands before
                // then leads to the error branch.
                WebViewActivity page = (WebViewActivity) mActivity;
                if (page != null && NetUtils.getDomainForUrl(page.url).equals(NetUtils.getDomainForUrl(page.dwebView.getUrl()))) {
                    call.run();
                } else {
                    JsApiBusinessUtil.errorHanlder(handler);
                }
            }
        });
    }

    @JavascriptInterface
    public void push(final Object msg, final CompletionHandler<Object> handler){
        onOwnPage(handler, new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = getJsonObject(msg);
                try {
                    // A missing "url" key throws JSONException and the page gets an error;
                    // otherwise a new WebViewActivity opens on that address.
                    String url = jsonObject.getString("url");
                    WebViewActivity.start(mActivity, url);
                    JsApiBusinessUtil.successHanlder(handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsApiBusinessUtil.errorHanlder(handler);
                }
            }
        });
    }

    @JavascriptInterface
    public void getUserInfo(Object msg, final CompletionHandler<Object> handler){
        onOwnPage(handler, new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // If any put or the parse of the cached user JSON throws, the keys already added
                // stay and the page still gets success with that partial object, e.g. ssid and
                // appName without user.
                try {
                    jsonObject.put("ssid", UserUtil.getAccountCode(mActivity));
                    jsonObject.put("appName", AppUtils.getAppName(mActivity));

                    JSONObject user = new JSONObject(CacheHelper.getInstance().getUserJson());
                    jsonObject.put("user", user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.webLog("getUserInfo: " + jsonObject);
                JsApiBusinessUtil.successHanlder(handler, jsonObject);
            }
        });
    }

    @JavascriptInterface
    public void watchAdVideo(final Object msg, final CompletionHandler<Object> handler){
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = getJsonObject(msg);
                // Stays null when the key is missing, then falls back to the default key below, as
                // an empty string does too.
                String adKey = null;
                try {
                    adKey = jsonObject.getString("adKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(adKey))
                    adKey = "reward_video_default_ad";
                // The ad SDK's callback decides the reply: success only when the video reports
                // success, error otherwise.
                TTAdSdkUtil.playAdVideo(mActivity, adKey, new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object object) {
                        JsApiBusinessUtil.successHanlder(handler);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        JsApiBusinessUtil.errorHanlder(handler);
                    }
                });
            }
        });
    }

}
