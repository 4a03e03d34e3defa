/*
 * Uses the Date header of responses to set the server time in TimeManager, favouring the fastest
 * round trip seen so far. Each call is timed with nanoTime around the rest of the chain.
 * Calibration runs only when that time beats the round trip of the last calibration, because a
 * shorter round trip leaves less doubt about when the server stamped its date.
 */
package cn.lanlelin.quicklibrary.okhttp.intercept;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

import java.io.IOException;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

/**
 * @description: 时间校准拦截器
 **/
public class TimeCalibrationInterceptor implements Interceptor {

    /**
     * Measured in nanoseconds and starting at the maximum, so the first response with a parsable
     * Date header always calibrates. For example, an 80 ms response calibrates and sets the bar, a
     * 120 ms one is skipped, and a 50 ms one calibrates again.
     */
    long minResponseTime = Long.MAX_VALUE;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.nanoTime();

        Response response = chain.proceed(request);
        long endTime = System.nanoTime();
        long responseTime = endTime - startTime;
        calibration(responseTime, response.headers());

        return response;
    }

    //http时间校准
    private void calibration(long responseTime, Headers headers) {
        if (headers == null) {
            return;
        }
        //如果请求不够精确 暂不校准
        if (responseTime >= minResponseTime) {
            return;
        }
        String headTime = headers.get("Date");
        LogUtils.test("responseTime: " + responseTime);

        if (!TextUtils.isEmpty(headTime)) {
            Date date = HttpDate.parse(headTime);
            if (date != null) {
                long serverTime = date.getTime();
                TimeManager.getInstance().initServerTime(serverTime);

                //校准最小响应时间
                this.minResponseTime = responseTime;
            }
        }
    }
}
