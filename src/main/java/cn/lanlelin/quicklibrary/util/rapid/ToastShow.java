/*
 * Shows short toasts from any thread: each public method funnels into show, which drops a null
 * context or an empty message, then builds the toast directly on the main thread or posts that
 * work to LibKit's handler. The failure variant centres the toast.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;

/**
 * Toast 提示，任何线程都可调用（非主线程时转到主线程显示）
 */
public class ToastShow {

    private ToastShow() {
    }

    public static void showMsg(String msg) {
        show(LibKit.getContext(), msg, Toast.LENGTH_SHORT, false);
    }

    //失败提示，居中显示
    public static void showCustomFailure(String msg) {
        show(LibKit.getContext(), msg, Toast.LENGTH_SHORT, true);
    }

    public static void showSystemToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    private static void show(final Context context, final String msg, final int duration, final boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Comparing the current looper with the main looper tells whether this is the UI thread; a
        // background thread has no looper or a different one, so the toast work is posted instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(context, msg, duration, center);
        } else {
            LibKit.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    makeToast(context, msg, duration, center);
                }
            });
        }
    }

    private static void makeToast(Context context, String msg, int duration, boolean center) {
        // The application context is used, so the toast is tied to the application rather than to
        // an activity context passed in.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
