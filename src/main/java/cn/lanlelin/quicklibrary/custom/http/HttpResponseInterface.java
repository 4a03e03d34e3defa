package cn.lanlelin.quicklibrary.custom.http;

/**
 * 网络请求回调接口，可区分缓存数据等其他结果
 */
public interface HttpResponseInterface extends ResponseInterface {
    /**
     * code 10007 为缓存数据
     */
    void onOtherResponse(int code, Object response);
}
