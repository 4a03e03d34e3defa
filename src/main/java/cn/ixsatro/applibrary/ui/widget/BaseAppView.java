package cn.ixsatro.applibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 自定义组合控件基类
 * The constructor inflates getLayoutId() into this view, then runs initView() and initData().
 * Both run inside the super constructor of the subclass, so subclass field initializers have not
 * run yet at that point.
 */
public abstract class BaseAppView extends ConstraintLayout implements View.OnClickListener {

    protected Context context;

    protected String TAG;

    public BaseAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.TAG = getClass().getSimpleName();
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        initData();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }
}
