/*
 * A full-screen update dialog that shows a description with a cancel and a confirm button.
 * BaseDialog drives it through the overrides: onCreateLayoutId supplies the layout,
 * initDialogWindow sizes the window and initView binds the three views and wires their clicks.
 * Clicks are turned into onCancel or onConfirm on the callback that BaseDialog holds. The setters
 * write to the views bound in initView, so they work only after initView has run. Before that, the
 * fields are still null.
 */
package cn.lanlelin.version_update.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

public class VersionUpdateDialog extends BaseDialog {

    /**
     * Bound in initView and null until then.
     */
    private TextView tv_version_update_content;
    private TextView tv_version_update_cancel;
    private TextView tv_version_update_confirm;




    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_version_update;
    }

    public VersionUpdateDialog(Activity activity) {
        super(activity, R.style.dialog_40);
    }

    @Override
    protected void initDialogWindow(Window window) {
        // Width and height are MATCH_PARENT below, so this translucent background dims the whole
        // screen behind the dialog content.
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    protected void initView() {
        tv_version_update_content = findViewById(R.id.tv_content);
        tv_version_update_cancel = findViewById(R.id.tv_cancel);
        tv_version_update_confirm = findViewById(R.id.tv_confirm);

        // Lets a long update description scroll inside the text view instead of being cut off.
        tv_version_update_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_version_update_cancel.setOnClickListener(this);
        tv_version_update_confirm.setOnClickListener(this);
    }

    /**
     * Nothing to load; the content arrives through setContentText.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the click is sent on by view id. With no callback
        // set, the buttons do nothing further here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (dialogCallback != null) {
                dialogCallback.onCancel();
            }
        } else if (id == R.id.tv_confirm) {
            if (dialogCallback != null) {
                dialogCallback.onConfirm();
            }
        }

    }


    public void setContentText(CharSequence charSequence) {
        tv_version_update_content.setText(charSequence);

    }

    public void setContentColor(int color) {
        tv_version_update_content.setTextColor(color);
    }

    /**
     * The size is taken in sp, so it follows the user's font scale.
     */
    public void setContentSize(int sp) {
        tv_version_update_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setConfirmBgResId(int resId) {
        tv_version_update_confirm.setBackgroundResource(resId);
    }

    public void setCancelBgResId(int resId) {
        tv_version_update_cancel.setBackgroundResource(resId);
    }
}
