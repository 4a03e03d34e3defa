/*
 * Gives subclasses two shared request helpers: a preset HttpRequest.Builder and a header map
 * holding a timestamp and its signature. Callers add their own settings to the builder before
 * sending it.
 */
package cn.lanlelin.quicklibrary.business;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.util.SignUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class BaseHttpBusiness {


    /**
     * 返回HttpRequest.Builder的基础配置
     */
    protected static <T> HttpRequest.Builder getHttpRequestBuilder(Context context, String url, TypeToken<T> typeToken, ResponseInterface responseInterface) {
        // The request tag is context.toString(), so requests are grouped by the calling context
        // instance; cache priority and toasts are off, and the response is parsed into typeToken's
        // type.
        return HttpRequest.Builder.create()
                .setUrl(url)
                .setResopnseType(typeToken.getType())
                .setRequestTagKey(context.toString())
                .setPriorityCache(false)
                .setNeedToast(false)
                .setResponseInterface(responseInterface);
    }

    /**
     * 返回时间戳和签名的map
     */
    protected static Map<String, Object> getSignHeaderMap(Context context) {
        // Seconds, not milliseconds: 12345678 ms becomes 12345. The same value goes into "ts" and
        // into the signature, so both come from this one reading of the clock.
        long timestampL = System.currentTimeMillis() / 1000L;
        Map<String, Object> header = new HashMap<>();
        header.put("ts", timestampL);
        header.put("sign", SignUtil.getSign(context, timestampL));
        return header;
    }


}
