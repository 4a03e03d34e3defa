/*
 * Full-screen dialog that loads the invite cash options, shows at most six of them in a
 * three-column grid with the balance and rule text, and withdraws the one the user picks. initData
 * registers for EventBus events and starts the list request, whose callback fills rspDto and the
 * adapter. Tapping an item sets selectedItem and the selected flags, and the withdraw button runs
 * the checks in withdraw() before requestWithdraw sends the request. A WechatBindEvent reruns
 * withdraw() so the flow resumes after binding. An optional banner ad follows the dialog's pause,
 * resume and stop, and onDismiss unregisters from EventBus.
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
import cn.lanlelin.invitefriends.data.InviterCashRspDto;
import cn.lanlelin.invitefriends.util.InviteHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.withdraw.adapter.InitWithdrawItemAdapter;
import cn.lanlelin.withdraw.bean.CtmSmallAmountDto;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.event.BaseEvent;
import cn.ixsatro.applibrary.data.event.WechatBindEvent;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.ui.dialog.TipDialog;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.EventUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀友提现
 */
public class InviteWithdrawDialog extends BaseDialog {

    /**
     * Last list response; its balance is in the same unit as each item's covertAmout, and it stays
     * null until the request succeeds.
     */
    InviterCashRspDto  rspDto;
    InitWithdrawItemAdapter adapter;
    /**
     * Null until a grid item is tapped, and withdraw() refuses to go on while it is null.
     */
    CtmSmallAmountDto selectedItem;

    RecyclerView recycler_view;
    TextView tv_balance,tv_rule;
    protected HuiduBannerAd mBannerPlayer;
    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    ConstraintLayout cl_content;

    public InviteWithdrawDialog(Activity context) {
        super(context, R.style.dialog_40);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_invite_withdraw;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        // Three columns, so the six options at most fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
        recycler_view.setLayoutManager(gridLayoutManager);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_withdraw).setOnClickListener(this);
        tv_balance = findViewById(R.id.tv_balance);
        tv_rule = findViewById(R.id.tv_rule);

        express_container = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        cl_content = findViewById(R.id.cl_content);

    }

    @Override
    protected void initData() {
        // The subscriber is sticky, so a WechatBindEvent posted before this point is delivered on
        // registration and can start withdraw() at once.
        registerListener(true);
        getCashList();
    }

    /**
     * loadBannerAd uses cl_content, which initView assigns, so the view must already be created.
     */
    public void setAdkey(String adKey) {
        if (!TextUtils.isEmpty(adKey)) {
            loadBannerAd(adKey);
        }
    }

    /**
     * 获取提现列表
     */
    private void getCashList(){
        InviteHttpBusiness.getCashList(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object object) {
                AppResponseDto<InviterCashRspDto> body = (AppResponseDto<InviterCashRspDto>) object;
                if (body != null && body.data !=null){
                    rspDto = body.data;
                    tv_rule.setText(rspDto.rule);
                    if(rspDto.list != null){
                        // Only the first six options are kept; subList returns a view of the
                        // server list.
                        if(rspDto.list.size() > 6){
                            rspDto.list = rspDto.list.subList(0,6);
                        }
                        if(!rspDto.list.isEmpty()){
                            for(CtmSmallAmountDto dto : rspDto.list){
                                // amount arrives as an integer string; Integer.valueOf throws on
                                // any other text, and amount is then overwritten with the
                                // formatted value, so this loop must run once per response.
                                dto.covertAmout = Integer.valueOf(dto.amount);
                                dto.amount = NumberUtil.getFen2Yuan(dto.covertAmout);
                            }
                        }
                    }
                    // Called even when the list is null, so the adapter gets created with whatever
                    // the response holds.
                    notifyDatas(rspDto.list);

                    tv_balance.setText(NumberUtil.getFen2Yuan(rspDto.balance));
                }

            }

            // Errors are ignored, leaving the grid and balance as they were.
            @Override
            public void onErrorResponse(ResponseBean error) {

            }
        });
    }

    private void notifyDatas(List<CtmSmallAmountDto> datas) {
        // The first call builds the adapter and its delegate; later calls only refresh it, and the
        // delegate keeps working on the list passed on creation.
        if (adapter == null) {
            adapter = new InitWithdrawItemAdapter(datas);
            adapter.setDelegate(new InitWithdrawItemAdapter.Delegate() {
                @Override
                public void onItemClick(int position, CtmSmallAmountDto item) {
                    selectedItem = item;
                    for(CtmSmallAmountDto dto : datas){
                        // Single selection by id: tapping an item with id "b" marks it and clears
                        // the flag on every other item.
                        if(dto.id.equals(selectedItem.id)){
                            dto.isSelected = true;
                        }else{
                            dto.isSelected = false;
                        }
                    }

                    adapter.notifyByDatas(datas);
                }
            });
            recycler_view.setAdapter(adapter);
        } else {
            adapter.notifyByDatas(datas);
        }
    }

    private void registerListener(boolean isRegister) {
        if (isRegister) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 提现
     */
    private void requestWithdraw(){
        // On success the dialog closes, invite data listeners are told to refresh, and the success
        // dialog shows the selected item's formatted amount.
        AppHttpBusiness.withdrawInviteMoney(getOwnerActivity(), selectedItem, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object object) {
                dismiss();
                EventUtils.notifyInviteDatas();
                WithdrawSuccessDialog.showDialog(getOwnerActivity(), selectedItem.amount,"tp007");
            }

            @Override
            public void onErrorResponse(ResponseBean error) {

            }
        });
    }

    private void withdraw() {
        // WeChat must be bound first; confirming opens the login screen and closes this dialog,
        // and the resulting bind event comes back through onMessageEvent.
        if(!CacheHelper.getInstance().hasBindWeChat()){
            TipDialog.showBindWechatDialog(getOwnerActivity(), new BaseDialogCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    WechatLoginActivity.start(getOwnerActivity());
                    InviteWithdrawDialog.this.dismiss();
                }
            });
            return;
        }
        if(selectedItem == null){
            ToastShow.showMsg("请选择提现金额");
            return ;
        }

        // Checks run in order: selection, balance, status, daily limit. With balance 100 and
        // covertAmout 150 the request stops here; the check is skipped while rspDto is null.
        if(rspDto != null && rspDto.balance < selectedItem.covertAmout){
            ToastShow.showMsg("金额不足，请继续邀请好友");
            return ;
        }

        if(!selectedItem.isCashAble()){
            selectedItem.showToast();
            return ;
        }

        // For example, cashNum 2 with totalCashNum 2 is limited.
        if(selectedItem.isLimited()){
            ToastShow.showMsg("今日提现已达上限，明日再来试试哦");
           return ;
        }
        requestWithdraw();
    }

    public void loadBannerAd(String adKey) {
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        // Moves the content block up to leave room for the banner below it.
        params.verticalBias = 0.25f;
        cl_content.setLayoutParams(params);
        // The player is reused across calls and recreated only after onStop clears it.
        if (mBannerPlayer == null) {
            mBannerPlayer = new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(), express_container, banner_feed_ad_contain, adKey, null);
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
        // The player is destroyed and cleared here, so later pause and resume calls skip it.
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }

    /**
     * Delivered on the main thread, since withdraw() shows toasts and dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        // Other BaseEvent types are ignored.
        if (event instanceof WechatBindEvent) {
           withdraw();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.iv_close) {
            dismiss();
        } else if (vId == R.id.iv_withdraw) {
            withdraw();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Destroys the player again only if onStop has not already cleared it.
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
        }
        if (dialogCallback!=null){
            dialogCallback.onDismiss(dialog);
        }
        // Pairs with the registration in initData so the dialog no longer receives events once it
        // is gone.
        registerListener(false);
    }
}
