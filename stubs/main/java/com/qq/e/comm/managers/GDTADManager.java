// Stand-in for the GDT SDK's GDTADManager: keeps the app id it was initialised with.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager sInstance = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return sInstance;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}
