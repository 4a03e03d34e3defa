/*
 * Decides from cached global info whether to offer an app update and runs the update dialog.
 * checkVersion makes no request; it reads whatever version info CacheHelper already holds and
 * shows the dialog only if that info is present and not flagged as no-version. A forced update
 * makes the dialog impossible to dismiss with the back key or an outside tap. On a forced update,
 * confirm starts the APK download and shows a loading dialog, and cancel exits the app. On an
 * optional update, either button closes the dialog, and confirm also starts the download.
 */
package cn.lanlelin.version_update.business;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.dialog.MyProgressDialog;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.FileUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.version_update.dialog.VersionUpdateDialog;
import cn.lanlelin.version_update.model.VersionInfo;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.util.CacheHelper;

public class VersionUpdateBusiness {

    /**
     * The dialog shows only when cached global info has a version not marked as no-version.
     * showLatestToast only decides whether the "already latest" toast appears.
     */
    public static void checkVersion(final Activity activity,boolean showLatestToast) {
        BusinessGlobalInfoDto globalInfoDto = CacheHelper.getInstance().getBusinessGlobalInfoDto();
        // The null checks run left to right, so getVersionInfo is never dereferenced when the
        // cached info or its version is missing.
        if (globalInfoDto != null && globalInfoDto.getVersionInfo() != null && !globalInfoDto.getVersionInfo().isNoVersion()) {
            showVersionUpdateDialog(activity, globalInfoDto.getVersionInfo());
        } else {
           
            if(showLatestToast){
                ToastShow.showMsg("当前已是最新版本了哦");
            }
            
        }

    }

    private static void showVersionUpdateDialog(final Activity activity, final VersionInfo versionInfo) {

        final VersionUpdateDialog dialog = new VersionUpdateDialog(activity);
        // Captured as a final local so the anonymous callback below can read it.
        final boolean isForced = versionInfo.isNeedForceUpdate();
        dialog.setCancelable(!isForced);
        dialog.setCanceledOnTouchOutside(!isForced);

        dialog.setContentText(versionInfo.getVersionDesc());
        dialog.setDialogCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void onConfirm() {
                // The download starts before the branch, so it runs for both forced and optional
                // updates.
                FileUtils.downloadApk(activity, versionInfo.getUrl());
                if (isForced) {
                    // On a forced update the update dialog stays open and the loading dialog is
                    // shown on top of it.
                    MyProgressDialog.showLoadDialog(activity, false, LibKit.getString(R.string.version_update_downloading));
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

                if (isForced) {
                    // Declining a forced update leaves no way to go on, so the app is exited.
                    AppUtils.exitApp(activity);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


}
