// Stand-in for the GroMore SDK's AdError: an error code and message.
package com.bytedance.msdk.api;

public class AdError {
    /** Reported when the ad unit id is empty. */
    public static final int ERROR_CODE_AD_UNIT_EMPTY = 40006;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError emptyAdUnit() {
        return new AdError(ERROR_CODE_AD_UNIT_EMPTY, "ad unit id is empty");
    }
}
