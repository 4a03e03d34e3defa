/*
 * A ClickableSpan that passes clicks to an optional listener and draws its text in orange_main
 * with no underline. The background is dark gray while pressed and transparent otherwise.
 * setPressed only changes the flag, so the new background appears the next time the text is drawn.
 */
package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lanlelin.quicklibrary.R;

/**
 * @ClassName: ShowAllSpan
 * @Description: TextView显示...的点击事件
 */
public class ShowAllSpan extends ClickableSpan {

    private Context context;
    private boolean isPressed = false;
    private OnAllSpanClickListener clickListener;

    public ShowAllSpan(Context context, OnAllSpanClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    public void setPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (isPressed) {
            // Called during drawing, so the background follows the flag at draw time.
            ds.bgColor = context.getResources().getColor(android.R.color.darker_gray);
        } else {
            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
        }

        ds.setColor(context.getResources().getColor(R.color.orange_main));
        ds.setUnderlineText(false);// 去掉下划线
    }

    public interface OnAllSpanClickListener {
        void onClick(View widget);
    }
}
