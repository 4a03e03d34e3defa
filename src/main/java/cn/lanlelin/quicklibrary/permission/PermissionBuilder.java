/*
 * Fluent wrapper around NimPermission that collects the permissions, tip texts and an optional
 * caller delegate, then issues the request from an Activity or a Fragment. Its own delegate runs
 * first: it shows a toast on refusal or a settings dialog on never-ask-again when isNeedToast is
 * set, and only then forwards the callback to the caller's delegate if one was given.
 */
package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;

/**
 * <p/>
 * Description:权限获取处理类
 */

public class PermissionBuilder {
    // 是否需要提示
    private boolean isNeedToast = true;
    /**
     * Optional. When it is null, results are only shown to the user and never reported back to the
     * caller.
     */
    private NimPermission.Delegate delegate;
    private String tipFail;
    private String tipNeverAskAgain;
    private String[] permissions;
    // activity & fragment
    private Object context;

    /**
     * Private, so instances come only from the two with() factories, which fix the context type.
     */
    private PermissionBuilder(Object context) {
        this.context = context;
    }

    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    public static PermissionBuilder with(Fragment fragment) {
        return new PermissionBuilder(fragment);
    }

    /**
     * Stores the array as passed, without copying it. It is passed unchanged to NimPermission when
     * a request method runs.
     */
    public PermissionBuilder permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionBuilder setTipFail(String tipFail) {
        this.tipFail = tipFail;
        return this;
    }

    public PermissionBuilder isNeedToast(boolean is) {
        isNeedToast = is;
        return this;
    }

    public PermissionBuilder setTipNeverAskAgain(String tipNeverAskAgain) {
        this.tipNeverAskAgain = tipNeverAskAgain;
        return this;
    }

    public PermissionBuilder setDelegate(NimPermission.Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Only valid for a builder created with with(Activity). A Fragment context makes the cast fail
     * with a ClassCastException.
     */
    public void requestWithActivity() {
        NimPermission.with((Activity) context)
                .setDelegate(new NimPermission.Delegate() {
                    @Override
                    public void doExecuteSuccess(Object object, int requestCode) {
                        if (delegate != null) {
                            delegate.doExecuteSuccess(object, requestCode);
                        }
                    }

                    @Override
                    public void doExecuteFail(Object object, int requestCode) {
                        // The toast comes before the delegate call, so the user sees the tip
                        // whether or not the caller handles the failure.
                        if (isNeedToast) {
                            ToastShow.showMsg(tipFail);
                        }
                        if (delegate != null) {
                            delegate.doExecuteFail(object, requestCode);
                        }
                    }

                    @Override
                    public void doExecuteFailAsNeverAskAgain(Object object, int requestCode) {
                        if (isNeedToast) {
                            // The settings dialog needs an Activity, which in this path is the
                            // stored context itself.
                            ViewUtils.showSettingDialog((Activity) context, tipNeverAskAgain);
                        }
                        if (delegate != null) {
                            delegate.doExecuteFailAsNeverAskAgain(object, requestCode);
                        }
                    }
                })
                .permissions(permissions)
                .request();
    }

    /**
     * Only valid for a builder created with with(Fragment). It mirrors requestWithActivity, except
     * where an Activity is needed.
     */
    public void requestWithFragement() {
        NimPermission.with((Fragment) context)
                .setDelegate(new NimPermission.Delegate() {
                    @Override
                    public void doExecuteSuccess(Object object, int requestCode) {
                        if (delegate != null) {
                            delegate.doExecuteSuccess(object, requestCode);
                        }
                    }

                    @Override
                    public void doExecuteFail(Object object, int requestCode) {
                        if (isNeedToast) {
                            ToastShow.showMsg(tipFail);
                        }
                        if (delegate != null) {
                            delegate.doExecuteFail(object, requestCode);
                        }
                    }

                    @Override
                    public void doExecuteFailAsNeverAskAgain(Object object, int requestCode) {
                        if (isNeedToast) {
                            // The dialog is built from the fragment's host activity, obtained when
                            // the callback fires rather than when the builder was created.
                            ViewUtils.showSettingDialog(((Fragment) context).getActivity(), tipNeverAskAgain);
                        }
                        if (delegate != null) {
                            delegate.doExecuteFailAsNeverAskAgain(object, requestCode);
                        }
                    }
                })
                .permissions(permissions)
                .request();
    }

}
