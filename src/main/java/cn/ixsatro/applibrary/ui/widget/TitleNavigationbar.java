/*
 * A title bar that inflates a layout with back, close, right-image, title and right-text views and
 * styles them from XML attributes. The three-argument constructor copies the attributes into
 * fields, recycles the TypedArray, then inflates and applies each field that differs from its
 * unset marker; the apply step reads those fields, so it must come last. Clicks on back, close and
 * either right-hand view are sent to an optional Delegate.
 */
package cn.ixsatro.applibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.ixsatro.applibrary.R;

/**
 * 标题的封装
 */
public class TitleNavigationbar extends LinearLayout implements View.OnClickListener {
    //初始化数据
    //放置的界面
    private View view;
    //上下文
    private Context mContext;

    /**
     * Defaults to true when read from XML.
     */
    private boolean isWhiteStyle;
    private Drawable mBgDrawable;

    private String mTitle;

    private int mTitleColor;

    /**
     * Title size in pixels, or -1 when the attribute is absent.
     */
    private float mTitleSize;

    private String mRight;

    private int mRightColor;

    private float mRightSize;

    /**
     * Back icon resource id; 0 keeps the icon the layout defines.
     */
    private int mBackRes;

    //反馈界面
    public interface TitleCallback {
        //返回点击
        void onBackClick();

        void onCloseClick();

        //右边点击
        void onRightClick();
    }

    //初始化控件
    //返回
    private ImageView iv_back;
    //标题
    private TextView tv_title;
    //右边文字
    private TextView tv_right;

    /**
     * Right-hand image button; setRightImgRes sets its image and makes it visible.
     */
    private ImageView iv_right;
    //关闭
    private ImageView iv_close;

    //初始化自带属性传递
    private Delegate delegate;

    /**
     * Reads no attributes, so the fields keep Java defaults: no title, colour or back icon is
     * applied, and with isWhiteStyle false and no drawable the background becomes colorPrimary.
     */
    public TitleNavigationbar(Context context) {
        super(context);
        this.mContext = context;
        //加载布局
        setLayoutView();
    }

    public TitleNavigationbar(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so no default style attribute is consulted.
        this(context, attrs, 0);
    }

    public TitleNavigationbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TitleNavigationbar, defStyleAttr, 0);

        isWhiteStyle = typedArray.getBoolean(R.styleable.TitleNavigationbar_isWhiteStyle, true);
        mBgDrawable = typedArray.getDrawable(R.styleable.TitleNavigationbar_customBg);
        mTitle = typedArray.getString(R.styleable.TitleNavigationbar_customTitle);
        // 0 (transparent) means unset, so any visible colour set in XML, white included, applies.
        mTitleColor = typedArray.getColor(R.styleable.TitleNavigationbar_customTitleColor, 0);
        // getDimension turns sp or dp from XML into pixels, as for the right-hand text size.
        mTitleSize = typedArray.getDimension(R.styleable.TitleNavigationbar_customTitleSize, -1);

        mRight = typedArray.getString(R.styleable.TitleNavigationbar_customRight);
        mRightColor = typedArray.getColor(R.styleable.TitleNavigationbar_customRightColor, 0);
        mRightSize = typedArray.getDimension(R.styleable.TitleNavigationbar_customRightSize, -1);
        mBackRes = typedArray.getResourceId(R.styleable.TitleNavigationbar_customBackRes, 0);
        // Recycled only after every value has been copied to fields; the TypedArray must not be
        // read after this.
        typedArray.recycle();
        //加载布局
        setLayoutView();
    }

    //实例化义界面
    private void setLayoutView() {
        //绑定布局填入数据
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_titlebar, this);
        //返回
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //关闭
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        //右边按钮
        iv_right = view.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        //标题
        tv_title = view.findViewById(R.id.tv_title);

        //右边文字
        tv_right = view.findViewById(R.id.tv_right);
        //右边点击
        tv_right.setOnClickListener(this);

        if (!TextUtils.isEmpty(mTitle))
            setTitleText(mTitle);

        if (mTitleColor != 0)
            setTitleTextColor(mTitleColor);

        // Example: a customTitleSize of 18sp already arrives as pixels (54 at density 3), so it is
        // applied with COMPLEX_UNIT_PX to avoid scaling it twice.
        if (mTitleSize != -1)
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);

        if (!TextUtils.isEmpty(mRight))
            setRightText(mRight);

        if (mRightColor != 0)
            setRightTextColor(mRightColor);

        if (mRightSize != -1)
            setRightTextSize(TypedValue.COMPLEX_UNIT_PX, mRightSize);

        if (mBackRes != 0)
            iv_back.setImageResource(mBackRes);

        // A custom drawable wins over the style flag; otherwise isWhiteStyle picks between the
        // white and colorPrimary colour resources.
        if (mBgDrawable != null) {
            setBackground(mBgDrawable);
        } else if (isWhiteStyle) {
            setBackgroundResource(R.color.white);
        } else {
            setBackgroundResource(R.color.colorPrimary);
        }
    }


    //属性
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 设置标题文字
     */
    public void setTitleText(CharSequence charSequence) {
        tv_title.setText(charSequence);
    }

    /**
     * 设置标题文字大小
     */
    public void setTitleTextSize(float size) {
        // Uses TextView's default unit, scaled pixels, unlike the constructor path, which passes
        // raw pixels.
        tv_title.setTextSize(size);
    }

    /**
     * 设置标题文字大小
     */
    public void setTitleTextSize(int unit, float size) {
        tv_title.setTextSize(unit, size);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
    }

    /**
     * 右边文字
     */
    public void setRightText(CharSequence charSequence) {
        tv_right.setText(charSequence);
    }

    /**
     * 右边字体大小
     */
    public void setRightTextSize(float size) {
        tv_right.setTextSize(size);
    }

    /**
     * 右边字体大小
     */
    public void setRightTextSize(int unit, float size) {
        tv_right.setTextSize(unit, size);
    }

    /**
     * 右边字体颜色
     */
    public void setRightTextColor(int color) {
        tv_right.setTextColor(color);
    }


    /**
     * 是否显示返回键
     */
    public void setLeftImgVis(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, unlike the boolean
        // setters.
        iv_back.setVisibility(visibility);
    }

    /**
     * 是否显示关闭键
     */
    public void showCloseImg(boolean showcloseImg) {
        ViewUtils.setVisibleOrGone(iv_close, showcloseImg);
    }


    /**
     * 设置右边的图片
     */
    public void setRightImgRes(int resId) {
        iv_right.setImageResource(resId);
        // Showing the right-hand image also lets it forward clicks, the same way the right text
        // does.
        iv_right.setVisibility(VISIBLE);
    }


    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close each have their own callback, while tv_right and iv_right share
        // onRightClick, so a delegate cannot tell which right-hand view was tapped.
        if (id == R.id.iv_back) {
            //返回
            if (delegate != null) {
                delegate.onBackClick();
            }
        } else if (id == R.id.iv_close) {
            //关闭
            if (delegate != null) {
                delegate.onCloseClick();
            }
        } else if (id == R.id.tv_right || id == R.id.iv_right) {
            //右边
            if (delegate != null) {
                delegate.onRightClick();
            }
        }
    }

    /**
     * 代理类
     */
    public static abstract class Delegate implements TitleCallback {
        public void onBackClick() {

        }

        public void onCloseClick() {

        }

        public void onRightClick() {

        }
    }
}
