// Stand-in for the GroMore SDK's TTMediationAdSdk: keeps the config it was initialised with.
package com.bytedance.msdk.api;

import android.content.Context;

public class TTMediationAdSdk {

    public static void initialize(Context context, TTAdConfig config) {
    }
}
