/*
 * Reads the screen size in pixels from the context's display metrics and converts between dp and
 * px by the display density, rounding to the nearest whole value.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.content.Context;

/**
 * 屏幕尺寸及单位换算
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    //屏幕宽度 px
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //屏幕高度 px
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    //屏幕宽度 dp
    public static int getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidth(context));
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
