package cn.lanlelin.quicklibrary.okhttp.intercept;

import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.OkHttpCallBack;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Callback;

/**
 * @description: 网络回调统一处理类 handler处理
 **/
public interface CallbackDelegate {
    //获取回调类
    Callback getCallback(String requestName, ResponseInterface responseCallBack, final Type type, final OkHttpCallBack.ResultListener resultListener, final boolean needToast, final boolean showErrorToast);
    //获取header
    Map<String, String> getAppHeader();
}
