/*
 * Base activity that stores itself as both Activity and Context and owns a Handler on the main
 * looper.
 */
package cn.lanlelin.adunion.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 广告页面基类，提供上下文和主线程Handler
 */
public class AdBaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context mContext;
    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending callback and message, so work posted to the handler does not run
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
