/*
 * Broadcast receiver that logs every delivery and, only for connectivity-change broadcasts, calls
 * notifyNetWorkChanged on the instance returned by ObserverManager.getInstance().
 */
package cn.ixsatro.applibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.ixsatro.applibrary.observer.ObserverManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.test("网络状态改变");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ObserverManager.getInstance().notifyNetWorkChanged();
        }
    }
}
