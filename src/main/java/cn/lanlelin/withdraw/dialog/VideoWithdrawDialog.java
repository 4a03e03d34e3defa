/*
 * Shows a full-screen dialog that lists up to six small withdrawal amounts in a three-column grid.
 * The user picks an amount, watches reward videos toward its ad requirement, then requests the
 * withdrawal. Amounts come from the cached global info, merged with the cached user's remaining
 * count per item. selectedItem is the shared state that the grid, the rule text, the video report
 * and the withdraw request all read. The dialog subscribes to EventBus in initData and
 * unsubscribes in onDismiss: a user-info event rebuilds the list, and a WeChat-bind event retries
 * the withdrawal.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.personaldata.ui.activity.WechatLoginActivity;
import cn.lanlelin.adunion.HuiduBannerAd;
import cn.lanlelin.luckmoney.util.LuckMoneyUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.withdraw.adapter.VideoWithdrawItemAdapter;
import cn.lanlelin.withdraw.bean.CtmSmallAmountDto;
import cn.lanlelin.withdraw.bean.CtmWithdrawInfoDto;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.data.event.BaseEvent;
import cn.ixsatro.applibrary.data.event.UserUIEvent;
import cn.ixsatro.applibrary.data.event.WechatBindEvent;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.ui.dialog.TipDialog;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频提现
 *
 */
public class VideoWithdrawDialog extends BaseDialog {
    /**
     * Grid of amount items; its adapter is created on the first notifyDatas call and reused after
     * that.
     */
    RecyclerView recycler_view;
    VideoWithdrawItemAdapter adapter;
    TextView tv_rule;
    /**
     * The chosen amount. It is null until setDatas picks a default or the user taps an item, and
     * it is kept across refreshes so a user-info update does not move the selection.
     */
    CtmSmallAmountDto selectedItem;

    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    protected HuiduBannerAd mBannerPlayer;
    ConstraintLayout cl_content;

    public VideoWithdrawDialog(Activity context) {
        super(context, R.style.dialog_40);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_video_withdraw;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        // Three columns, so the six-item cap gives at most two rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recycler_view.setLayoutManager(layoutManager);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_withdraw).setOnClickListener(this);
        tv_rule = findViewById(R.id.tv_rule);
        findViewById(R.id.iv_watch_ad).setOnClickListener(this);
        express_container=findViewById(R.id.express_container);
        banner_feed_ad_contain=findViewById(R.id.banner_feed_ad_contain);
        cl_content=findViewById(R.id.cl_content);
    }

    @Override
    protected void initData() {
        // Registering also delivers any sticky UserUIEvent or WechatBindEvent at once, so setDatas
        // or withdraw may run before the explicit setDatas call below.
        registerListeners(true);
        setDatas();
    }

    /**
     * Rebuilds the list from the cache. It merges remaining counts, caps the list at six, picks a
     * default selection, updates the rule text and passes the list to the adapter. Runs when the
     * dialog opens and on every UserUIEvent.
     */
    private void setDatas() {
        final AppGlobalInfoDto appGlobalInfoDto = CacheHelper.getInstance().getAppGlobalInfoDto();
        if (appGlobalInfoDto != null) {
            List<CtmSmallAmountDto> datas = appGlobalInfoDto.ctmSmallAmountDtoList;
            if (datas != null) {
                //设置用户提现状态
                final UserDto userDto = CacheHelper.getInstance().getUserDto();
                if (userDto != null && userDto.ctmWithdrawInfoDtoList != null) {
                    final List<CtmWithdrawInfoDto> withdrawInfoDtos = userDto.ctmWithdrawInfoDtoList;
                    // Copies each item's remaining count from the user's withdraw info, matching
                    // by id. Selection flags are reset only when user info is present, keeping the
                    // selected item's.
                    for (CtmSmallAmountDto smallAmountDto : datas) {
                        smallAmountDto.isSelected = selectedItem != null && smallAmountDto.id.equals(selectedItem.id);
                        for (CtmWithdrawInfoDto infoDto : withdrawInfoDtos) {
                            if (smallAmountDto.id.equals(infoDto.id)) {
                                smallAmountDto.residueCashNum = infoDto.residueCashNum;
                            }
                        }
                    }
                }

                //最多显示6个item
                if (datas.size() > 6) {
                    // Eight cached items give a view of items 0 to 5. The view shares its elements
                    // with the cached list, so selection flags set later change the cached
                    // objects.
                    datas = datas.subList(0, 6);
                }

                //默认选中第一个有余量的item
                if (!datas.isEmpty()) {
                    // A default is picked only when nothing is chosen yet. For remaining counts
                    // [0, 2, 1], the second item is selected. If every count is 0, selectedItem
                    // stays null and the rule text is left unchanged.
                    if (selectedItem == null) {
                        for (CtmSmallAmountDto smallAmountDto : datas) {
                            if (smallAmountDto.residueCashNum > 0) {
                                selectedItem = smallAmountDto;
                                selectedItem.isSelected = true;
                                break;
                            }
                        }
                    }

                    if (selectedItem != null) {
                        setSelectData(selectedItem);
                    }
                }
            }
            notifyDatas(datas);
        }
    }

    /**
     * Fills the rule line with the required ad count, the videos watched so far against that
     * count, and the tenfold prize.
     */
    private void setSelectData(CtmSmallAmountDto selectedItem) {
        // The amount string must parse as a float, or this throws. For example, "0.3" gives
        // tenfoldAmount 3.0, the 10x prize.
        float tenfoldAmount = Float.valueOf(selectedItem.amount) * 10;
        final String tenfoldText = NumberUtil.get2DecimalString(tenfoldAmount);
        // %% prints a literal percent sign. The watched count comes from the cache's residue video
        // number, not from the item.
        tv_rule.setText(String.format("提现要求：需看%s次广告，当前已看%s/%s，40%%概率获得10倍（%s元）",
                selectedItem.advertNum,
                CacheHelper.getInstance().getResidueVideoNum(),
                selectedItem.advertNum,
                tenfoldText));
    }

    /**
     * Creates the adapter only once; later calls just hand it the new list. The tap delegate keeps
     * the list passed on that first call and updates selection flags in that list.
     */
    private void notifyDatas(final List<CtmSmallAmountDto> datas) {
        if (adapter == null) {
            adapter = new VideoWithdrawItemAdapter(datas);
            recycler_view.setAdapter(adapter);

            adapter.setDelegate(new VideoWithdrawItemAdapter.Delegate() {
                @Override
                public void onItemClick(int position, CtmSmallAmountDto smallAmountDto) {
                    // Only the item whose id matches keeps isSelected true. The rule text and the
                    // grid are then refreshed.
                    selectedItem = smallAmountDto;
                    for (CtmSmallAmountDto amountDto : datas) {
                        if (amountDto.id.equals(smallAmountDto.id)) {
                            amountDto.isSelected = true;
                        } else {
                            amountDto.isSelected = false;
                        }
                    }
                    setSelectData(smallAmountDto);
                    adapter.notifyByDatas(datas);
                }
            });
        } else {
            adapter.notifyByDatas(datas);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this dialog handles its own buttons.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_withdraw) {//立即提现
            withdraw();
        } else if (id == R.id.iv_watch_ad) {//看视频
            // With no amount chosen there is nothing to report a watched video against, so the tap
            // is ignored.
            if (selectedItem == null) {
                return;
            }
            // When the cached limit flag is set, this dialog closes and a limit tip is shown in
            // place of a video.
            if (CacheHelper.getInstance().isWithdrawLuckmoneyLimit()) {
                dismiss();
                TipDialog.showLimitDialog(getOwnerActivity());
            } else {
                watchVideoAd();
            }
        }
    }

    /**
     * Plays a reward video for the "sp004" slot. The view is reported only on success; errors are
     * ignored without a message.
     */
    private void watchVideoAd() {
        TTAdSdkUtil.playAdVideo(getOwnerActivity(), "sp004", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                ToastShow.showMsg("视频次数+1");
                reportWatchVideo();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Reports the watched video for the selected amount. On success it requests fresh user info;
     * the list and rule text change only when a later UserUIEvent arrives.
     */
    private void reportWatchVideo() {
        AppHttpBusiness.watchVideo(getOwnerActivity(), selectedItem, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                AppHttpBusiness.requestUserInfo(getOwnerActivity());
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Checks run in order: WeChat binding, a chosen amount, the item's own cash check, then enough
     * watched videos. The first check that fails stops the request. For example, advertNum 5 with
     * 3 watched shows a toast that 2 more are needed.
     */
    private void withdraw() {
        if (!CacheHelper.getInstance().hasBindWeChat()) {
            // Confirming opens the WeChat login screen and closes this dialog. A WechatBindEvent
            // received while the dialog is still registered calls withdraw again.
            TipDialog.showBindWechatDialog(getOwnerActivity(), new BaseDialog.BaseDialogCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    WechatLoginActivity.start(getOwnerActivity());
                    dismiss();
                }
            });
            return;
        }
        if (selectedItem == null) {
            return;
        }
        if (!selectedItem.isCashAble()) {
            selectedItem.showToast();
            return;
        }

        int residueVideoNum = CacheHelper.getInstance().getResidueVideoNum();
        if (selectedItem.advertNum > residueVideoNum) {
            ToastShow.showMsg(String.format("观看的广告数不足哦，还差%s个", selectedItem.advertNum - residueVideoNum));
            return;
        }
        requestWithdraw();
    }

    /**
     * On success the dialog closes, user info is requested again, and the success dialog shows the
     * withdrawn amount with the "tp004" ad key.
     */
    private void requestWithdraw() {
        AppHttpBusiness.withdrawLuckMoney(getOwnerActivity(), selectedItem, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                dismiss();
                AppHttpBusiness.requestUserInfo(getOwnerActivity());
                WithdrawSuccessDialog.showDialog(getOwnerActivity(), selectedItem.amount,"tp004");
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }
    /**
     * 设置广告key
     * @param adKey
     */
    public void setAdKey(String adKey) {
        // A null or empty key loads no banner and leaves the content position unchanged.
        if (!TextUtils.isEmpty(adKey)){
            loadBannerAd(adKey);
        }
    }
    /**
     * 加载横幅广告
     */
    public void loadBannerAd(String adKey) {
        // Moves the content block upward by setting its vertical bias to 0.25 before the banner is
        // shown.
        ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        layoutParams.verticalBias=0.25f;
        cl_content.setLayoutParams(layoutParams);

        // Reused across calls. onStop destroys it and clears the field, so the next load creates a
        // new one.
        if (mBannerPlayer==null){
            mBannerPlayer=new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(),express_container,banner_feed_ad_contain,adKey,null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(mBannerPlayer!=null){
            mBannerPlayer.onDestroy();
        }
        if (dialogCallback != null) {
            dialogCallback.onDismiss(dialog);
        }
        // Pairs with the register call in initData, so events stop reaching this dialog once it is
        // dismissed.
        registerListeners(false);

        LuckMoneyUtil.showReceiveCash();
        super.dismiss();
    }

    private void registerListeners(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky subscriber on the main thread, so events posted before this dialog registers are
     * still delivered to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof UserUIEvent) {
            setDatas();
        } else if (event instanceof WechatBindEvent) {
            withdraw();
        }
    }

    @Override
    public void onPause() {
        // Banner pause and resume follow the dialog's own.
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
        // After stop the banner is gone, so a reopened dialog needs setAdKey again to show one.
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }
}
