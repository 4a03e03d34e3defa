/*
 * Owns one shared OkHttpClient and turns each helper call into an OkHttp request.
 * getRequestBuilder applies the URL, tag and headers, each method adds a body of the matching
 * media type, and the call is enqueued with the caller's Callback. The exception is
 * synchronizationPost, which blocks and returns the body text. Every request passes through the
 * interceptors in the order they are added, starting with the server-address override, and shares
 * the client's cookie jar and TLS setup. Tags link requests to cancelRequest, and
 * OkProgressListener wrappers around bodies report transfer progress.
 */
package cn.lanlelin.quicklibrary.okhttp;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.config.FCConfigHelper;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.allcert.PlatformTrustManager;
import cn.lanlelin.quicklibrary.okhttp.cookie.MyCookie;
import cn.lanlelin.quicklibrary.okhttp.intercept.ApplicationInterception;
import cn.lanlelin.quicklibrary.okhttp.intercept.CallbackDelegate;
import cn.lanlelin.quicklibrary.okhttp.intercept.EncryptDelegate;
import cn.lanlelin.quicklibrary.okhttp.intercept.HttpLogger;
import cn.lanlelin.quicklibrary.okhttp.intercept.LoggingInterceptor;
import cn.lanlelin.quicklibrary.okhttp.intercept.TimeCalibrationInterceptor;
import cn.lanlelin.quicklibrary.okhttp.progress.OkProgressListener;
import cn.lanlelin.quicklibrary.okhttp.progress.ProgressRequestBody;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * okhttp 单例：统一的 OkHttpClient 及 post/get/put/delete/上传 等请求
 */
public class OkHttpHelper {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * 测试用设置：系统属性 huidu.server.url（如 "http://127.0.0.1:45678"）有值时，
     * 每个请求的 scheme、host、port 换成它，path 和 query 不变；没有设置时不做任何改动。
     */
    public static final String SERVER_URL_PROPERTY = "huidu.server.url";

    /**
     * Volatile so the double-checked read in getInstance never sees a partly built helper.
     */
    private static volatile OkHttpHelper instance;

    private final OkHttpClient mOkHttpClient;
    //网络回调统一处理（为 null 时用 OkHttpCallBack）
    private CallbackDelegate callbackDelegate;
    //加密/解密（未设置）
    private EncryptDelegate encryptDelegate;

    private OkHttpHelper() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // 请求、响应内容由 LoggingInterceptor 打印，这里只打印头
        httpLoggingInterceptor.setLevel(LibKit.isRelease() ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.HEADERS);

        // Application interceptors run in the order added. ServerUrlInterceptor therefore rewrites
        // the address before ApplicationInterception, logging and time calibration see the
        // request, and the header logger sits last, nearest the network. Timeouts are 15 s to
        // connect and 30 s per read and write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ServerUrlInterceptor())
                .addInterceptor(new ApplicationInterception())
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new TimeCalibrationInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .cookieJar(MyCookie.getSingleton());
        // Uses a trust manager backed by the platform trust store. If building the TLS context
        // throws, the error is only logged and the builder keeps OkHttp's default socket factory.
        try {
            PlatformTrustManager trustManager = new PlatformTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
        }
        mOkHttpClient = builder.build();
    }

    /**
     * Lazy singleton: the client, its interceptors and its connection pool are created on first
     * use and then shared by every request made here.
     */
    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 把请求指向系统属性 huidu.server.url 的服务（见 SERVER_URL_PROPERTY），每次请求时读取
     */
    private static class ServerUrlInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read on every request, so setting or clearing it takes effect on the
            // next call without rebuilding the client.
            String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
            // An empty or unparseable value leaves the request untouched, because HttpUrl.parse
            // returns null for text that is not an http or https URL.
            HttpUrl server = TextUtils.isEmpty(serverUrl) ? null : HttpUrl.parse(serverUrl);
            if (server == null) {
                return chain.proceed(request);
            }
            // Example: a request for https, host A, port 443, path /api/list?page=2, with the
            // property set to http, host B, port 8080, is sent to http, host B, port 8080, path
            // /api/list?page=2. When the property names no port, HttpUrl supplies the scheme's
            // default port.
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    public CallbackDelegate getCallbackDelegate() {
        return callbackDelegate;
    }

    public void setCallbackDelegate(CallbackDelegate callbackDelegate) {
        this.callbackDelegate = callbackDelegate;
    }

    public EncryptDelegate getEncryptDelegate() {
        return encryptDelegate;
    }

    /**
     * 本服务的主域名（与 NetUtils.getDomainForUrl 同一形式，也是 MyCookie 的 key）
     */
    public String getDomain() {
        return FCConfigHelper.getInstance().getFcDomain();
    }

    //构建请求：地址、标记、请求头
    private Request.Builder getRequestBuilder(String url, String tag, Map<String, String> headers) {
        // Request.Builder.url throws IllegalArgumentException for a string that is not a valid
        // http or https URL. That exception reaches the caller directly, before any Callback is
        // involved.
        Request.Builder builder = new Request.Builder().url(url);
        // The tag is set only when non-empty, so untagged requests cannot be reached by
        // cancelRequest.
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with an empty name or a null value are skipped. header replaces any
                // earlier value of the same name rather than adding a second one.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * 异步 post，body 为 json
     */
    public void post(String url, String body, Callback callback, String tag, Map<String, String> headers) {
        // A null body is sent as an empty JSON body, not as a request without a body.
        RequestBody requestBody = RequestBody.create(JSON, body == null ? "" : body);
        Request request = getRequestBuilder(url, tag, headers).post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 同步 post，body 为 json；成功时返回响应内容，失败时为 null
     */
    public String synchronizationPost(String url, String body, String tag, Map<String, String> headers) {
        RequestBody requestBody = RequestBody.create(JSON, body == null ? "" : body);
        Request request = getRequestBuilder(url, tag, headers).post(requestBody).build();
        Response response = null;
        try {
            // Blocks the calling thread until the full response is read. A non-2xx status, a
            // missing body and an IOException all yield null.
            response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (IOException e) {
            LogUtils.exceptionCatch(e);
        } finally {
            // Closing in finally releases the connection whether the body was read, skipped, or an
            // exception was thrown.
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    /**
     * 表单 post
     */
    public void postFormatBodyWithMap(String url, Map<String, String> params, Callback callback, String tag, Map<String, String> headers) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs with a null name or value are dropped rather than sent as empty fields.
                if (entry.getKey() != null && entry.getValue() != null) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = getRequestBuilder(url, tag, headers).post(formBuilder.build()).build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * body 直接写入文本
     */
    public void postFormatBodyWithRaw(String url, String body, Callback callback, String tag, Map<String, String> headers) {
        RequestBody requestBody = RequestBody.create(TEXT, body == null ? "" : body);
        Request request = getRequestBuilder(url, tag, headers).post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 异步 get；progressListener 不为 null 时回调下载进度
     */
    public void get(String url, Callback callback, String tag, Map<String, String> headers, final OkProgressListener progressListener) {
        Request request = getRequestBuilder(url, tag, headers).get().build();
        OkHttpClient client = mOkHttpClient;
        if (progressListener != null) {
            // A derived client is built only when progress is wanted. newBuilder shares the
            // connection pool and dispatcher, so cancelRequest still finds these calls. The body
            // is wrapped in a network interceptor, which sees the raw response from the server.
            client = mOkHttpClient.newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
                }
            }).build();
        }
        client.newCall(request).enqueue(callback);
    }

    /**
     * delete，body 为 json 时作为请求体发送
     */
    public void delete(String url, String body, Callback callback, String tag, Map<String, String> headers) {
        Request.Builder builder = getRequestBuilder(url, tag, headers);
        // A body is attached only when the text starts with { or [. Anything else, for example
        // "id=5", sends a DELETE with an empty body.
        if (!TextUtils.isEmpty(body) && (body.startsWith("{") || body.startsWith("["))) {
            builder.delete(RequestBody.create(JSON, body));
        } else {
            builder.delete();
        }
        mOkHttpClient.newCall(builder.build()).enqueue(callback);
    }

    /**
     * put，body 为 json
     */
    public void put(String url, String body, Callback callback, String tag, Map<String, String> headers) {
        RequestBody requestBody = RequestBody.create(JSON, body == null ? "" : body);
        Request request = getRequestBuilder(url, tag, headers).put(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * multipart 上传：params 为表单字段，paths 中每个文件作为 "file" 字段；progressListener 回调上传进度
     */
    public void postImages(String url, Callback callback, String tag, Map<String, String> headers, Map<String, String> params, List<String> paths, OkProgressListener progressListener) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                // Paths whose file does not exist are skipped without error, so the upload can
                // carry fewer files than requested, or none at all.
                if (file.exists()) {
                    multipartBuilder.addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file));
                }
            }
        }
        RequestBody requestBody = new ProgressRequestBody(multipartBuilder.build(), progressListener);
        Request request = getRequestBuilder(url, tag, headers).post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 取消 tag 对应的请求（排队中和执行中）
     */
    public void cancelRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Queued calls are checked first, then running ones. A call matches by equals on its
        // request tag, so every request sharing the tag is cancelled.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 下载进度：读取响应内容时回调
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final OkProgressListener listener;
        /**
         * Created once and cached, so repeated source() calls share one counting source and the
         * byte total never restarts.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, OkProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(getSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source getSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // contentLength is -1 when the server sends no length. In that case
                    // totalBytesRead never equals total, and completion is reported only at end of
                    // stream.
                    long total = contentLength();
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                    }
                    // Example: with length 1000 read as 600 then 400, the listener gets (600,
                    // 1000, false) and then (1000, 1000, true). A following read that returns -1
                    // reports (1000, 1000, true) again.
                    listener.onProgress(totalBytesRead, total, bytesRead == -1 || totalBytesRead == total);
                    return bytesRead;
                }
            };
        }
    }
}
