/*
 * Collects the settings for one HTTP request in a Builder: the URL, a parameter string, headers,
 * form fields, file paths and a response Type. Its dispatch methods then pass these to
 * OkHttpHelper along with a Callback from getOkHttpCallBack. For post, get and the two
 * postFormatBody methods, a result stored in the ORM cache under getCacheKey() is checked first
 * and may be delivered on the main handler. When a response arrives with error code 10000 and
 * caching is enabled, saveCache writes the result data under the same key. post and get do this
 * work on the ExecutorsHelper pool, and the other dispatch methods run on the caller's thread.
 */
package cn.lanlelin.quicklibrary.okhttp;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.HttpResponseInterface;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.cookie.MyCookie;
import cn.lanlelin.quicklibrary.okhttp.progress.OkProgressListener;
import cn.lanlelin.quicklibrary.ormlite.mydb.OrmDBUtils;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.util.rapid.FileUtils;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.thread.ExecutorsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Response;

/**
 * okhttp 实现接口 post  get
 */
public class HttpRequest {

    /**
     * HttpRequest has no state of its own and only holds the Builder.
     */
    protected HttpRequest() {
    }

    /**
     * Each Builder describes one request, and every setter returns this so calls can be chained.
     * Set the url, parama and identity flag before dispatching, because the cache key is computed
     * from them at that point.
     */
    public static class Builder {
        //请求参数
        private String parama;
        //类型
        private Type type;
        //请求路径
        private String url;
        //回调接口
        private ResponseInterface responseInterface;
        //进度条回调接口
        private OkProgressListener progressListener;
        //请求标记----这个字段是用来让开发者取消某个网络请求 use to cancle someone net request
        private String requestTagKey;
        /**
         * needToast is passed to whichever Callback getOkHttpCallBack builds.
         */
        private boolean needToast;
        //是否提示联网错误
        private boolean showErrorToast = true;
        //headers
        private Map<String, String> mapHeader = new HashMap<>();
        /**
         * mapBody holds the form fields used by postFormatBodyWithMap and postFiles. logHttp also
         * prints it when no raw request body is given.
         */
        private Map<String, String> mapBody = new HashMap<>();

        /**
         * isDebugCookie turns on cookie capture in getRequestCookie and the extra cookie and
         * header lines in logHttp.
         */
        private boolean isDebugCookie;
        //上传文件路径
        private List<String> paths;

        /**
         * isIdentityCache makes getCacheKey add the current user id, so cached responses are kept
         * separate for each user.
         */
        private boolean isIdentityCache;
        //是否优先使用缓存(有的话直接走缓存，没有缓存就直接调用接口)
        private boolean isPriorityCache;
        //是否是查询cache（只查询缓存不查询接口api）
        private long onlyReadCacheDuration;
        //是否打印保存告诉结果data数据
        private boolean needPrintResultData;
        //是否是用的是graphql请求方式
        private boolean isGraphql;

        /**
         * Accept-Language is added before any caller headers, so a later addMapHeader call with
         * the same key replaces it.
         */
        private Builder() {
            String languageCodeList = LibKit.getMultilingual();
            if (!TextUtils.isEmpty(languageCodeList))
                mapHeader.put("Accept-Language", languageCodeList);//多语言优先加入多语言
        }

        /**
         * Returns true only when onlyReadCacheDuration > 0 and the cached entry is newer than
         * that. Example: a duration of 60000 with an entry written 30 s ago delivers the cache and
         * returns true, so the caller skips the network. At 90 s it returns false and the request
         * goes ahead. With only isPriorityCache set, any non-empty cached entry is delivered and
         * false is still returned, so the network request follows as well.
         */
        private boolean isOnlyReadCache() {
            //是否用缓存
            boolean usedCache = false;
            if (!isPriorityCache && onlyReadCacheDuration <= 0)
                return false;
            // This lookup reads the database, which is why post and get call this method from the
            // executor.
            TCacheDto tCacheDto = OrmDBUtils.getTCacheDtoByKey(getCacheKey());
            if (tCacheDto != null && !TextUtils.isEmpty(tCacheDto.json)) {
                if (onlyReadCacheDuration > 0) {
                    if (System.currentTimeMillis() - tCacheDto.updateTime < onlyReadCacheDuration) {
                        usedCache = true;
                        useCaches(responseInterface, tCacheDto);
                    }
                } else {
                    useCaches(responseInterface, tCacheDto);
                }
            }
            return usedCache;
        }

        /**
         * The callback always runs on LibKit's handler, and the cached JSON is parsed with the
         * builder's type. An HttpResponseInterface receives it through onOtherResponse with code
         * 10007 so it can tell cached data from live data. Any other interface receives it as an
         * ordinary success.
         */
        private void useCaches(ResponseInterface responseInterface, final TCacheDto tCacheDto) {
            LibKit.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (responseInterface instanceof HttpResponseInterface) {
                        ((HttpResponseInterface) responseInterface).onOtherResponse(10007, OrmDBUtils.getTCacheDto(tCacheDto, type));
                    } else {
                        responseInterface.onSuccessResponse(OrmDBUtils.getTCacheDto(tCacheDto, type));
                    }
                }
            });
        }

        /**
         * The key is the url followed by parama (or nothing if parama is null), plus "_" and the
         * user id when isIdentityCache is set. Example: url "/a", parama "?id=1" and user id 5
         * give "/a?id=1_5".
         */
        public String getCacheKey() {
            String cacheKey = url + (parama == null ? "" : parama);
            // The endsWith check keeps the id from being appended twice when the key already ends
            // with it.
            if (isIdentityCache && !cacheKey.endsWith("_" + LibKit.getMeId())) {
                cacheKey = cacheKey + "_" + LibKit.getMeId();
            }
            return cacheKey;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParama(String parama) {
            this.parama = parama;
            return this;
        }

        public Builder setResopnseType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setResponseInterface(ResponseInterface responseInterface) {
            this.responseInterface = responseInterface;
            return this;
        }

        public Builder setProgressListener(OkProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setRequestTagKey(String requestTagKey) {
            this.requestTagKey = requestTagKey;
            return this;
        }

        public Builder setNeedToast(boolean needToast) {
            this.needToast = needToast;
            return this;
        }

        public Builder setShowErrorToast(boolean showErrorToast) {
            this.showErrorToast = showErrorToast;
            return this;
        }

        /**
         * setMapHeader merges into the existing headers and does not clear them, so it behaves the
         * same as addMapHeader.
         */
        public Builder setMapHeader(Map<String, Object> m) {
            addMapHeader(m);
            return this;
        }

        /**
         * Each value is stored as String.valueOf(val), so a null value becomes "null". A repeated
         * key overwrites the earlier value.
         */
        public Builder addMapHeader(Map<String, Object> m) {
            if (m != null) {
                for (String key : m.keySet()) {
                    Object val = m.get(key);
                    mapHeader.put(key, String.valueOf(val));
                }
            }
            return this;
        }

        /**
         * Values are converted with String.valueOf, just as headers are, and a null map is
         * ignored.
         */
        public Builder addMapBody(Map<String, Object> m) {
            if (m != null) {
                for (String key : m.keySet()) {
                    Object val = m.get(key);
                    mapBody.put(key, String.valueOf(val));
                }
            }
            return this;
        }

        public Builder setDebugCookie(boolean isDebugCookie) {
            this.isDebugCookie = isDebugCookie;
            return this;
        }

        public Builder setPriorityCache(boolean priorityCache) {
            isPriorityCache = priorityCache;
            return this;
        }

        /**
         * The duration is in milliseconds, because isOnlyReadCache compares it with differences of
         * System.currentTimeMillis(). Any value above zero also makes saveCache store successful
         * responses.
         */
        public Builder setOnlyReadCacheDuration(long onlyReadCacheDuration) {
            this.onlyReadCacheDuration = onlyReadCacheDuration;
            return this;
        }

        public Builder setIdentityCache(boolean identityCache) {
            isIdentityCache = identityCache;
            return this;
        }

        public Builder setPaths(List<String> paths) {
            this.paths = paths;
            return this;
        }

        public Builder setNeedPrintResultData(boolean needPrintResultData) {
            this.needPrintResultData = needPrintResultData;
            return this;
        }

        public Builder setIsGraphql(boolean isGraphql) {
            this.isGraphql = isGraphql;
            return this;
        }

        public String getParama() {
            return parama;
        }


        /**
         * This is the only way to obtain a Builder, since the constructor is private.
         */
        public static Builder create() {
            return new Builder();
        }

        public Type getType() {
            return type;
        }

        /**
         * The cache check and the request both run on the executor thread, and the result reaches
         * the caller through the Callback.
         */
        public void post() {
            ExecutorsHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (isOnlyReadCache()) return;
                    Callback callback = getOkHttpCallBack();
                    OkHttpHelper.getInstance().post(url, parama, callback, requestTagKey, mapHeader);
                }
            });
        }

        /**
         * Blocks the calling thread and returns the response body string from OkHttpHelper. It
         * skips the cache check and the callback.
         */
        public String synchronizationPost() {//同步post请求
            return OkHttpHelper.getInstance().synchronizationPost(url, parama, requestTagKey, mapHeader);
        }

        /**
         * Unlike post, this runs the database cache check on the calling thread.
         */
        public void postFormatBodyWithMap() {//以map形式拼接参数
            if (isOnlyReadCache()) return;
            Callback callback = getOkHttpCallBack();
            OkHttpHelper.getInstance().postFormatBodyWithMap(url, mapBody, callback, requestTagKey, mapHeader);
        }

        public void postFormatBodyWithRaw() {//在body直接写参数
            if (isOnlyReadCache()) return;
            Callback callback = getOkHttpCallBack();
            OkHttpHelper.getInstance().postFormatBodyWithRaw(url, parama, callback, requestTagKey, mapHeader);
        }

        public void get() {
            // parama is added to the URL here as a query suffix, using its value at the moment
            // get() is called. The cache key, by contrast, is read later inside the runnable.
            final String requestUrl = url + (parama == null ? "" : parama);
            ExecutorsHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (isOnlyReadCache()) return;
                    Callback callback = getOkHttpCallBack();
                    OkHttpHelper.getInstance().get(requestUrl, callback, requestTagKey, mapHeader, null);
                }
            });
        }

        public void delete() {
            // parama is appended to the URL unless it is empty or looks like JSON, meaning it
            // starts with "{" or "[". Example: "/12" gives url + "/12", while "{\"id\":1}" leaves
            // the url as it is. In both cases parama is still passed to OkHttpHelper.delete.
            String requestUrl  =  !TextUtils.isEmpty(parama)&&!parama.startsWith("{") &&!parama.startsWith("[") ? url+parama:url;
            Callback callback = getOkHttpCallBack();
            OkHttpHelper.getInstance().delete(requestUrl,parama,callback,requestTagKey, mapHeader);
        }

        /**
         * put does not check or read the cache, but a successful response can still be saved
         * through the callback's ResultListener.
         */
        public void put() {
            Callback callback = getOkHttpCallBack();
            OkHttpHelper.getInstance().put(url,
                    parama, callback, requestTagKey, mapHeader);
        }

        /**
         * postFiles sends the files in paths together with the mapBody fields, and reports upload
         * progress to progressListener.
         */
        public void postFiles() {
            Callback callback = getOkHttpCallBack();
            OkHttpHelper.getInstance().postImages(url, callback, requestTagKey, mapHeader, mapBody, paths, progressListener);
        }

        /**
         * The cookies are captured before the request so that logHttp can print the "before" and
         * "after" values side by side. startTime is used to measure the elapsed time.
         */
        public void getFiles() {
            final long startTime = System.currentTimeMillis();
            final String cookieStr = getRequestCookie(url);
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final ResponseBean responseBean = new ResponseBean();
                    // 10005 marks a transport-level failure, and the exception text is used as the
                    // error description.
                    responseBean.setErrorCode(10005);
                    responseBean.setErrorDesc(e.toString());
                    LibKit.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            responseInterface.onErrorResponse(responseBean);
                            logHttp(url, "", requestTagKey, responseBean, startTime, cookieStr);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body's byte stream is taken on the OkHttp thread and handed to
                    // onSuccessResponse as the success value. Reading it is left to
                    // responseInterface.
                    final InputStream inputStream = response.body().byteStream();
                    LibKit.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            responseInterface.onSuccessResponse(inputStream);
                            // This empty bean gives logHttp a value with no code or data for the
                            // log line.
                            ResponseBean responseBean = new ResponseBean();
                            logHttp(url, "", requestTagKey, responseBean, startTime, cookieStr);
                        }
                    });
                }
            };
            OkHttpHelper.getInstance().get(url, callback, requestTagKey, mapHeader, progressListener);
        }

        public void cancelRequest(String tag) {
            OkHttpHelper.getInstance().cancelRequest(tag);
        }

        /**
         * logHttp synchronizes on the builder so the log lines from one request are not mixed with
         * others. It builds the request line and the response line, and writes both to the HTTP
         * log file in non-release builds. It then passes the bean to saveCache, and copies the
         * text into the general log when the error code is 401.
         */
        private void logHttp(String url, String requestBody, String requestTagKey, ResponseBean responseBean, long startTime, String cookieStr) {
            synchronized (this) {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder logBuilder = new StringBuilder(url);
                if (!TextUtils.isEmpty(requestTagKey)) {
                    logBuilder.append(" ,requestTagKey: ").append(requestTagKey);
                }
                if (isDebugCookie) {
                    if (!TextUtils.isEmpty(cookieStr)) {
                        LogUtils.http("cookie bef: " + cookieStr);
                    }
                    String cookieAfterStr = getRequestCookie(url);
                    if (!TextUtils.isEmpty(cookieAfterStr)) {
                        LogUtils.http("cookie aft: " + cookieAfterStr);
                    }
                    if (!TextUtils.isEmpty(responseBean.getRequestHeader())) {
                        LogUtils.http("Header req: " + responseBean.getRequestHeader());
                    }
                    if (!TextUtils.isEmpty(responseBean.getResponseHeader())) {
                        LogUtils.http("Header res: " + responseBean.getResponseHeader());
                    }
                }

                //打印请求参数
                if (!TextUtils.isEmpty(requestBody)) {
                    logBuilder.append("\n请求参数: ").append(requestBody);
                } else {
                    if (mapBody != null && !mapBody.isEmpty()) {
                        logBuilder.append("\n请求参数: ").append(GsonUtils.toJson(mapBody, Map.class));
                    }
                }
                stringBuilder.append(logBuilder);
                LogUtils.http(logBuilder.toString());

                StringBuilder secondLogBuilder = new StringBuilder();
                secondLogBuilder.append("\n响应结果: code=").append(responseBean.getServerErrorCode())
                        .append(",time=").append(System.currentTimeMillis() - startTime).append(",size=");
                // The size is the byte length of the result JSON in the platform default charset.
                // For example, 2048 bytes prints as "2.000kb".
                int sizeJson = TextUtils.isEmpty(responseBean.getResultJson()) ? 0 : responseBean.getResultJson().getBytes().length;
                secondLogBuilder.append(String.format("%.3f", (sizeJson / 1024d))).append("kb")
                        .append(",data=").append(responseBean.getResultJson());
                LogUtils.http(secondLogBuilder.toString());
                stringBuilder.append(secondLogBuilder);
                if (!LibKit.isRelease()) {
                    FileUtils.saveHttpLog(stringBuilder.toString());
                }
                // Because of this call, a successful logged response is cached in the same way as
                // one reported through the callback's ResultListener.
                saveCache(responseBean);
                if (responseBean.getErrorCode() == 401) {
                    FileUtils.saveLog(stringBuilder.toString());
                }
            }
        }

        //获取cookie
        private String getRequestCookie(String url) {
            // Without isDebugCookie, or when no cookies are found, this returns "", which logHttp
            // treats as nothing to print. Otherwise each cookie is followed by ";", for example
            // "a=1;b=2;".
            if (isDebugCookie) {
                List<Cookie> cookies = MyCookie.getSingleton().getWebViewCookies(url);
                if (cookies != null) {
                    StringBuilder sb = new StringBuilder();
                    for (Cookie cookie : cookies) {
                        sb.append(cookie.toString()).append(";");
                    }
                    return sb.toString();
                }
            }
            return "";
        }

        /**
         * Only responses with error code 10000 are stored, and only when either priority caching
         * or a positive read-cache duration is set. The stored value is getResultData, which
         * useCaches later parses with type.
         */
        private void saveCache(ResponseBean responseBean) {
            if (responseBean.getErrorCode() != 10000)
                return;
            boolean needSave = isPriorityCache;
            if (!needSave && onlyReadCacheDuration > 0) {
                needSave = true;
            }
            if (!needSave)
                return;

            OrmDBUtils.saveTCacheDto(getCacheKey(), responseBean.getResultData());
        }

        /**
         * The object is serialized with the builder's type under the same key, so later cache
         * reads parse it back with that same type.
         */
        public void updateCache(Object object) {
            OrmDBUtils.saveTCacheDto(getCacheKey(), GsonUtils.toJson(object, type));
        }

        /**
         * Both branches route the ResultListener to saveCache. If OkHttpHelper has a callback
         * delegate, that delegate builds the Callback and also receives showErrorToast. Otherwise
         * a plain OkHttpCallBack is built and given needToast only.
         */
        private Callback getOkHttpCallBack() {
            if (OkHttpHelper.getInstance().getCallbackDelegate() != null) {
                OkHttpCallBack.ResultListener resultListener = new OkHttpCallBack.ResultListener() {
                    @Override
                    public void logResult(ResponseBean responseBean) {
                        saveCache(responseBean);
                    }
                };
                return OkHttpHelper.getInstance().getCallbackDelegate().getCallback(requestTagKey, responseInterface, type, resultListener, needToast, showErrorToast);
            } else {
                return new OkHttpCallBack(requestTagKey, responseInterface, type, new OkHttpCallBack.ResultListener() {
                    @Override
                    public void logResult(ResponseBean responseBean) {
                        saveCache(responseBean);
                    }
                }, needToast);
            }
        }
    }
}
