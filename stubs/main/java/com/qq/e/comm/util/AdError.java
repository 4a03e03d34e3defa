// Stand-in for the GDT SDK's AdError: an error code and message.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** Reported when the position id is empty: code 6000 with detail code 100007 (bad id). */
    public static AdError emptyPosId() {
        return new AdError(6000, "广告位id为空，详细码：100007");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
