/*
 * Starts the Kuaishou ad SDK; AdConfig.init calls it when KUAI_SHOU is registered and
 * KuaishouAppID is non-empty. It reads KuaishouAppID and appName from AdConfig, so both must be
 * set first, and it does nothing outside the main process.
 */
package cn.lanlelin.adunion.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.util.rapid.AppUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KuaishouUtil {
    //快手
    private static final String APP_KEY = "YOUR_KUAISHOU_APP_KEY";
    private static final String APP_WB_KEY = "YOUR_KUAISHOU_APP_WEB_KEY";

    public static void initSDK(Context context) {
        if (AppUtils.inMainProcess(context)) {
            // Notification display and SDK logging are switched on unconditionally in this
            // builder.
            SdkConfig config = new SdkConfig.Builder()
                    .appId(AdConfig.KuaishouAppID)
                    .appName(AdConfig.appName)
                    .appKey(APP_KEY)
                    .appWebKey(APP_WB_KEY)
                    .showNotification(true) // 是否显示kssdk的 Notification 弹窗
                    .debug(true) // 是否在打印 kssdk 的 log
                    .build();
            KsAdSDK.init(context, config);
        }
    }
}
