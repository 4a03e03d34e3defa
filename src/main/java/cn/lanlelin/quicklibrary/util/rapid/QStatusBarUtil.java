/*
 * Adjusts an Activity's status bar through window flags and the decor view's system UI visibility
 * bits. Each method does nothing below its minimum API level. setStatusBarDark reads the current
 * bits and rewrites only its own, so calling it before or after setTransparent does not undo the
 * other.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class QStatusBarUtil {

    private QStatusBarUtil() {
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS must be cleared, or the system draws its own tint over the
        // transparent color. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor
        // to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // OR-ing keeps the existing bits. LAYOUT_FULLSCREEN lets content draw under the status
        // bar, and LAYOUT_STABLE keeps insets steady when bars hide or show. Layouts therefore
        // need their own top padding, for example through fitsSystemWindows.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * dark 为 true 时状态栏文字、图标为深色
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (dark) {
            // LIGHT_STATUS_BAR (API 23) declares a light background, so the icons turn dark.
            // Clearing the bit with &~ leaves every other visibility flag as it was.
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }
}
