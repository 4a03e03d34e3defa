/*
 * Shows a full-screen newer-gift dialog whose amount text is set from outside through setData. A
 * confirm tap is reported through the inherited dialogCallback before the dialog closes.
 */
package cn.lanlelin.luckmoney.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

/**
 * @describe 领取新手礼包
 */


public class NewerGiftDialog extends BaseDialog {

    TextView tv_cash_data;
    public NewerGiftDialog(Activity owner) {
        super(owner, R.style.dialog_20);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_newer_gift;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tv_cash_data =findViewById(R.id.tv_cash_data);
    }

    /**
     * Loads nothing; the amount text changes only through setData.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }else if (id == R.id.tv_confirm){
            // The callback is optional; with none set, confirm only dismisses, just like the close
            // button.
            if (dialogCallback != null) {
                dialogCallback.onConfirm();
            }
            dismiss();
        }
    }

    public void setData(String money) {
        // tv_cash_data is assigned only in initView, so this must run after the view is
        // initialized or it throws a NullPointerException.
        tv_cash_data.setText(money);
    }
}
