/*
 * A LinearLayout that is sized as a square of its own width. It measures once from both specs,
 * reads the width back, then measures itself and its children again with that width as the exact
 * size in both directions.
 */
package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 正方形布局
 *
 */
public class SquareLinearLayout extends LinearLayout {

    PointF curP = new PointF();
    PointF downP = new PointF();

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Example: specs of 300 wide by 500 high give 300×500 here, then the second pass makes it
        // 300×300.
        setMeasuredDimension(width, height);

        //让内部的控件为正方形
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        int sizeSpec = width;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(sizeSpec, MeasureSpec.EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
    }
}
