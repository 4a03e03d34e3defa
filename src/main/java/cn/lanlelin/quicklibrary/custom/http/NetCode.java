package cn.lanlelin.quicklibrary.custom.http;

/**
 * 网络请求提示语
 */
public class NetCode {
    //网络连接失败
    public static final String NET_NO_DESC = "网络连接失败，请检查网络";
    //请求成功
    public static final String RESPONSE_OK_DESC = "请求成功";
    //服务器返回异常
    public static final String SERVER_RESPONSE_DESC = "服务器繁忙，请稍后再试";
}
