package cn.lanlelin.quicklibrary.custom.widget;

import android.graphics.Paint;

public class PaintUtils {
    /**
     * 计算字符串绘制的所需宽度(像素)
     *
     * @param mPaint 画笔
     * @param str    要计算长度的字符串
     * @return 字符串绘制的所需宽度(像素)
     */
    public static int getTheTextNeedWidth(Paint mPaint, String str) {
        int mLength = str.length();
        float[] widths = new float[mLength];
        mPaint.getTextWidths(str, widths);
        int mCharLength = 0;
        for (int i = 0; i < mLength; i++) {
            // The running sum is cut to int at each step. Example: widths 2.6 and 2.6 give 2, then
            // 4, not 5. An empty string gives 0.
            mCharLength = (int) (mCharLength + widths[i]);
        }
        return mCharLength;
    }
}
