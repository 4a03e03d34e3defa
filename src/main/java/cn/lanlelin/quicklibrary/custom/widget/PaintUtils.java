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
        float mCharLength = 0;
        for (int i = 0; i < mLength; i++) {
            // The widths are summed as they are and the total rounded up. Example: widths 2.6 and
            // 2.6 give 6. An empty string gives 0.
            mCharLength = mCharLength + widths[i];
        }
        return (int) Math.ceil(mCharLength);
    }
}
