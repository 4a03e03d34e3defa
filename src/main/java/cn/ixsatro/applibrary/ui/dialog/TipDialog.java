/*
 * Full-screen transparent tip dialog with a scrollable message, an image confirm button, a close
 * icon and an optional banner ad. Static helpers construct it, set the text and confirm image,
 * optionally attach a callback, and show it. The setters work right after construction because the
 * base constructor binds the views. The banner player is created on demand by loadBannerAd and
 * follows the pause and resume hooks. It is destroyed on dismiss and destroyed and cleared on
 * stop.
 */
package cn.ixsatro.applibrary.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.ixsatro.applibrary.R;

public class TipDialog extends BaseDialog {

    private ImageView iv_confirm;
    private TextView tv_content;
    private View ll_content;
    /**
     * Stays null until loadBannerAd runs and is set back to null in onStop.
     */
    protected HuiduBannerAd mBannerPlayer;
    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;

    public TipDialog(Activity context) {
        super(context, R.style.dialog_20);
    }

    public static void showDialog(Activity activity, String content, int resId) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setDialogContent(content);
        dialog.setOperationConfirmResId(resId);
        dialog.show();

    }


    /**
     * Only the first callback is used; passing none, or a null array, leaves the dialog without a
     * callback.
     */
    public static void showLimitDialog(Activity activity, BaseDialogCallback... callbacks) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setDialogContent("今日已到达上限，闯关赛、竞速赛也可以获得大额现金奖励");
        dialog.setOperationConfirmResId(R.mipmap.bt_quwanyouxi);
        if (callbacks != null && callbacks.length > 0) {
            dialog.setDialogCallback(callbacks[0]);
        }
        dialog.show();
    }

    public static void showConfirmDialog(Activity activity, CharSequence content) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setDialogContent(content);
        dialog.setOperationConfirmResId(R.mipmap.bt_queding);
        dialog.show();
    }

    /**
     * callback may be null, in which case confirm simply closes the dialog.
     */
    public static void showBindWechatDialog(Activity activity, BaseDialogCallback callback) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setDialogContent("绑定微信才可提现");
        dialog.setOperationConfirmResId(R.mipmap.bt_queding);
        dialog.setDialogCallback(callback);
        dialog.show();
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_huidu_confirm;
    }

    /**
     * MATCH_PARENT in both directions with a transparent background makes the window span the
     * screen, so the layout itself positions ll_content.
     */
    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void initView() {
        ll_content = findViewById(R.id.ll_content);
        tv_content = findViewById(R.id.tv_content);
        iv_confirm = findViewById(R.id.iv_confirm);
        // Lets long text scroll inside tv_content's own bounds.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        iv_confirm.setOnClickListener(this);
        express_container = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_cancel) {
            if (dialogCallback != null) {
                dialogCallback.onCancel();
            }
            dismiss();
        } else if (id == R.id.tv_confirm || id == R.id.iv_confirm) {
            if (dialogCallback != null) {
                dialogCallback.onConfirm();
            }
            dismiss();
        }
    }

    public void setDialogContent(CharSequence content) {
        tv_content.setText(content);
    }


    /**
     * The size is in sp, so 16 gives 16 sp, scaled by the user's font-size setting.
     */
    public void setDialogContentSize(int size) {
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setDialogContentColor(int color) {
        tv_content.setTextColor(color);
    }

    public void setDialogContentGravity(int gravity) {
        tv_content.setGravity(gravity);
    }

    public void setOperationConfirm(CharSequence content) {
    }

    public void setOperationCancel(CharSequence content) {
    }

    /**
     * res is an image resource shown on the confirm button, for example R.mipmap.bt_queding as
     * used by the helpers.
     */
    public void setOperationConfirmResId(int res) {
        iv_confirm.setImageResource(res);
    }

    public void loadBannerAd(String posId) {
        // ll_content must sit directly in a ConstraintLayout, or this cast throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll_content.getLayoutParams();
        // A bias of 0.4 moves the content up from ConstraintLayout's default centered bias of 0.5.
        layoutParams.verticalBias = 0.4f;
        ll_content.setLayoutParams(layoutParams);
        // The player is reused across calls; a new one is made on the first call or after onStop
        // has cleared the old one.
        if (mBannerPlayer == null) {
            mBannerPlayer = new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(), express_container, banner_feed_ad_contain, posId, null);
    }

    /**
     * This override replaces the base forwarding, so it calls dialogCallback itself, after
     * destroying the banner. The field is not cleared here; that happens only in onStop.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
        }
        if (dialogCallback != null) {
            dialogCallback.onDismiss(dialog);
        }
        super.dismiss();
    }

    @Override
    public void onPause() {
        // The banner is paused before the base hook logs.
        if (mBannerPlayer != null) {
            mBannerPlayer.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mBannerPlayer != null) {
            mBannerPlayer.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        if (mBannerPlayer != null) {
            // Clearing the field makes the next loadBannerAd build a fresh player instead of
            // reusing a destroyed one.
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }
}
