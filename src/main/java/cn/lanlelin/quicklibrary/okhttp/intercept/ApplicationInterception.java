/*
 * Rewrites each outgoing request before it is sent. First it adds the current token as a parameter
 * to requests for the configured domain, then it adds the app headers supplied by the callback
 * delegate. The token goes where the request carries data: into the form fields, into the query
 * string for GET or bodyless requests, or into the JSON object of any other body. Requests whose
 * URL lacks the domain string, or that are made when no token is known, only get the headers.
 */
package cn.lanlelin.quicklibrary.okhttp.intercept;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.okhttp.cookie.MyCookie;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 应用程序拦截器
 **/
public class ApplicationInterception implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = addParam(request);

        //请求头添加应用信息
        newRequest = addAppHeader(newRequest);
        return chain.proceed(newRequest);
    }

    /**
     * 添加请求头
     * @param request
     * @return 请求对象
     */
    private Request addAppHeader(Request request) {
        CallbackDelegate callbackDelegate = OkHttpHelper.getInstance().getCallbackDelegate();
        if (callbackDelegate == null) {
            return request;
        }
        Map<String, String> headers = callbackDelegate.getAppHeader();
        if (headers == null || headers.isEmpty()) {
            return request;
        }

        Request.Builder requestBuilder = request.newBuilder();
        String value;
        for (String key : headers.keySet()) {
            value = headers.get(key);
            // A header is added only when both key and value are non-empty and the request does
            // not already carry that name, so headers set on a single request win over the app
            // defaults.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && TextUtils.isEmpty(request.header(key))) {
                requestBuilder.addHeader(key, value);
            }
        }
        return requestBuilder.build();
    }

    private Request addParam(Request request) throws IOException {
        // This is a plain substring test on the full URL text, so the domain string may match
        // anywhere in it.
        if (!request.url().toString().contains(OkHttpHelper.getInstance().getDomain())) {
            return request;
        }
        String token = MyCookie.getSingleton().getToken();
        if (TextUtils.isEmpty(token)) {
            return request;
        }
        // The checks run in this order: form body first, then GET or no body, then any other body.
        if (request.body() instanceof FormBody) {
            return getNewFormBodyParam(request, token);
        } else if ("GET".equals(request.method()) || request.body() == null) {
            return getNewGetParam(request, token);
        } else {
            return getNewPostParam(request, token);
        }
    }

    private Request getNewPostParam(Request request, String token) throws IOException {
        RequestBody requestBody = request.body();

        final Buffer buffer = new Buffer();
        // Copies the whole body into memory so it can be read as UTF-8 text.
        requestBody.writeTo(buffer);
        String oldParamsJson = buffer.readUtf8();

        try {
            JSONObject jsonObject = new JSONObject(oldParamsJson);
            // put replaces any existing token key. A body that is not a JSON object throws here,
            // and the request is then sent unchanged. A rewritten body is sent with
            // OkHttpHelper.JSON as its content type.
            jsonObject.put("token", token);

            RequestBody jsonBody = RequestBody.create(OkHttpHelper.JSON, jsonObject.toString());
            request = request.newBuilder().method(request.method(), jsonBody).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    private Request getNewGetParam(Request request, String token) {
        HttpUrl url = request.url().newBuilder()
                .addEncodedQueryParameter("token", token)
                .build();
        return request.newBuilder().url(url).build();
    }

    private Request getNewFormBodyParam(Request request, String token) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody body = (FormBody) request.body();
        for (int i = 0; i < body.size(); i++) {
            formBuilder.add(body.encodedName(i), body.value(i));
        }
        // Also appended after the copied fields, which gives a second token field if the form
        // already had one.
        formBuilder.add("token", token);

        FormBody formBody = formBuilder.build();
        request = request.newBuilder().method(request.method(), formBody).build();
        return request;
    }

}
