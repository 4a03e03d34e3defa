/*
 * Draws a drawable strip under each attached child of a RecyclerView and reserves the same height
 * below every item. getItemOffsets makes the gap and onDrawOver paints the drawable into it,
 * optionally indented on the left and optionally skipping the first adapter item.
 */
package cn.ixsatro.applibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDivider extends RecyclerView.ItemDecoration {
    private Drawable mDrawable;
    private int marginLeft;
    private boolean noDrawFirst;


    /**
     * @参数1 上下文
     * @参数2 图片资源
     */
    public ItemDivider(Context context, int drawableID) {
        mDrawable = context.getResources().getDrawable(drawableID);
    }

    /**
     * @参数1 上下文
     * @参数2 图片资源
     * @参数3 左边的边距
     */
    public ItemDivider(Context context, int drawableID, int... leftMargin) {
        mDrawable = context.getResources().getDrawable(drawableID);
        // Only a single value is used; passing none or more than one leaves the left margin at 0.
        if (leftMargin.length == 1) {
            marginLeft = leftMargin[0];
        }
    }


    /**
     * 不绘制第一个
     */
    public void setNoDrawFirst(boolean noDrawFirst) {
        this.noDrawFirst = noDrawFirst;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only the first adapter item is skipped, whichever attached child is on top.
            if (noDrawFirst && parent.getChildAdapterPosition(parent.getChildAt(i)) == 0) {
                continue;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //上边
            int top = child.getBottom() + params.bottomMargin;
            //下边
            int bottom = top + mDrawable.getIntrinsicHeight();
            // Example: child bottom 100, bottomMargin 4 and intrinsic height 2 give bounds from
            // 104 to 106, starting marginLeft pixels right of the left padding and ending at the
            // right padding.
            mDrawable.setBounds(marginLeft + left, top, right, bottom);
            mDrawable.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item gets this offset, so with noDrawFirst set the first item keeps an empty gap
        // where its divider would be.
        outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
    }
}
