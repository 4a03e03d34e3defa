/*
 * Static helper that keeps one loading dialog at a time in the static loadBar field and shows,
 * updates and closes it from any thread. The show methods first close any current dialog, then
 * build a new one with a message; the handler overloads post that work so it runs on the handler's
 * thread. dismissDialog closes at once on the main thread and otherwise posts the close through
 * the given handler or the one from LibKit.getHandler; the private dismiss always clears loadBar.
 */
package cn.lanlelin.quicklibrary.custom.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.base.BaseHandler;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

public class MyProgressDialog {
    /**
     * Shared by every caller, so showing a new loading dialog replaces whatever dialog another
     * screen opened.
     */
    private static ProgressDialog loadBar;

    public static void showLoadDialog(final Context context, BaseHandler handler, final boolean cancelable) {
        // Posts to the handler so the dialog is built on the handler's thread, with the default
        // requesting message.
        handler.mPost(new Runnable() {
            @Override
            public void run() {
                MyProgressDialog.showLoadDialog(context, cancelable, context.getString(R.string.requesting));
            }
        });
    }


    public static TextView showLoadDialog(Context context, boolean cancelable) {
        return showLoadDialog(context, cancelable, context.getString(R.string.requesting));
    }

    /**
     * cancelable = true可取消加载框
     *
     * @param context
     * @param cancelable
     * @param msg
     */
    public static TextView showLoadDialog(Context context, boolean cancelable, String msg) {
        // A finishing Activity cannot show a window, so the call returns null and leaves the
        // current dialog alone.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                //Activity dead 不做任何处理
                return null;
            }
        }
        try {
            // With a null handler this closes the old dialog only on the main thread; on other
            // threads it does nothing, loadBar stays set, the block below is skipped and null is
            // returned.
            dismissDialog(null);
            if (loadBar == null) {
                loadBar = new ProgressDialog(context, R.style.DialogPrgressLoading);
                loadBar.show();
                loadBar.setContentView(R.layout.dialog_loading);
                loadBar.setCancelable(cancelable);

                TextView tv = (TextView) loadBar.findViewById(R.id.processhint);
                tv.setText(msg);

                // The message TextView is returned so the caller can change the text while the
                // dialog is up.
                return tv;
            }
        } catch (Exception e) {
            // On any failure the half-built dialog is dismissed and the field cleared, so the next
            // call starts from scratch.
            LogUtils.exceptionCatch(e);
            if (loadBar != null)
                loadBar.dismiss();
            loadBar = null;
        }
        return null;
    }

    public static void showAutoDismissSuccessDialog(Context context, BaseHandler handler, String txtContent, boolean cancelable) {
        // The success dialog closes 2000 ms after it is shown by default.
        showAutoDismissSuccessDialog(context, handler, txtContent, cancelable, 2000);
    }

    public static void showAutoDismissSuccessDialog(final Context context, final BaseHandler handler, final String txtContent, final boolean cancelable, final int mill) {
        handler.mPost(new Runnable() {
            @Override
            public void run() {
                MyProgressDialog.showLoadDialog(context, cancelable, txtContent);
                if (loadBar != null) {
                    // Hides the progress view and shows the success image in its place, turning
                    // the loading dialog into a success notice.
                    loadBar.findViewById(R.id.processBar).setVisibility(View.GONE);
                    loadBar.findViewById(R.id.img_sucess).setVisibility(View.VISIBLE);
                }
                // The delayed close clears whatever loadBar holds when it fires, so a loading
                // dialog shown during those mill milliseconds is closed as well.
                handler.mPostDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyProgressDialog.dismissDialog(handler);
                    }
                }, mill);
            }
        });
    }

    /**
     * 主线程直接关闭加载框，其他线程通过 handler 关闭
     *
     * @param handler
     */
    public static void dismissDialog(Handler handler) {
        // On the main thread the dialog closes at once and the handler is ignored; on other
        // threads a null handler means nothing is closed.
        if (AppUtils.isMainThread()){
            MyProgressDialog.dismiss();
            return;
        }else if (handler == null){
            return;
        }

        // A BaseHandler posts through its own mPost; any other Handler uses the plain post.
        if (handler instanceof BaseHandler){
            ((BaseHandler)handler).mPost(new Runnable() {
                @Override
                public void run() {
                    MyProgressDialog.dismiss();
                }
            });
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MyProgressDialog.dismiss();
                }
            });
        }
    }

    public static void dismissDialog() {
        if (AppUtils.isMainThread()){
            MyProgressDialog.dismiss();
            return;
        }

        // Works like the overload above, but off the main thread the handler comes from LibKit; if
        // that is null nothing is closed.
        Handler handler = LibKit.getHandler();
        if (handler == null){
            return;
        }

        if (handler instanceof BaseHandler){
            ((BaseHandler)handler).mPost(new Runnable() {
                @Override
                public void run() {
                    MyProgressDialog.dismiss();
                }
            });
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MyProgressDialog.dismiss();
                }
            });
        }
    }

    private static void dismiss() {
        if (loadBar != null) {
            try {
                // Dialog.dismiss can throw IllegalArgumentException when its window is no longer
                // attached, for example after the Activity is gone; the error is logged and the
                // field is still cleared.
                loadBar.dismiss();
            }catch (IllegalArgumentException e){
                LogUtils.exceptionCatch(e);
            }
        }
        loadBar = null;
    }
}
