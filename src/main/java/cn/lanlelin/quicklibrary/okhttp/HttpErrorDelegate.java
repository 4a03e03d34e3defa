package cn.lanlelin.quicklibrary.okhttp;

/**
 * 网络请求错误代理
 */
public interface HttpErrorDelegate {
    //错误信息
    void onError(String error);
}
