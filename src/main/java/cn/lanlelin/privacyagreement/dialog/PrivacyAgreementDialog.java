/*
 * Shows a centered, non-cancelable dialog with a title, a body and two buttons, whose texts and
 * colors the caller sets after construction. The constructor inflates the layout and looks up
 * every view, so each setter can be called right after new and before show. A click on either
 * button first dismisses the dialog and then, if a Delegate was set, calls onCancel or onConfirm.
 * Callback gives empty bodies for both methods, so a listener can override only the one it needs.
 */
package cn.lanlelin.privacyagreement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;
import cn.lanlelin.quicklibrary.util.rapid.WebLinkMethod;
import cn.ixsatro.applibrary.R;

/**
 * 通用对话框
 */
public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvCancel;
    TextView mTvConfirm;
    View tv_divider;


    private Delegate delegate;

    public PrivacyAgreementDialog(Context context) {
        super(context, R.style.dialog_20);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_privacyagreement);
        // The back key and taps outside do not close the dialog; only the two buttons dismiss it.
        setCancelable(false);
        // A transparent window background means only the layout's own background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is 80 percent of the screen width, truncated to an int: on a 1080-pixel-wide
        // screen that is 864.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        getWindow().setAttributes(layoutParams);

        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // WebLinkMethod is installed as the content's movement method, so it receives touches on
        // link spans in the body text, such as anchors built with Html.fromHtml.
        mTvContent.setMovementMethod(new WebLinkMethod(context));
        tv_divider = findViewById(R.id.tv_divider);
    }

    public void setContentVisibility( int visibility){
        mTvContent.setVisibility(visibility);
    }

    public void setTvTitle(CharSequence textTitle) {
        mTvTitle.setText(textTitle);
    }

    public void setTvContent(CharSequence textContent) {
        mTvContent.setText(textContent);
    }

    public void setTvCancel(CharSequence textCancel) {
        mTvCancel.setText(textCancel);
    }

    public void setTvConfirm(CharSequence textConfirm) {
        mTvConfirm.setText(textConfirm);
    }

    public void setTvCancelColor(int textCancelColor) {
        // The argument is a color resource id, not a color value; it is resolved through the
        // context's resources.
        mTvCancel.setTextColor(context.getResources().getColor(textCancelColor));
    }

    public void setTvConfirmColor(int colorTvConfirm) {
        mTvConfirm.setTextColor(context.getResources().getColor(colorTvConfirm));
    }


    /**
     * The divider is hidden together with the cancel button, so only the confirm button remains.
     */
    public void hideCancelBtn() {
        tv_divider.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            // The dialog is dismissed before the delegate runs, so a delegate that opens another
            // dialog does so after this one is closed.
            dismiss();
            if (null != delegate) {
                delegate.onCancel();
            }
        } else if (id == R.id.tv_confirm) {
            dismiss();
            if (null != delegate) {
                delegate.onConfirm();
            }
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public interface Delegate {
        void onConfirm();
        void onCancel();
    }

    public interface OnItemListener {
        void onItemClick(Object item);
    }

    /**
     * Both methods have empty bodies, so a subclass overrides only the callback it cares about.
     */
    public static abstract class Callback implements Delegate {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
