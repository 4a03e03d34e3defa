/*
 * Holds one Tencent SDK instance for QQ login and sharing. init must run before doLoginActivity,
 * onClickShare or shareImage, because those use mTencent without a null check. Each login or share
 * stores its listener in qqListener, and onQQActivityResult hands the activity result to that
 * stored listener.
 */
package cn.ixsatro.applibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQHelper {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final QQHelper ourInstance = new QQHelper();
    public static final String SCOPE = "all";
    private Tencent mTencent;
    private IUiListener qqListener;


    public static QQHelper getInstance() {
        return ourInstance;
    }

    private QQHelper() {
    }

    public void init(Context context) {
        // Repeated calls keep the first instance and the context it was created with.
        if (mTencent == null)
            mTencent = Tencent.createInstance(QQ_APP_ID, context);
    }

    public void doLoginActivity(Activity activity, IUiListener loginListener) {
        qqListener = loginListener;
        mTencent.login(activity, SCOPE, loginListener);
    }

    /**
     * After destroyIUiListener, or before any login or share, qqListener is null and the result is
     * forwarded with a null listener.
     */
    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    public void onClickShare(Activity activity, String title, String summary, String targetUrl, String imageUrl, IUiListener iUiListener) {

        if (!mTencent.isQQInstalled(activity)) {
            ToastShow.showMsg("您未安装QQ哦");
            return;
        }

        // The listener is stored only after the install check passes, so a missing QQ leaves the
        // previous listener in place.
        qqListener = iUiListener;

        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", AppUtils.getAppName(activity));
        mTencent.shareToQQ(activity, params, qqListener);
    }


    public void shareImage(Activity activity, String imageLocalUrl, IUiListener iUiListener) {

        if (!mTencent.isQQInstalled(activity)) {
            ToastShow.showMsg("您未安装QQ哦");
            return;
        }

        qqListener = iUiListener;
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putString("appName", AppUtils.getAppName(activity));
        // 纯图片分享
        params.putInt("req_type", 5);
        params.putInt("cflag", 0x02);
        // Passes the argument listener, which is the same object just stored in qqListener.
        mTencent.shareToQQ(activity, params, iUiListener);
    }

    public void destroyIUiListener() {
        qqListener = null;
    }

}
