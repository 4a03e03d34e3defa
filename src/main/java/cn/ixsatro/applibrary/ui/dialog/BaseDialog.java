/*
 * Base for the app's dialogs that runs a fixed setup sequence during construction. The subclass
 * supplies a layout id, window settings, view binding and data, in that order, so its views are
 * usable as soon as new returns. The base also reports page start and end to Umeng analytics and
 * registers with ObserverManager between onStart and onStop. It forwards show and dismiss events
 * to an optional BaseDialogCallback and, about 350 ms after construction, passes not-yet-tagged
 * clickable views to HookViewClickUtil.
 */
package cn.ixsatro.applibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.HookViewClickUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.observer.ObserverManager;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseDialog extends Dialog implements View.OnClickListener, ObserverManager.ActivityLifeDelegate, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    /**
     * Holds the runtime subclass name, for example "TipDialog", not "BaseDialog".
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected BaseDialogCallback dialogCallback;

    public BaseDialog(Activity context) {
        super(context);
        init(context);
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseDialog(@NonNull Activity context, boolean cancelable,
                         @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public BaseDialog setDialogCallback(BaseDialogCallback callback) {
        this.dialogCallback = callback;
        return this;
    }

    /**
     * Runs inside the base constructor, before subclass field initializers and constructor bodies.
     * A subclass field assigned in initView must not have an initializer, or the initializer would
     * reset it afterwards. A subclass constructor body, such as AdDialog's setCancelable, runs
     * only after this whole sequence.
     */
    private void init(Activity context) {
        mContext = context;
        // Must precede initDialogWindow and initView so subclasses can read getOwnerActivity
        // there.
        setOwnerActivity(context);
        // A layout id of 0 skips setContentView, so the dialog has no content view from this step.
        if (onCreateLayoutId() != 0) {
            setContentView(onCreateLayoutId());
        }
        initDialogWindow(getWindow());
        initView();
        initData();
        // The delay plus the decor-view post in hookViews gives the layout time to attach before
        // views are collected. This runs once per instance, so views added later are not picked
        // up.
        LibKit.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hookViews();
            }
        }, 350);
        // The dialog is its own show and dismiss listener, and dialogCallback is reached only
        // through onShow and onDismiss below. A subclass that overrides either must forward to the
        // callback itself.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Hooks the clicks of all clickable views of the window that are not hooked yet
     */
    private void hookViews() {

        // hook all children views
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                List<View> childViews = ViewUtils.getAllChildViews(getWindow().getDecorView());
                if (childViews == null || childViews.isEmpty()) {
                    return;
                }
                for (View childView : childViews) {
                    if (!childView.isClickable()) {
                        continue;
                    }
                    if (null == childView.getTag(R.id.hook_id)) {
                        HookViewClickUtil.hookView(childView);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with onPageEnd in onStop; both use the full class name, such as
        // cn.ixsatro.applibrary.ui.dialog.TipDialog.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.router(this + " onStart");
        // Registered on each start and unregistered in onStop, so the registration covers the
        // period the dialog is shown.
        ObserverManager.getInstance().registerActivityLifeDelegate(this);
    }

    @Override
    public void onPause() {
        // Delegate hooks that only log and do not reach Dialog; TipDialog calls them after doing
        // its own banner work.
        LogUtils.router(this + " onPause");
    }

    @Override
    public void onResume() {
        LogUtils.router(this + " onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.router(this + " onStop");
        MobclickAgent.onPageEnd(getClass().getName());
        ObserverManager.getInstance().unregisterActivityLifeDelegate(this);
    }

    @Override
    public void show() {
        // init always stores the Activity it was given, so this check only stops a null context
        // passed to the constructor.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        try {
            // A finishing activity gets no dialog. Any exception from super.show is caught without
            // effect, so the caller cannot tell whether the dialog appeared.
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化Dialog
     */
    protected abstract void initDialogWindow(Window window);

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化Data
     */
    protected abstract void initData();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogCallback != null) {
            dialogCallback.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (dialogCallback != null) {
            dialogCallback.onShow(dialog);
        }
    }

    /**
     * Every method is an empty default, so callers override only the events they need. The
     * no-argument onConfirm and onCancel are separate overloads from the varargs ones, and the
     * dialogs here call the no-argument forms.
     */
    public static abstract class BaseDialogCallback {
        public void onConfirm(Object... objects) {
        }

        public void onCancel(Object... objects) {
        }

        public void onExtendClick2() {
        }

        public void onExtendClick1() {
        }

        public void onShow(DialogInterface dialogInterface) {
        }

        public void onDismiss(DialogInterface dialogInterface) {
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    protected abstract int onCreateLayoutId();

}
