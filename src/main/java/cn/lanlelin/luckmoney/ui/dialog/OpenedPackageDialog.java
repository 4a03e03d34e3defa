/*
 * Shows a full-screen, transparent dialog that presents an opened reward, either as cash text set
 * through setCashData or as a prize image with a greeting line set through setRewardView. A
 * non-empty ad key loads a banner into two layout containers and lifts the content toward the top.
 * The banner player is created lazily and shared by the lifecycle hooks. Pause and resume are
 * forwarded to it, dismiss destroys it, and stop destroys and clears it.
 */
package cn.lanlelin.luckmoney.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.util.image.GlideUtils;

public class OpenedPackageDialog extends BaseDialog {


    /**
     * Both containers are handed to the banner player, and initView binds them, so loadBannerAd
     * cannot run before that lookup.
     */
    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    /**
     * Null until loadBannerAd first runs, then reused by later calls; onStop destroys and clears
     * it, so a later load builds a new one.
     */
    protected HuiduBannerAd mBannerPlayer;

    ConstraintLayout cl_content;
    TextView tv_cash_data;
    View cl_cash;
    ImageView iv_reward;
    TextView tv_congratulations;

    public OpenedPackageDialog(Activity context) {
        super(context, R.style.dialog_20);
    }


    /**
     * Both the reward view and the ad key are set before show(), so both steps depend on the views
     * being bound already; a non-empty key starts the banner at once.
     */
    public static void showRewardDialig(Activity context, String adKey, String name, String img) {
        OpenedPackageDialog openDialog = new OpenedPackageDialog(context);
        openDialog.setRewardView(name, img);
        openDialog.setAdKey(adKey);
        openDialog.show();
    }

    /**
     * A null or empty key skips the banner, so cl_content keeps the position its layout gives it.
     */
    public void setAdKey(String adKey) {
        if (!TextUtils.isEmpty(adKey)) {
            loadBannerAd(adKey);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the cash block's space in the layout while the prize image,
     * loaded from img, takes its place.
     */
    private void setRewardView(String name, String img) {
        cl_cash.setVisibility(View.INVISIBLE);
        iv_reward.setVisibility(View.VISIBLE);
        tv_congratulations.setText("恭喜获得 " + name);
        GlideUtils.load(mContext, img, iv_reward);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_opened_package;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Matching the parent on both axes with a transparent background leaves the layout to
        // decide where the visible content sits.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tv_cash_data = findViewById(R.id.tv_cash_data);
        express_container = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        cl_content = findViewById(R.id.cl_content);
        tv_congratulations = findViewById(R.id.tv_congratulations);
        cl_cash = findViewById(R.id.cl_cash);
        iv_reward = findViewById(R.id.iv_reward);
    }

    @Override
    protected void initData() {
        // User info is requested each time the dialog initialises; its result is not read here.
        AppHttpBusiness.requestUserInfo(getOwnerActivity());
    }

    /**
     * Needs tv_cash_data from initView; showOpenedDialog calls this before show().
     */
    public void setCashData(CharSequence data) {
        tv_cash_data.setText(data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The callback fires before dismiss, so onConfirm runs while the dialog is still
            // showing; the close button never calls it.
            if (dialogCallback != null) {
                dialogCallback.onConfirm();
            }
            dismiss();
        }
    }


    public void loadBannerAd(String key) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        // Moves the content from the centred bias of 0.5 to 0.25, toward the top of its vertical
        // constraints.
        layoutParams.verticalBias = .25f;
        cl_content.setLayoutParams(layoutParams);
        if (mBannerPlayer == null) {
            mBannerPlayer = new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(), express_container, banner_feed_ad_contain, key, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The player is destroyed but not cleared here; onStop clears the reference.
        if (null != mBannerPlayer) {
            mBannerPlayer.onDestroy();
        }
        if (dialogCallback != null) {
            dialogCallback.onDismiss(dialog);
        }
        super.dismiss();
    }

    @Override
    public void onPause() {
        if (null != mBannerPlayer) {
            mBannerPlayer.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != mBannerPlayer) {
            mBannerPlayer.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Clearing the reference after destroy stops a later loadBannerAd from reusing a destroyed
        // player.
        if (null != mBannerPlayer) {
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }

}
