package cn.lanlelin.quicklibrary.custom.http;

/**
 * 网络请求回调接口
 */
public interface ResponseInterface {
    //请求成功，response 为按请求类型转换后的对象
    void onSuccessResponse(Object response);

    //请求失败
    void onErrorResponse(ResponseBean responseBean);
}
