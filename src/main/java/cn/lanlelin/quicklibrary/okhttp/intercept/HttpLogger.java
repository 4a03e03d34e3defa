/*
 * Sends the output of OkHttp's logging interceptor to the debug log under one tag, dropping empty
 * messages.
 */
package cn.lanlelin.quicklibrary.okhttp.intercept;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @description: 自定义Log打印类
 **/
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private static final String TAG = "okhttp3_logging";

    @Override
    public void log(String message) {
        if (TextUtils.isEmpty(message)) return;
        LogUtils.d(TAG, message);
    }
}
