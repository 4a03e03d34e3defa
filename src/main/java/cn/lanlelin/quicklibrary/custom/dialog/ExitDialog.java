/*
 * Bottom-sheet confirmation dialog with a cancel button and an exit button; each button closes the
 * dialog and then runs its own optional callback. setTipYes changes the prompt and the exit
 * button's label, and setCancelAble overrides the default that lets the back key and outside taps
 * close it.
 */
package cn.lanlelin.quicklibrary.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.base.BaseObjectCallback;

public class ExitDialog extends Dialog {

    private BaseObjectCallback mOnExitClickListener;
    private BaseObjectCallback mOnCancelClickListener;

    public ExitDialog(Context context) {
        super(context, R.style.dialog_20);
        initView(context);
    }

    /**
     * Sets both flags together, so false blocks closing by the back key and by an outside touch
     * alike.
     */
    public void setCancelAble(boolean flag) {
        this.setCanceledOnTouchOutside(flag);
        this.setCancelable(flag);
    }

    private void initView(final Context context) {
        setContentView(R.layout.dialog_exit);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cancel callback runs after the dialog is already closed; with no
                        // callback set the tap only closes it.
                        ExitDialog.this.dismiss();
                        if (mOnCancelClickListener != null) {
                            mOnCancelClickListener.callback();
                        }
                    }
                });

        findViewById(R.id.tv_out).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exit button follows the same order, calling the exit callback with
                        // no arguments.
                        ExitDialog.this.dismiss();
                        if (mOnExitClickListener != null) {
                            mOnExitClickListener.callback();
                        }
                    }
                });
    }

    public void setOnExitClickListener(BaseObjectCallback onExitClickListener) {
        mOnExitClickListener = onExitClickListener;
    }

    public void setOnCancelClickListener(BaseObjectCallback onClickListener) {
        mOnCancelClickListener = onClickListener;
    }

    /**
     * The layout is set in the constructor, so this works right after construction; tip sets the
     * prompt text and yesTip the exit button's text.
     */
    public void setTipYes(String tip, String yesTip) {
        ((TextView) findViewById(R.id.tv_tip)).setText(tip);
        ((TextView) findViewById(R.id.tv_out)).setText(yesTip);
    }

}
