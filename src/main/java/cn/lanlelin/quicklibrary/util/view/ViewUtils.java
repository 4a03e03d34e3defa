/*
 * Small view helpers: a non-cancelable dialog that sends the user to this app's system settings
 * page, a full-screen window flag, a recursive walk over a view tree, and a visibility toggle that
 * tolerates null.
 */
package cn.lanlelin.quicklibrary.util.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View 工具
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 权限被永久拒绝时提示去设置页开启
     */
    public static void showSettingDialog(final Activity activity, String message) {
        // A missing or finishing activity gets no dialog, because its window may already be going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // startActivity can throw when no activity handles the settings intent,
                        // and that failure is only logged.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" URI scheme points the settings screen at this app's
                            // own details page.
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.exceptionCatch(e);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //全屏（隐藏状态栏）
    public static void fullScreen(Activity activity) {
        // Passing FLAG_FULLSCREEN as both the value and the mask turns on only that flag and
        // leaves the other window flags as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * view 下的所有子 View（递归，不含 view 本身）
     */
    public static List<View> getAllChildViews(View view) {
        List<View> allChildren = new ArrayList<>();
        // A view that is not a ViewGroup, or a null view, yields an empty list.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Children are added depth-first in pre-order, each child just before its own
                // descendants: A with children B (holding C) and D yields B, C, D.
                allChildren.add(child);
                allChildren.addAll(getAllChildViews(child));
            }
        }
        return allChildren;
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
