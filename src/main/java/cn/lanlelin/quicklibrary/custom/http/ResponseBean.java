/*
 * Mutable result of one network request, handed to ResponseInterface.onErrorResponse. It carries
 * the numeric result code, the same code as text, a description, the server's own status code, the
 * raw reply and both sets of headers. Fields stay null or 0 until their setters run.
 */
package cn.lanlelin.quicklibrary.custom.http;

/**
 * 网络请求结果
 */
public class ResponseBean {

    //结果码：10000 成功，10003 网络错误，10006 取消，其他为 http 或服务端的错误码
    private int errorCode;
    //字符串形式的错误码
    private String errorCodeStr;
    //错误描述
    private String errorDesc;
    //服务端返回的状态码
    private String serverErrorCode;
    //返回的json
    private String resultJson;
    //返回的数据
    private String resultData;
    //请求头
    private String requestHeader;
    //响应头
    private String responseHeader;

    /**
     * 0 is the default before any setter runs, and it differs from every listed code such as
     * 10000. An unset bean therefore reads as neither success nor a known error.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * errorCodeStr is not derived from errorCode; both setters must be called to keep the two in
     * step.
     */
    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    public void setErrorCodeStr(String errorCodeStr) {
        this.errorCodeStr = errorCodeStr;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Kept as a String, separate from errorCode, so the server's status can be read apart from the
     * HTTP or local code.
     */
    public String getServerErrorCode() {
        return serverErrorCode;
    }

    public void setServerErrorCode(String serverErrorCode) {
        this.serverErrorCode = serverErrorCode;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }
}
