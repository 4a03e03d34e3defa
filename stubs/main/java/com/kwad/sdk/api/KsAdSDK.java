// Stand-in for the Kuaishou SDK's KsAdSDK: keeps the config and hands out the one KsLoadManager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager sLoadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
