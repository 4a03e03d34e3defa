/*
 * Common base for the app's activities. On create it stores itself as mContext and mActivity,
 * creates a main-thread Handler and a log tag taken from toString, and registers a fresh
 * NetworkChangeReceiver for connectivity broadcasts. onDestroy clears all pending Handler work and
 * then unregisters that receiver. The class also forwards permission results to NimPermission and
 * closes the screen on clicks from the back and close icons.
 */
package cn.ixsatro.applibrary.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.lanlelin.quicklibrary.permission.NimPermission;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.QStatusBarUtil;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.receiver.NetworkChangeReceiver;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected String mTag;
    protected Handler mHandler;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Bound to the main looper, so posted work runs on the UI thread; onDestroy removes every
        // callback and message so none runs after teardown.
        mHandler = new Handler(Looper.getMainLooper());
        mTag = toString();
        LogUtils.router(mTag);
        registerListeners(true);
    }

    private void registerListeners(boolean register) {
        if (register) {
            intentFilter = new IntentFilter();
            //监听网络状态
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkChangeReceiver = new NetworkChangeReceiver();
            // Kept in a field because the same receiver object has to be passed to
            // unregisterReceiver in onDestroy.
            registerReceiver(networkChangeReceiver, intentFilter);
        } else {
            // Unregistering a receiver that was never registered throws, so this branch depends on
            // the register branch having run in onCreate.
            unregisterReceiver(networkChangeReceiver);
        }
    }

    /**
     * 改状态栏字体颜色（亮度）
     *
     * @param dark 需要深色的， true
     */
    public void setStatusBarTransparent(boolean dark) {
        QStatusBarUtil.setTransparent(this);
        QStatusBarUtil.setStatusBarDark(this, dark);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to NimPermission for requests made through it, such as the permission
        // check in WelcomeActivity.
        NimPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onResume", mTag);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        registerListeners(false);
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored here; subclasses can override this and call super to
        // keep the back and close handling.
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            this.onBackPressed();
        } else if (viewId == R.id.iv_close) {
            this.finish();
        }
    }

}
