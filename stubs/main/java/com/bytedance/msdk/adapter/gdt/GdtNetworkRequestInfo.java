// Stand-in for the GroMore SDK's GdtNetworkRequestInfo: a GDT fallback ad unit.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class GdtNetworkRequestInfo extends TTNetworkRequestInfo {
    public GdtNetworkRequestInfo(String appId, String rit) {
        super(appId, rit);
    }
}
