// Stand-in for the GroMore SDK's PangleNetworkRequestInfo: a Pangle fallback ad unit.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class PangleNetworkRequestInfo extends TTNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String rit) {
        super(appId, rit);
    }
}
