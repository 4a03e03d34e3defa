/*
 * Answers WebView resource requests from the H5 offline cache when it can. The request overload
 * filters out requests that have no URL or use a method other than GET, then hands the URL to the
 * string overload. The string overload asks H5OfflineCacheConfigHelper whether the URL is in its
 * downloaded set and, if it is, streams the matching local file with the configured MIME type.
 * Returning null leaves the request to the network.
 */
package cn.brivirix.web.resource;

import android.content.Context;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.brivirix.web.util.H5OfflineCacheConfigHelper;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * WebView 资源拦截：url 在 H5 离线包中且已下载时，直接返回本地文件
 */
public class WebResHelper {

    private static final WebResHelper ourInstance = new WebResHelper();

    public static WebResHelper getInstance() {
        return ourInstance;
    }

    private WebResHelper() {
    }

    /**
     * @return 离线文件的响应，没有离线文件时返回 null 走网络
     */
    public WebResourceResponse shouldInterceptRequest(Context context, WebView webView, String url) {
        H5OfflineCacheConfigHelper helper = H5OfflineCacheConfigHelper.getInstance();
        H5OfflineCacheConfigHelper.H5OfflineFileDto fileDto = helper.getOfflineFile(url);
        if (fileDto == null) {
            return null;
        }
        // An entry only records that the URL was cached; the file itself may be gone, and the
        // FileNotFoundException below turns that case into a network fallback.
        File file = helper.getLocalFile(context, url);
        try {
            WebResourceResponse response = new WebResourceResponse(fileDto.mimeType, "UTF-8", new FileInputStream(file));
            LogUtils.webLog("offline: " + url);
            return response;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public WebResourceResponse shouldInterceptRequest(Context context, WebView webView, WebResourceRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        // 只有 GET 请求可以用离线文件代替
        if (request.getMethod() != null && !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return shouldInterceptRequest(context, webView, request.getUrl().toString());
    }
}
