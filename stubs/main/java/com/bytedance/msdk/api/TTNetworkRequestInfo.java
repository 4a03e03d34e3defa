// Stand-in for the GroMore SDK's TTNetworkRequestInfo: the fallback network's app id and code id.
package com.bytedance.msdk.api;

public class TTNetworkRequestInfo {
    public final String appId;
    public final String adNetworkRitId;

    protected TTNetworkRequestInfo(String appId, String adNetworkRitId) {
        this.appId = appId;
        this.adNetworkRitId = adNetworkRitId;
    }
}
