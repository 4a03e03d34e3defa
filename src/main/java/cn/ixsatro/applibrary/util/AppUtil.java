/*
 * Starts the Tencent X5 web engine and warms it up by loading one throwaway WebView, and also
 * holds app-wide helpers for reading the clipboard and freeing memory. iniQbSdk starts engine
 * setup; when the view layer is ready, its callback records whether the X5 core is in use and
 * calls preInitWebView. checkClipboardText reads the clipboard after a short delay and hands the
 * text to BusinessUtil.checkClipboard.
 */
package cn.ixsatro.applibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.format.StringUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.bumptech.glide.Glide;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class AppUtil {
    public static boolean isMainActivityExist = false;
    private static boolean isInitX5WebFinished = false;

    public static void iniQbSdk(Context context){
        long startTime = System.currentTimeMillis();
        QbSdk.initX5Environment(context,new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtils.test("onViewInitFinished："+isX5Core);
                isInitX5WebFinished = isX5Core;
                preInitWebView(context);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.test("onCoreInitFinished");
            }
        });
        // Measures only how long the setup call takes to return, because the engine finishes
        // initialising later through the callback.
        LogUtils.sophix("initX5Start: "+(System.currentTimeMillis()-startTime));
    }
    /**
     * Loads the app agreement page in an offscreen WebView so the engine is warmed up before a
     * real page needs it, and logs how long each URL takes to load.
     */
    private static void preInitWebView(Context context){
        final Map<String,Long> pageLoadTimes = new HashMap<>();
        // The WebView is built on the application context inside a MutableContextWrapper, so it
        // does not hold on to any Activity.
        WebView webView = new WebView(new MutableContextWrapper(context.getApplicationContext()),null);
        webView.loadUrl(ConfigUtils.getAppAgreementUrl());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only URLs that onPageStarted timed are logged; a URL that finishes without a
                // recorded start is skipped.
                if(pageLoadTimes.containsKey(url)){
                    LogUtils.webLog(url+" ,preInitWebView onPageFinished Times: "+(System.currentTimeMillis()-pageLoadTimes.get(url)));
                }
                super.onPageFinished(webView, url);
                // Destroys the preloaded view (the outer local, not the callback parameter) 3000
                // ms after a page finishes, leaving time for any redirects to settle first.
                LibKit.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.destroy();
                    }
                },3000);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                pageLoadTimes.put(url,System.currentTimeMillis());
                super.onPageStarted(webView, url, bitmap);
            }
        });
    }

    /**
     * Waits 300 ms on the given handler, then reads the clipboard asynchronously and passes the
     * text on for invite or scheme checks; read errors are ignored.
     */
    public static void checkClipboardText(final Activity context, final Handler handler){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StringUtils.asynCopyText(context, new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        String content = (String)response;
                        BusinessUtil.checkClipboard(context,content);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                });
            }
        },300);
    }

    /**
     * Clears Glide's in-memory image cache, then asks the VM to collect garbage and run pending
     * finalizers.
     */
    public static void tryGC(Context context){
        Glide.get(context).clearMemory();
        System.gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
    }

}
