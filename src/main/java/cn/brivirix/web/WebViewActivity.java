/*
 * Hosts a single web page in a full-screen DWebView under a title bar, launched through one of the
 * static start methods that put the URL, and optionally a right-button label, in the launch
 * Intent. onCreate reads those extras, builds the title bar and the web view with its JavaScript
 * object, page client and chrome client, then loads the URL. The page client routes navigations,
 * times page loads, lets WebResHelper answer resource requests and asks the user before continuing
 * past a certificate error. The chrome client mirrors the page title and starts an image picker
 * whose result returns through onActivityResult. Back presses walk the page history before
 * closing, and onDestroy detaches and releases the web view and the JavaScript object.
 */
package cn.brivirix.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.FileUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;
import cn.ixsatro.applibrary.ui.widget.TitleNavigationbar;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.brivirix.web.resource.WebResHelper;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseActivity {
    TitleNavigationbar titlebar;
    FrameLayout webViewParent;
    TextView tv_debug;
    DWebView dwebView;
    String url;
    String rightText;
    /**
     * Static, so every instance shares it; the four-argument start sets it before launching and
     * onDestroy clears it, while the two-argument start leaves whatever value was stored before.
     */
    static Delegate delegate;

    public interface Delegate {
        void onRightClick();
    }

    /**
     * Puts no rightText extra, so parseIntent reads null for it.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    /**
     * The delegate goes into the static field rather than the Intent, and it is set before
     * startActivity so it is in place when the right button is tapped.
     */
    public static void start(Context context, String url, String rightText, Delegate delegate) {
        WebViewActivity.delegate = delegate;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("rightText", rightText);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        parseIntent();
        initView();
        initData();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The extra keys must match those written by start; a missing extra gives null.
        url = intent.getStringExtra("weburl");
        rightText = intent.getStringExtra("rightText");
        LogUtils.webLog("url: "+url);
    }


    private void initView() {
        titlebar = findViewById(R.id.titlebar);
        // Starts blank; onReceivedTitle later replaces it with the page's own title.
        titlebar.setTitleText("");

        titlebar.setRightText(rightText);
        titlebar.setDelegate(new TitleNavigationbar.Delegate() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Needed because the two-argument start never sets a delegate and onDestroy clears
                // it.
                if (delegate != null) {
                    delegate.onRightClick();
                }
            }
        });
        webViewParent = findViewById(R.id.webViewParent);
        tv_debug = findViewById(R.id.tv_debug);

        initWebView();
    }



    private void initData() {
        dwebView.loadUrl(url);

        // In test mode the debug label shows isExtension: true or false, depending on whether
        // getX5WebViewExtension returns non-null.
        if(LibKit.isTestModel()){
            tv_debug.setVisibility(View.VISIBLE);
            tv_debug.setText(String.format("isExtension: %s", dwebView.getX5WebViewExtension() != null));
        }else {
            tv_debug.setVisibility(View.GONE);
        }
    }

    private JsApi mJsApi;

    private void initWebView() {
        // Built in code rather than in the layout and added to webViewParent at full size, so
        // onDestroy can remove it from that container.
        dwebView = new DWebView(mContext, null);
        webViewParent.addView(dwebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        /**注册JS api**/
        mJsApi = new JsApi(mActivity);
        // The JsApi instance is kept in mJsApi so onDestroy can call destroy on it.
        dwebView.addJavascriptObject(mJsApi, null);


        /**Sets the WebViewClient that will receive various notifications and requests.
         *  This will replace the current handler.**/
        webViewClient = getWebClient();
        dwebView.setWebViewClient(webViewClient);

        /**set the chrome handler**/
        webChromeClient = getWebChromeClient();
        dwebView.setWebChromeClient(webChromeClient);

        WebSettings settings = dwebView.getSettings();
        // The new agent is the default string followed by a space, the word Huidu, the app scheme,
        // a slash and the version name.
        settings.setUserAgent(String.format("%s Huidu %s/%s", settings.getUserAgentString(),BusinessUtil.getAppScheme(mContext), AppUtils.getVersionName(mContext)));


        // Page-content debugging is switched on only outside release builds; the call is limited
        // to API 19 (KITKAT) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (LibKit.isRelease()) {
                DWebView.setWebContentsDebuggingEnabled(false);
            } else {
                DWebView.setWebContentsDebuggingEnabled(true);
            }
        }

    }

    private WebViewClient webViewClient;

    private WebViewClient getWebClient() {
        // Keyed by URL for the life of the client; a repeat load of the same URL overwrites its
        // start time, and entries are never removed.
        final Map<String, Long> pageStartTimes = new HashMap<>();
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the web view never navigates on its own: WebUtil
                // may consume the URL, .apk links are downloaded, http and https links are loaded
                // again in this same view, and any other scheme goes to AppUtils.openIntent.
                if(WebUtil.isInterceptRequest(mContext, url)){
                    return true;
                }
                // Checked before the scheme test, so an https link ending in .apk is downloaded
                // rather than shown.
                if (url.endsWith(".apk")) {
                    FileUtils.downloadApk(mContext, url);
                    return true;
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    view.loadUrl(url);
                    return true;
                }

                AppUtils.openIntent(mContext, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                pageStartTimes.put(url, System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Logs only when onPageStarted recorded this exact URL; the logged figure is
                // milliseconds since that start.
                if (pageStartTimes.containsKey(url)) {
                    LogUtils.webLog(url + " ,onPageFinished Times: "+(System.currentTimeMillis() - pageStartTimes.get(url)));
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView webView, String url) {
                // WebResHelper gets first chance to serve the resource; a null answer falls
                // through to the default load. The request-object overload below follows the same
                // rule.
                WebResourceResponse resourceResponse = WebResHelper.getInstance().shouldInterceptRequest(mContext.getApplicationContext(), webView, url);
                if(resourceResponse!=null){
                    return resourceResponse;
                }
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = WebResHelper.getInstance().shouldInterceptRequest(mContext.getApplicationContext(), view, request);
                if(response!=null){
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The handler is not answered here; only the buttons of the dialog built in
                // dealSslError call proceed or cancel.
                dealSslError(mActivity, webView, sslErrorHandler, sslError);
            }
        };
    }

    private void dealSslError(Context context, WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        String message;
        // Maps the primary error code to a message, with SSL_INVALID and any unknown code sharing
        // the generic text; the continue-anyway tip is then appended to whichever message was
        // chosen.
        switch (sslError.getPrimaryError()) {
            case android.net.http.SslError.SSL_DATE_INVALID:
                message = context.getString(R.string.common_browser_ssl_date_invalid);
                break;
            case android.net.http.SslError.SSL_EXPIRED:
                message = context.getString(R.string.common_browser_ssl_expired);
                break;
            case android.net.http.SslError.SSL_IDMISMATCH:
                message = context.getString(R.string.common_browser_ssl_idmismatch);
                break;
            case android.net.http.SslError.SSL_NOTYETVALID:
                message = context.getString(R.string.common_browser_ssl_notyetvalid);
                break;
            case android.net.http.SslError.SSL_UNTRUSTED:
                message = context.getString(R.string.common_browser_ssl_untrusted);
                break;
            case android.net.http.SslError.SSL_INVALID:
            default:
                message = context.getString(R.string.common_browser_ssl_invalid);
                break;
        }
        message += context.getString(R.string.common_browser_continue_anyway_tip);

        // Built on the activity passed in by onReceivedSslError, as an AlertDialog needs an
        // activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.global_general_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslErrorHandler.proceed();
            }
        });
        builder.setNegativeButton(context.getString(R.string.global_general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslErrorHandler.cancel();
            }
        });
        builder.create().show();
    }

    private WebChromeClient webChromeClient;
    /**
     * Each chooser path holds its callback until onActivityResult answers it; the two request
     * codes tell the paths apart there.
     */
    private ValueCallback<Uri> filePathCallbackNormal;
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    private final static int FILECHOOSER_NORMAL_REQ_CODE = 1;
    private final static int FILECHOOSER_LOLLIPOP_REQ_CODE = 2;

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                titlebar.setTitleText(title);

                // Runs on every title update, so the user agent set in initWebView is logged each
                // time.
                LogUtils.webLog("UserAgent: " + webView.getSettings().getUserAgentString());
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                LogUtils.webLog("3.0 <");
                // Forwards with an empty accept type to the two-argument form.
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtils.webLog("3.0 ");
                filePathCallbackNormal = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);

            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.webLog("4.1 ");
                // Drops capture and forwards to the two-argument form, which stores the callback
                // in filePathCallbackNormal.
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier chooser is answered with null, meaning
                // nothing was picked, before the new one replaces it.
                if (filePathCallbackLollipop != null) {
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
                filePathCallbackLollipop = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_LOLLIPOP_REQ_CODE);

                // Returning true tells the web view the chooser is handled here and the callback
                // will be answered later.
                return true;
            }

        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Each branch answers its callback once and then clears it, so a second result for the
        // same code returns early at the null check.
        if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
            if (filePathCallbackNormal == null) return;
            // A cancelled pick or an intent with no data gives null, e.g. RESULT_CANCELED delivers
            // null to the page.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            filePathCallbackNormal.onReceiveValue(result);
            filePathCallbackNormal = null;
        } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
            if (filePathCallbackLollipop == null) return;
            // parseResult turns the result code and intent into a Uri array, yielding null when
            // the pick was not successful.
            filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallbackLollipop = null;
        }
    }


    private void backClick() {
        // Goes back through page history first and finishes only when there is nothing to go back
        // to; the title bar's back button and the hardware back key both end here.
        if (dwebView.canGoBack()) {
            dwebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on ACTION_DOWN so backClick runs instead of the default activity
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            // Drops the reference set by the four-argument start, so the callback is not kept
            // after this activity is gone.
            delegate = null;
        }
        if (mJsApi != null) {
            mJsApi.destroy();
            mJsApi = null;
        }

        // The view is detached from its parent before its clients are unset and
        // WebUtil.destroyDWebView runs; dwebView is then nulled, so nothing may use it after this
        // method.
        if (webViewParent != null) {
            webViewParent.removeView(dwebView);
            webViewParent.removeAllViews();
        }
        if (webViewClient != null) {
            dwebView.setWebViewClient(null);
            webViewClient = null;
        }
        if (webChromeClient != null) {
            dwebView.setWebChromeClient(null);
            webChromeClient = null;
        }

        WebUtil.destroyDWebView(dwebView);
        dwebView = null;
        super.onDestroy();
    }
}
