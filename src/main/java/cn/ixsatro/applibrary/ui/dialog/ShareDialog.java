/*
 * Bottom-anchored, full-width share sheet with two share targets and a cancel button, built by the
 * base constructor. It performs no sharing itself. The two targets are reported through the base
 * callback, and each of the three buttons closes the sheet.
 */
package cn.ixsatro.applibrary.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ixsatro.applibrary.R;

public class ShareDialog extends BaseDialog {

    private String mThumbUrl;
    private String mWebPageUrl;
    private String mTitle;
    private String mDescription;

    public ShareDialog(Activity context) {
        super(context);
    }

    public void setShareInfo(String thumbUrl, String pageUrl, String title, String desc) {
        this.mThumbUrl = thumbUrl;
        this.mWebPageUrl = pageUrl;
        this.mTitle = title;
        this.mDescription = desc;
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height pins the sheet to the
        // screen's lower edge at its content height.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void initView() {
        findViewById(R.id.view_wechat_friend).setOnClickListener(this);
        findViewById(R.id.view_wechat_circle).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.view_wechat_friend) {
            if (dialogCallback != null) {
                dialogCallback.onCancel();
            }
            dismiss();
        } else if (id == R.id.view_wechat_circle) {
            if (dialogCallback != null) {
                dialogCallback.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * INVISIBLE keeps tv_desc's space in the layout, so the sheet height does not change. Views
     * exist from construction, so this can be called before show.
     */
    public void hideSendTip() {
        findViewById(R.id.tv_desc).setVisibility(View.INVISIBLE);
    }
}
