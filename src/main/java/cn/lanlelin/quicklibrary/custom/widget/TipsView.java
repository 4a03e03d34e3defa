/*
 * A badge that inflates tips_view and shows either a number in txtCount, a circle in txtCircle, or
 * nothing. setData picks the number or hides both, showTips swaps to the circle, and isShow is
 * true only while the circle is visible. In the layout editor, nothing is inflated and both views
 * stay null.
 */
package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;

public class TipsView extends LinearLayout {
    TextView txtCircle;//提示状态
    TextView txtCount;
    Context mContext;
    boolean isShow;

    public TipsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        init();
    }

    public TipsView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        if (isInEditMode()){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a null parent, the root's layout params are dropped, and addView applies this
        // LinearLayout's defaults.
        View view = inflater.inflate(R.layout.tips_view, null);
        addView(view);

        txtCount = (TextView) view.findViewById(R.id.txtCount);
        if (isInEditMode()){
            txtCount.setVisibility(VISIBLE);
            return;
        }
        txtCircle = (TextView) view.findViewById(R.id.txtCircle);
    }

    public void hideTips(){
        txtCircle.setVisibility(GONE);
        isShow = false;
    }

    /**
     * 隐藏提示
     */
    public void hide() {
        txtCount.setVisibility(GONE);
        txtCircle.setVisibility(GONE);
        isShow = false;
    }

    public void setData(int num){
        String numStr = Integer.toString(num);

        // Example: 150 shows "...", 5 shows "5", and 0 or any negative number hides both views.
        if (num > 99){
            numStr = "...";
        }

        if (num < 1){
            hide();
        }
        else {
            txtCircle.setVisibility(GONE);
            isShow = false;
            txtCount.setVisibility(VISIBLE);
            txtCount.setText(numStr);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void showTips(){
        txtCount.setVisibility(GONE);
        txtCircle.setVisibility(VISIBLE);
        isShow = true;
    }

    public void setShowTipsWidth(int r){
        // r goes through ScreenUtils.dip2px, and the result is used for both sides, keeping the
        // circle square before it is shown.
        int h = ScreenUtils.dip2px(mContext, r);
        txtCircle.setWidth(h);
        txtCircle.setHeight(h);
        showTips();
    }

    public void setTextSize(float size){
        // TextView reads this size in sp.
        txtCount.setTextSize(size);
    }

}
