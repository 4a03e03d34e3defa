/*
 * Offers a cash-draw dialog whose confirm button walks a chain of server calls and ads. initData
 * fetches a draw config, and confirm does nothing until that config has arrived. When draw times
 * remain, the draw runs straight away; when they are used up, a video limit either shows a limit
 * tip or plays a reward video whose success buys one more draw. The draw result opens
 * OpenedPackageDialog for the first cash prize and closes this dialog. Banner handling and its
 * lifecycle hooks match OpenedPackageDialog.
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
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.lanlelin.luckmoney.probability.dto.DebrisConfigDto;
import cn.lanlelin.luckmoney.probability.dto.DebrisPrizeInfo;
import cn.lanlelin.luckmoney.probability.util.ProbabilityHttpBusiness;
import cn.lanlelin.luckmoney.util.LuckMoneyUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.ui.dialog.TipDialog;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.List;

public class RandomPackageDialog extends BaseDialog {


    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    protected HuiduBannerAd mBannerPlayer;

    ConstraintLayout cl_content;

    /**
     * Stays null until the config request succeeds; a failed or null response leaves it null, and
     * confirm taps are then ignored.
     */
    DebrisConfigDto config;
    // A draw request is on its way; further taps wait for its answer.
    boolean isDrawing;

    public RandomPackageDialog(Activity context) {
        super(context, R.style.dialog_20);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_random_package;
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
        findViewById(R.id.ll_confirm).setOnClickListener(this);
        express_container = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        cl_content = findViewById(R.id.cl_content);

    }

    @Override
    protected void initData() {
        getProbabilityConfig();
    }


    /**
     * Loads the banner at once, which reads cl_content, so this must follow initView.
     */
    public void setAdKey(String adKey) {
        if (!TextUtils.isEmpty(adKey)) {
            loadBannerAd(adKey);
        }
    }

    /**
     * The response is cast unchecked to AppResponseDto<DebrisConfigDto>; the error callback does
     * nothing, so the dialog keeps waiting for a config.
     */
    private void getProbabilityConfig() {
        ProbabilityHttpBusiness.requestDebrisConfig(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response != null) {
                    AppResponseDto<DebrisConfigDto> dto = (AppResponseDto<DebrisConfigDto>) response;
                    config = dto.data;
                }
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    /**
     * Only a successful video for placement "sp002" leads on to adding draw times; an error ends
     * the flow with nothing shown.
     */
    private void watchLuckMoneyAdVideo() {
        TTAdSdkUtil.playAdVideo(getOwnerActivity(), "sp002", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                addDrawTimes();
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    /**
     * Once the server grants an extra draw, the draw starts at once, so the watched video turns
     * into a draw without another tap.
     */
    private void addDrawTimes() {
        ProbabilityHttpBusiness.requestIncreaseLotteryTimes(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                drawLuckMoney();
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    private void drawLuckMoney() {
        // Repeated taps and the video path can both reach here, so a second request is refused
        // while one is pending. Each callback clears the flag as its first step, so a null
        // response or a later failure in the handler still leaves it reset.
        if (isDrawing) return;
        isDrawing = true;
        ProbabilityHttpBusiness.requestDebrisDraw(mContext, false, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                isDrawing = false;
                if (response == null) return;
                AppResponseDto<List<DebrisPrizeInfo>> result = (AppResponseDto<List<DebrisPrizeInfo>>) response;
                List<DebrisPrizeInfo> data = result.data;
                if (data != null) {
                    // Prizes are scanned in order. Each non-cash entry met before a cash one shows
                    // a toast. The first cash entry opens the opened dialog, requests interaction
                    // ad "cp002", dismisses this dialog and stops the loop. For example, [coin,
                    // cash, cash] gives one toast and one opened dialog. Null data or an empty
                    // list does nothing and the dialog stays open.
                    for (DebrisPrizeInfo info : data) {
                        if ("cash".equals(info.getRewardType())) {
                            // The prize's num goes through Integer.valueOf in showOpenedDialog, so
                            // it must be a decimal integer string.
                            LuckMoneyUtil.showOpenedDialog(getOwnerActivity(), info.getNum(), "tp002");
                            HuiduAppKit.showInteractionAd(getOwnerActivity(), "cp002");
                            dismiss();
                            break;
                        } else {
                            ToastShow.showMsg("领现金，不能有其他奖品");
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean response) {
                isDrawing = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ll_confirm) {
            if (config == null) return;
            // Remaining draw times go straight to the draw. Otherwise the video limit chooses
            // between the limit tip, which also closes this dialog, and a reward video that buys a
            // draw.
            if (config.hasLotteryDrawTimes()) {
                drawLuckMoney();
            } else {
                if (config.isWatchVideoLimit()) {
                    TipDialog.showLimitDialog(getOwnerActivity());
                    dismiss();
                } else {
                    watchLuckMoneyAdVideo();
                }
            }
        }
    }


    public void loadBannerAd(String key) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        layoutParams.verticalBias = .25f;
        cl_content.setLayoutParams(layoutParams);
        if (mBannerPlayer == null) {
            mBannerPlayer = new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(), express_container, banner_feed_ad_contain, key, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The player is destroyed here but its reference is kept; onStop destroys it again and
        // clears it.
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
        // Clearing the reference after destroy means a later loadBannerAd creates a fresh player.
        if (null != mBannerPlayer) {
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }

}
