/*
 * Shows a full-screen success dialog with the withdrawn amount and an optional banner ad.
 * showDialog is the entry point: it loads the banner from the ad key, sets the amount text, then
 * shows the dialog. The confirm button notifies dialogCallback before closing. The banner's
 * lifetime follows the dialog's pause, resume, stop and dismiss.
 */
package cn.lanlelin.withdraw.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

/**
 * 提现成功
 *
 */
public class WithdrawSuccessDialog extends BaseDialog {
    private TextView tv_money;

    private HuiduBannerAd mBannerPlayer;
    private ConstraintLayout cl_content;
    private RelativeLayout banner_feed_ad_contain;
    private FrameLayout express_container;

    public WithdrawSuccessDialog(Activity context) {
        super(context, R.style.dialog_20);
    }

    /**
     * Builds and shows the dialog in one call; setAdKey and setAmountData both run before show().
     */
    public static void showDialog(Activity context,String money,String adKey){
        WithdrawSuccessDialog dialog=new WithdrawSuccessDialog(context);
        dialog.setAdKey(adKey);
        dialog.setAmountData(money);
        dialog.show();
    }
    /**
     * 设置广告key
     * @param adKey
     */
    public void setAdKey(String adKey) {
        // A null or empty key skips the banner and leaves the content position unchanged.
        if (!TextUtils.isEmpty(adKey)){
            loadBannerAd(adKey);
        }
    }

    /**
     * Shows the amount string exactly as given, with no formatting.
     */
    private void setAmountData(String amount) {
        tv_money.setText(amount);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_success_withdraw;
    }
    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        tv_money = findViewById(R.id.tv_money);

        express_container=findViewById(R.id.express_container);
        banner_feed_ad_contain=findViewById(R.id.banner_feed_ad_contain);
        cl_content=findViewById(R.id.cl_content);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the close and confirm buttons have listeners. Confirm notifies the callback first,
        // then dismisses.
        int id=v.getId();
        if (id==R.id.iv_close){
            dismiss();
        }else if(id==R.id.iv_confirm){
            if (dialogCallback!=null){
                dialogCallback.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * 加载横幅广告
     */
    public void loadBannerAd(String adKey) {
        // Moves the content block upward with a vertical bias of 0.25, as the video withdraw
        // dialog does.
        ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        layoutParams.verticalBias=0.25f;
        cl_content.setLayoutParams(layoutParams);

        // Created on first load; onStop destroys it and clears the field.
        if (mBannerPlayer==null){
            mBannerPlayer=new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(),express_container,banner_feed_ad_contain,adKey,null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Destroys the banner and notifies the callback when the dialog is dismissed. This dialog
        // has no event subscription to undo.
        if(mBannerPlayer!=null){
            mBannerPlayer.onDestroy();
        }
        if (dialogCallback != null) {
            dialogCallback.onDismiss(dialog);
        }
        super.dismiss();
    }
    @Override
    public void onPause() {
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
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }
}
