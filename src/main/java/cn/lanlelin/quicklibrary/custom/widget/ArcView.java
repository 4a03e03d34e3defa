/*
 * Fills one color over a rectangle that covers the full width, ending mArcHeight above the bottom,
 * and closes it below with a quadratic curve whose control point is at the bottom centre. Arc
 * height and color come from XML attributes, with defaults of 0 and a fixed color. onMeasure
 * stores a dimension only when its spec is EXACTLY. onDraw uses those stored sizes, which start at
 * 0.
 */
package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.lanlelin.quicklibrary.R;

public class ArcView extends View {

    private int mArcHeight;//弧的高度
    private int mBgColor;//背景颜色
    private Paint mPaint;
    private Context mContext;

    private int mWidth, mHeight;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        mArcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        mBgColor = typedArray.getColor(R.styleable.ArcView_bgColor, Color.parseColor("#303F9F"));
        typedArray.recycle();
        mContext = context;
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        // Example: at 400×200 with arcHeight 40, the rectangle ends at y 160, and the curve runs
        // from (0,160) to (400,160) around control (200,200). Its deepest point is at y 180,
        // halfway to the control point.
        canvas.drawRect(new Rect(0, 0, mWidth, mHeight - mArcHeight), mPaint);
        Path path = new Path();
        path.moveTo(0, mHeight - mArcHeight);
        path.quadTo(mWidth / 2, mHeight, mWidth, mHeight - mArcHeight);
        canvas.drawPath(path, mPaint);
    }

    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // For a non-exact mode, the last stored value is kept, which is 0 before any exact pass.
        if (widthMode == MeasureSpec.EXACTLY){
            mWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY){
            mHeight = heightSize;
        }
        // Replaces the size that super.onMeasure just set with the stored values.
        setMeasuredDimension(mWidth,mHeight);
    }

}
