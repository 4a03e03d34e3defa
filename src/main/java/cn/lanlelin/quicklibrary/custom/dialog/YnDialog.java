/*
 * Shows a cancelable yes/no dialog with a title, content, and a left and a right button, sized to
 * 88% of the screen width. Each click first runs the Onclick stored for that side, then the
 * matching Delegate method, so both kinds of listener can be set and both fire. The left button
 * dismisses only while isDismissOnYesClick is true; the right button always dismisses. myShow()
 * shows the dialog only for an Activity that is not finishing.
 */
package cn.lanlelin.quicklibrary.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;

public class YnDialog extends Dialog {

    private TextView tv_confirm, tv_cancel, tvTitle, tvContent;
    /**
     * Each field is written by two setters (setOnYesClick or setOnLeftClick, setOnNoClick or
     * setOnRightClick); the last call wins.
     */
    private Onclick onLeftClick,onRightClick;
    /**
     * When false, a left click runs the listeners but leaves the dialog open, and the caller must
     * dismiss it.
     */
    private boolean isDismissOnYesClick = true;
    private Context mContext;
    private Delegate delegate;
    public void setDismissOnYesClick(boolean dismissOnYesClick) {
        isDismissOnYesClick = dismissOnYesClick;
    }

    public YnDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        // The layout must be set before initView(), because its findViewById calls would otherwise
        // return null.
        setContentView(R.layout.dialog_yn);
        setCancelable(true);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 88% of the screen width, truncated: a reported width of 1080 gives 950.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.88);
        getWindow().setAttributes(layoutParams);

        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onLeftClick != null) {
                    onLeftClick.onclick();
                }
                if( delegate != null){
                    delegate.onLeftClick();
                }
                // The listeners run before the dismissal, so they see the dialog still showing.
                if (isDismissOnYesClick) {
                    dismiss();
                }
            }
        });

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.onclick();
                }
                if( delegate != null){
                    delegate.onRightClick();
                }
                // Unlike the left button, this ignores isDismissOnYesClick.
                dismiss();
            }
        });

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public interface Onclick {
        void onclick();
    }

    public interface Delegate {
        void onLeftClick();
        void onRightClick();
    }



    public void setOnYesClick(Onclick onLeftClick) {
        this.onLeftClick = onLeftClick;
    }

    public void setOnNoClick(Onclick onRightClick) {
        this.onRightClick = onRightClick;
    }

    public void setOnLeftClick(Onclick onLeftClick) {
        this.onLeftClick = onLeftClick;
    }

    public void setOnRightClick(Onclick onRightClick) {
        this.onRightClick = onRightClick;
    }

    public void setTitle(String content) {
        tvTitle.setText(content);
    }

    public void setTitleText(CharSequence content) {
        tvTitle.setText(content);
    }

    /**
     * Here color is an ARGB value passed straight to setTextColor, not a resource id.
     */
    public void setTitle(String content, int color) {
        tvTitle.setText(content);
        tvTitle.setTextColor(color);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }
    public void setContentText(CharSequence content) {
        tvContent.setText(content);
    }

    public void setContent(CharSequence content, int color) {
        tvContent.setText(content);
        tvContent.setTextColor(color);
    }

    public void setLeftContent(String content) {
        tv_confirm.setText(content);
    }

    public void setRightContent(String content) {
        tv_cancel.setText(content);
    }

    /**
     * True lets the back key close the dialog; the constructor starts it as true.
     */
    public void setCancel(boolean isCancel) {
        setCancelable(isCancel);
    }

    public void myShow() {
        // A Context that is not an Activity, or an Activity that is finishing, makes this return
        // without showing anything.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            show();
        }
    }

    /**
     * Only the right button is hidden; the left button keeps its listeners.
     */
    public void hideRightBtn() {
        tv_cancel.setVisibility(View.GONE);
    }
}
