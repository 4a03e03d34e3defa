/*
 * Helps the app's web screens. It catches URLs that would launch WeChat or QQ and opens those apps
 * directly, or shows a toast when they are not installed. It also opens internal web pages and
 * tears down a DWebView. isInterceptRequest is the entry for URL checks and calls openWechat or
 * openQQ itself.
 */
package cn.brivirix.web;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import wendu.dsbridge.DWebView;

public class WebUtil {

    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";

    /**
     * 拦截第三方应用的唤起
     *
     * @param mContext context
     * @param url      url
     * @return true表示拦截
     */
    public static boolean isInterceptRequest(Context mContext, String url) {
        if (url.startsWith("weixin://")) {
            openWechat(mContext);
            return true;
        }

        // Any of these QQ-family schemes routes to openQQ; a URL matching none returns false and
        // is left to load.
        if (url.startsWith("mqqapi://")
                || url.startsWith("mqq://")
                || url.startsWith("mqqmdpass://")
                || url.startsWith("mqqwpa://")
                || url.startsWith("mqqopensdkapi://")
                || url.startsWith("mqqflyticket://")
                || url.startsWith("wtloginmqq://")
                || url.startsWith("imto://")
                || url.startsWith("mqqvoipivr://")
                || url.startsWith("mqqverifycode://")
                || url.startsWith("qqlitemqqdevlock://")
                || url.startsWith("qapp://")
        ) {
            openQQ(mContext);
            return true;
        }
        return false;
    }

    /**
     * 打开微信
     *
     * @param mContext context
     */
    public static void openWechat(Context mContext) {
        // Checks for the installed package by name before launching; without the app the user only
        // sees a toast.
        boolean isWechat = AppUtils.isMobile_spExist(mContext, PACKAGE_NAME_WECHAT);
        if (isWechat) {
            AppUtils.openPackage(mContext, PACKAGE_NAME_WECHAT);
        } else {
            ToastShow.showMsg("您未安装微信");
        }
    }

    /**
     * 打开QQ
     *
     * @param mContext context
     */
    public static void openQQ(Context mContext) {
        boolean isQQ = AppUtils.isMobile_spExist(mContext, PACKAGE_NAME_QQ);
        if (isQQ) {
            AppUtils.openPackage(mContext, PACKAGE_NAME_QQ);
        } else {
            ToastShow.showMsg("您未安装QQ");
        }
    }

    /**
     * 跳转到内部web页面
     */
    public static void startWeb(Context mContext, String url) {
        WebViewActivity.start(mContext, url);
    }

    /**
     * 释放DWebView：停止webView，去除相关页面布局，取消绑定所有页面js对象
     */
    public static void destroyDWebView(DWebView webView) {
        if (webView==null)return;
        webView.removeJavascriptObject(null);
        webView.clearJavaScripObject();
        ViewParent parent =	webView.getParent();
        // The view is detached from its parent before destroy(), as a WebView is meant to be out
        // of the layout when it is destroyed.
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViewsInLayout();
        webView.setWebViewClient(null);
        // JavaScript is switched off and history cleared, so the view keeps no page state before
        // it is destroyed.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        // Any Throwable from destroy() is swallowed, so a failing destroy() does not reach the
        // caller.
        try {
            webView.destroy();
        } catch (Throwable ignored) {

        }
    }

}
