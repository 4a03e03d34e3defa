/*
 * A clickable row that inflates its own layout with an icon, a title, a description and a "more"
 * indicator, and offers setters and getters for them. Both constructors inflate and bind the child
 * views before returning, which every accessor relies on. Clicks on the inner item_view are passed
 * to an optional Delegate, and with no delegate set a click does nothing.
 */
package cn.ixsatro.applibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsatro.applibrary.R;

public class ItemTabDataView extends LinearLayout implements View.OnClickListener {
    //放置界面
    private View view;
    //上下文
    private Context mContext;
    //图标
    ImageView iv_icon;
    //更多
    ImageView iv_more;
    //名称
    private TextView tv_name;
    //描述
    private TextView tv_desc;
    //接口属性
    private Delegate delegate;

    /**
     * 设置内容字体颜色
     */
    public void setContentTextColor(int color) {
        // Only the description's colour changes; the title keeps the colour from the layout.
        tv_desc.setTextColor(color);
    }


    public ItemTabDataView(Context context) {
        super(context);
        this.mContext = context;
        // Views must be bound here, before any setter or getter runs, since those use the fields
        // directly.
        setLayoutView();
    }

    public ItemTabDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setLayoutView();
    }

    /**
     * 布局的填充和监听
     */
    private void setLayoutView() {
        //放置界面
        view = LayoutInflater.from(mContext).inflate(R.layout.include_item_tab_data, this);
        //前面的标志
        iv_icon = view.findViewById(R.id.iv_icon);
        //名称
        tv_name = view.findViewById(R.id.tv_name);
        //描述
        tv_desc = view.findViewById(R.id.tv_desc);
        //更多按钮
        iv_more = view.findViewById(R.id.iv_more);
        //设置item监听
        view.findViewById(R.id.item_view).setOnClickListener(this);
    }

    /**
     * 接口回调
     */
    public interface Delegate {
        /**
         * 点击item
         */
        void onItemClick();
    }

    /**
     * 属性
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }


    /**
     * 设置标题
     */
    public void setTitleText(CharSequence text) {
        tv_name.setText(text);
    }

    /**
     * 设置内容
     */
    public void setContentText(CharSequence text) {
        tv_desc.setText(text);
        // Setting content also forces the description visible, whatever visibility it had before.
        tv_desc.setVisibility(VISIBLE);
    }

    /**
     * 获取内容文本
     */
    public String getContentText() {
        // Converts the displayed CharSequence to a String, so any styling spans are dropped.
        return tv_desc.getText().toString();
    }

    /**
     * 获取标题文本
     */
    public String getTitleText() {
        return tv_name.getText().toString();
    }


    /**
     * 是否显示更多按钮
     */
    public void setMoreVisibility(boolean visible) {
        // Hiding uses INVISIBLE rather than GONE, so the indicator keeps its space and the row
        // does not shift.
        if (visible) {
            //显示
            iv_more.setVisibility(VISIBLE);
        } else {
            //隐藏
            iv_more.setVisibility(INVISIBLE);
        }
    }

    /**
     * 是否显示标志
     */
    public void setIconVisibility(boolean visible) {
        if (visible) {
            //显示
            iv_icon.setVisibility(VISIBLE);
        } else {
            //隐藏
            iv_icon.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置ICON图片
     */
    public void setIconImageResource(int resId) {
        iv_icon.setImageResource(resId);
        // Setting an image also makes the icon visible, undoing an earlier
        // setIconVisibility(false).
        iv_icon.setVisibility(VISIBLE);
    }


    /**
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Only item_view has this listener registered, and the id check keeps any other view from
        // firing the callback.
        int id = v.getId();
        //点击整个item
        if (id == R.id.item_view) {
            //接口判断
            if (delegate != null) {
                delegate.onItemClick();
            }
        }
    }
}
