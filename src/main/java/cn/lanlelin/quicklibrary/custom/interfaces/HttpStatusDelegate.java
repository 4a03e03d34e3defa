package cn.lanlelin.quicklibrary.custom.interfaces;

/**
 * HTTP请求状态代理
 */
public interface HttpStatusDelegate {
    //http状态码
    void response(int code);

    //http状态码及请求信息
    void response(int code, String url, String httpMethod, String params, String error);
}
