/*
 * Full-screen dialog that fetches the login rewards and shows up to eight of them in a four-column
 * grid. A tap on a cell, or on the guide hand standing in for the first cell, goes through
 * clickAdpterItem. Status 3 plays a rewarded video, reports the view and refetches the list.
 * Status 1 claims the reward, shows the prize dialog and an interaction ad, then closes. An
 * optional banner, started by setAdKey, follows the dialog's pause, resume, stop and dismiss.
 */
package cn.lanlelin.login.reward.dialog;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.personaldata.ui.activity.WechatLoginActivity;
import cn.lanlelin.adunion.HuiduBannerAd;
import cn.lanlelin.login.reward.adapter.LoginRewardAdapter;
import cn.lanlelin.login.reward.bean.LoginRewardDto;
import cn.lanlelin.login.reward.util.LoginRewadsHttpBusiness;
import cn.lanlelin.luckmoney.util.LuckMoneyUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.lanlelin.withdraw.dialog.WithdrawSuccessDialog;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.ui.dialog.TipDialog;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.List;

public class LoginRewardDialog extends BaseDialog {

    private RecyclerView rv_content;
    private LoginRewardAdapter mAdapter;
    private ImageView iv_hand;
    private TextView tv_hand;

    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    /**
     * Created lazily by loadBannerAd and destroyed in onStop and onDismiss; only onStop resets it
     * to null.
     */
    protected HuiduBannerAd mBannerPlayer;
    ConstraintLayout cl_content;


    public LoginRewardDialog(Activity context) {
        super(context, R.style.dialog_40);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_login_reward;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
    }

    @Override
    protected void initView() {
        iv_hand = findViewById(R.id.iv_hand);
        tv_hand = findViewById(R.id.tv_hand);
        iv_hand.setOnClickListener(this);
        tv_hand.setOnClickListener(this);

        // The ad containers and cl_content are looked up here, so setAdKey and loadBannerAd must
        // be called only after initView has run.
        initRecyclerView();
        initOperation();
        express_container = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        cl_content = findViewById(R.id.cl_content);
    }

    @Override
    protected void initData() {
        // The list is fetched each time data is initialised; mAdapter stays null until the first
        // successful reply arrives.
        getRewardConfig();

        registerListeners(true);
    }

    private void getRewardConfig() {
        LoginRewadsHttpBusiness.getRewardConfig(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                AppResponseDto<List<LoginRewardDto>> responseBean = (AppResponseDto<List<LoginRewardDto>>) result;
                // A null reply or null data leaves the grid as it was.
                if (responseBean != null && responseBean.data != null) {
                    setAdapterDataList(responseBean.data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    private void initRecyclerView() {
        rv_content = findViewById(R.id.rv_content);
        // Four columns with the eight-item cap give at most two rows.
        rv_content.setLayoutManager(new GridLayoutManager(getOwnerActivity(), 4));//设置列数
    }

    private void initOperation() {
        findViewById(R.id.iv_close).setOnClickListener(this);
    }


    public void setAdapterDataList(List<LoginRewardDto> list) {
        // For example, 10 items are cut to the first 8; subList returns a view backed by the
        // server's list.
        if (list != null && list.size() > 8) {//最多8个
            list = list.subList(0, 8);
        }
        // The first load creates the adapter and attaches the delegate. Later loads, such as the
        // refetch after a video, swap the data through notifyByDatas, so the delegate stays
        // attached.
        if (mAdapter == null) {
            mAdapter = new LoginRewardAdapter(list);
            rv_content.setAdapter(mAdapter);
            mAdapter.setDelegate(new LoginRewardAdapter.Delegate() {
                @Override
                public void onItemClick(int position, LoginRewardDto bean) {
                    clickAdpterItem(position, bean);
                }
            });

        } else {
            mAdapter.notifyByDatas(list);
        }
    }

    /**
     * position is not used here; a claimed reward (status 2) matches neither branch and nothing
     * happens.
     */
    private void clickAdpterItem(int position, LoginRewardDto bean) {
        if (bean.isCantReceive()) {
            watchAdVideo(bean);
        } else if (bean.isCanReive()) {
            receiveReward(bean);
        }
    }

    private void receiveReward(LoginRewardDto dto) {
        // A weChatWithdraw reward needs a bound WeChat account. Without one, the bind prompt
        // appears and no claim request is sent; confirming the prompt opens WeChat login and
        // closes this dialog.
        if ("weChatWithdraw".equals(dto.businessKey)) {
            if (!CacheHelper.getInstance().hasBindWeChat()) {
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
        }

        LoginRewadsHttpBusiness.requestReceiveTaskReward(mContext, dto.id, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                AppResponseDto<List<TaskRewardDto>> appResult = (AppResponseDto<List<TaskRewardDto>>) result;
                List<TaskRewardDto> dataList = appResult.data;
                if (dataList != null && !dataList.isEmpty()) {
                    // Only the first returned reward entry is displayed.
                    TaskRewardDto taskRewardDto = dataList.get(0);
                    if ("weChatWithdraw".equals(taskRewardDto.getPrizeKey())) {//特殊使用微信提现领取的奖励
                        // The amount is converted from fen to yuan for the withdrawal dialog.
                        WithdrawSuccessDialog.showDialog(getOwnerActivity(), NumberUtil.getFen2Yuan(taskRewardDto.getAmount()), "tp001");
                        HuiduAppKit.showInteractionAd(getOwnerActivity(), "cp001");
                    } else {//普通任务领取
                        LuckMoneyUtil.showTaskRewardOpenedDialog(getOwnerActivity(), taskRewardDto, "tp001");
                        HuiduAppKit.showInteractionAd(getOwnerActivity(), "cp001");
                    }
                }
                // The dialog closes after any successful reply, including one whose list is empty.
                dismiss();
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    private void watchAdVideo(LoginRewardDto item) {
        // Only the success callback, after the video plays, leads to the watch report.
        TTAdSdkUtil.playAdVideo(getOwnerActivity(), "sp001", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                reportWatchAdVideo(item);
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });

    }

    /**
     * 上报观看广告视频
     *
     * @param item
     */
    private void reportWatchAdVideo(LoginRewardDto item) {
        LoginRewadsHttpBusiness.watchVideo(mContext, item.id, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                // Refetches so the cell shows the updated count and status, for example "视频(1/3)"
                // becoming "视频(2/3)".
                getRewardConfig();
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    /**
     * Passing false leaves an already visible guide on screen.
     */
    public void setGuide(boolean showGuide) {
        // 展示手指
        if (showGuide) {
            iv_hand.setVisibility(View.VISIBLE);
            tv_hand.setVisibility(View.VISIBLE);
        }
    }

    public void setAdKey(String adKey) {
        // A null or empty key loads no banner.
        if (!TextUtils.isEmpty(adKey)) {
            loadBannerAd(adKey);
        }
    }


    /**
     * 加载banner广告信息
     */
    public void loadBannerAd(String adKey) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        // A vertical bias of 0.25 places the content a quarter of the way down its free vertical
        // space.
        params.verticalBias = 0.25f;
        cl_content.setLayoutParams(params);

        // Repeat calls reuse the player; after onStop has nulled it, the next call builds a new
        // one.
        if (mBannerPlayer == null) {
            mBannerPlayer = new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(), express_container, banner_feed_ad_contain, adKey, null);

    }

    private void registerListeners(boolean isRegister) {
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The banner is destroyed and the caller's callback notified before the base dismissal
        // runs.
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
        }
        if (dialogCallback != null) {
            dialogCallback.onDismiss(dialog);
        }
        registerListeners(false);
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
            // Clearing the reference makes onDismiss, onPause and onResume skip the destroyed
            // player.
            mBannerPlayer = null;
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.iv_hand || v.getId() == R.id.tv_hand) {
            // The guide acts as a tap on the first cell at position 0, and does nothing until data
            // has loaded.
            if (mAdapter != null && mAdapter.getDatas() != null && !mAdapter.getDatas().isEmpty()) {
                clickAdpterItem(0, (LoginRewardDto) mAdapter.getDatas().get(0));
            }
        }
    }
}
