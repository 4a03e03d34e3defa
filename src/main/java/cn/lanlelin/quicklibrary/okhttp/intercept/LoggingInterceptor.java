/*
 * Times every call and logs the request and response, except successful responses in release
 * builds. The log text holds the decoded URL, method, tag, request parameters, timings, response
 * size and body. When an encryption delegate is set, both bodies pass through its decrypt first. A
 * non-2xx response goes further: it may show a toast, it notifies the registered status and error
 * delegates, and its log is saved to a file. Request headers act as switches: any non-empty value
 * of httpAll, isNeedToast or isFcWebRequest changes the matching step.
 */
package cn.lanlelin.quicklibrary.okhttp.intercept;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.okhttp.OkhttpUtil;
import cn.lanlelin.quicklibrary.util.AppDelegatesHelper;
import cn.lanlelin.quicklibrary.util.format.StringUtils;
import cn.lanlelin.quicklibrary.util.rapid.FileUtils;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 网络请求  拦截器
 */
public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return interceptHttpRequest(chain, request);
    }

    private Response interceptHttpRequest(Chain chain, Request request) throws IOException {
        Response response;
        Context context = LibKit.getContext();
        long costTime = 0;

        long startTime = System.currentTimeMillis();
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrows wrapped in a new IOException that keeps the original as its cause.
            throw new IOException(e);
        }
        long endTime = System.currentTimeMillis();
        // This is wall-clock time around the rest of the chain, and it is logged as dealTime.
        costTime = (endTime - startTime);

        //release下 成功返回, 不打印
        if (LibKit.isRelease() && isSuccessResponse(response)) {
            return response;
        }
        return logResponse(context, chain, request, response, costTime);
    }

    private Response logResponse(Context context, Chain chain, Request request, Response response, long costTime) throws IOException {
        ResponseBody responseBody = response.body();

        MediaType mediaType = responseBody.contentType();
        String responseBodyStr = OkhttpUtil.getResponseContent(response);
        String contentType = mediaType == null ? "" : mediaType.toString();
        logMessage(context, request, response, responseBodyStr, contentType, costTime);

        return response;
    }

    /**
     * 打印log日志
     * @param context
     * @param request
     * @param response
     * @param responseBodyStr
     * @param contentType
     * @param costTime
     * @throws IOException
     */
    private void logMessage(Context context, Request request, Response response, String responseBodyStr, String contentType, long costTime) throws IOException {
        String requestBody = OkhttpUtil.getRequestParam(request);
        boolean isHttpAll = !TextUtils.isEmpty(request.header("httpAll"));
        boolean isNeedToast = !TextUtils.isEmpty(request.header("isNeedToast"));

        String urlDecoder = decodeUrl(request.url());
        StringBuilder sb = new StringBuilder(urlDecoder);
        sb.append(" ,method=").append(request.method());

        // Tags whose text contains "url=" are left out of the log text.
        if (request.tag() != null && !request.tag().toString().contains("url=")) {
            sb.append(" ,tag=").append(request.tag());
        }

        if (OkHttpHelper.getInstance().getEncryptDelegate() != null) {
            requestBody = OkHttpHelper.getInstance().getEncryptDelegate().decrypt(requestBody);
        }

        if (!TextUtils.isEmpty(requestBody)) {
            sb.append("\n参数: ");
            sb.append(requestBody);
        }

        double responseBodySize = 0;
        if (!TextUtils.isEmpty(responseBodyStr)) {
            // Gives the body's size in kilobytes: a 2048-byte body logs as size=2.000kb.
            responseBodySize = (double) responseBodyStr.getBytes().length / 1024;
        }

        String responseContent = responseBodyStr;
        // costTime is the network time OkHttp recorded between sending and receiving. dealTime is
        // the elapsed time measured by this interceptor.
        sb.append(String.format("\n%s: costTime=%s,dealTime=%s,code=%s,size=%.3fkb,", "耗时", (response == null ? "" : response.receivedResponseAtMillis() - response.sentRequestAtMillis() ), costTime, (response != null ? response.code() : ""), responseBodySize));

        if (OkHttpHelper.getInstance().getEncryptDelegate() != null) {
            responseContent = OkHttpHelper.getInstance().getEncryptDelegate().decrypt(responseBodyStr);
        }

        if (!TextUtils.isEmpty(responseContent)) {
            // JSON is reformatted only after decryption, so the decrypted text is what gets
            // normalized.
            responseContent = getTokenerResponse(responseContent);
        }

        sb.append(responseContent);

        // The httpAll header selects a different LogUtils channel.
        if (isHttpAll) {
            LogUtils.httpAll(sb.toString());
        } else {
            LogUtils.http(sb.toString());
        }

        // Success stops here, so everything below runs only for non-2xx codes.
        if (isSuccessResponse(response)) {
            return;
        }

        String message = OkhttpUtil.getErrorMessage(responseContent, response.code());
        if (isNeedToast && !TextUtils.isEmpty(message)) {
            ToastShow.showMsg(message);
        }

        //网站错误处制
        if (TextUtils.isEmpty(request.header("isFcWebRequest"))) {
            AppDelegatesHelper.getInstance().notifyHttpStatusDelegates(response.code(), message, urlDecoder, requestBody, responseContent);
        }

        FileUtils.saveHttpLog(sb.toString());
        AppDelegatesHelper.getInstance().notifyHttpErrorDelegate(sb.toString());
        sb.delete(0, sb.length());
    }

    //规范化JSON格式的响应内容
    private String getTokenerResponse(String content) {
        // Parsing and then re-serializing yields compact JSON. Text that cannot be parsed is
        // logged as it came.
        if (GsonUtils.isJsonFormat(content)) {
            try {
                content = new JSONTokener(content).nextValue().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    private String decodeUrl(HttpUrl url) {
        return StringUtils.urlDecodeUTF8(url.toString());
    }

    private boolean isSuccessResponse(Response response) {
        if (response == null) return false;

        // Only 2xx counts as success: 204 succeeds, 304 and 401 do not, and a null response never
        // does.
        if (response.code() >= 200 && response.code() < 300) {
            return true;
        }
        return false;
    }

}
