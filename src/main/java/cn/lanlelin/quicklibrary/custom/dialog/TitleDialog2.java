/*
 * Shows a centered dialog with a title, a content text, and a cancel and a confirm button, sized
 * to a fraction of the screen width and closable only through its buttons. The constructor
 * inflates the layout and looks up every view, so the setters work right after construction,
 * before or after show(). Either button dismisses the dialog and then notifies the Delegate, if
 * one is set. Callback lets a caller override just one of the two notifications.
 */
package cn.lanlelin.quicklibrary.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;
import cn.lanlelin.quicklibrary.util.rapid.WebLinkMethod;

public class TitleDialog2 extends Dialog implements View.OnClickListener {

    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvCancel;
    TextView mTvConfirm;
    View tv_divider;
    Context context;
    private Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public TitleDialog2(Context context) {
        super(context, R.style.dialog_20);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_title2);
        // The back key does not close the dialog; only the two buttons call dismiss().
        setCancelable(false);
        // Clears the window's default background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is 80% of the screen width, truncated: a reported width of 1080 gives 864.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        getWindow().setAttributes(layoutParams);

        mTvTitle =  findViewById(R.id.tv_title);
        mTvContent =  findViewById(R.id.tv_content);
        mTvCancel =  findViewById(R.id.tv_cancel);
        mTvConfirm =  findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvContent.setMovementMethod(new WebLinkMethod(context));
        tv_divider = findViewById(R.id.tv_divider);

    }

    public void setContentVisibility(int visibility){
        mTvContent.setVisibility(visibility);
    }

    public void setTvTitle(CharSequence tvTitle) {
        mTvTitle.setText(tvTitle);
    }

    public void setTvContent(CharSequence tvContent) {
        mTvContent.setText(tvContent);
    }

    public void setTvCancel(CharSequence tvCancel) {
        mTvCancel.setText(tvCancel);
    }

    public void setTvConfirm(CharSequence tvConfirm) {
        mTvConfirm.setText(tvConfirm);
    }

    /**
     * The argument is a color resource id looked up through Resources, not an ARGB value.
     */
    public void setTvCancelColor(int color){
        mTvCancel.setTextColor(context.getResources().getColor(color));
    }

    public void setTvConfirmColor(int color){
        mTvConfirm.setTextColor(context.getResources().getColor(color));
    }
    /**
     * The divider is hidden together with the cancel button, so the confirm button is left alone.
     */
    public void hideCancelBtn(){
        tv_divider.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before the delegate runs; with no delegate set, a click only
        // closes it.
        if (id == R.id.tv_cancel) {
            this.dismiss();
            if (this.delegate != null) {
                this.delegate.onCancel();
            }
        } else if (id == R.id.tv_confirm) {
            this.dismiss();
            if (this.delegate != null) {
                this.delegate.onConfirm();
            }
        }

    }

    public interface OnItemListener {
        void onItemClick(Object item);
    }

    public interface Delegate {
        void onConfirm();

        void onCancel();
    }

    /**
     * Both methods have empty bodies, so a subclass overrides only the one it needs.
     */
    public static abstract class Callback implements TitleDialog2.Delegate {
        public Callback() {
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
