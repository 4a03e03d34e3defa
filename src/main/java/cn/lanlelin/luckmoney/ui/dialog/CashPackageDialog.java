/*
 * Shows a full-screen cash red-packet dialog that offers two large-withdrawal amounts and a video
 * speed-up path. On init it shows the cached cash balance and starts two independent requests: one
 * fills the two price views, and the other shows or hides the speed-up button according to the
 * video limit. Tapping speed-up runs a callback chain of ad video, then draw-count increase, then
 * fragment draw, and each step starts only after the previous one succeeds. Every error handler is
 * empty, so a failure stops the chain quietly.
 */
package cn.lanlelin.luckmoney.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanlelin.luckmoney.probability.dto.DebrisConfigDto;
import cn.lanlelin.luckmoney.probability.dto.DebrisPrizeInfo;
import cn.lanlelin.luckmoney.probability.dto.PlayLargeAmountWithdrawal;
import cn.lanlelin.luckmoney.probability.util.ProbabilityHttpBusiness;
import cn.lanlelin.luckmoney.util.LuckMoneyUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.List;

/**
 * @describe 现金红包弹框
 */


public class CashPackageDialog extends BaseDialog {
    /**
     * Only one of the two option rows is selected at a time; onClick keeps this by setting both
     * rows together.
     */
    LinearLayout ll_price1,ll_price2;
    TextView tv_speed,tv_cash_data,tv_price,tv_price2;
    /**
     * Stay null until the withdrawal list arrives with at least one entry; confirm does nothing
     * while the selected price is null.
     */
    PlayLargeAmountWithdrawal price1;
    PlayLargeAmountWithdrawal price2;

    public CashPackageDialog(Activity owner) {
        super(owner, R.style.dialog_20);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_cash_package;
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
        tv_speed =findViewById(R.id.tv_speed);
        tv_speed.setOnClickListener(this);
        findViewById(R.id.tv_video_withdraw).setOnClickListener(this);
        tv_cash_data =findViewById(R.id.tv_cash_data);
        ll_price1 =findViewById(R.id.ll_price1);
        ll_price2 =findViewById(R.id.ll_price2);
        tv_price =findViewById(R.id.tv_price);
        tv_price2 =findViewById(R.id.tv_price2);


        // The first option starts selected, so confirm acts on price1 until the user taps the
        // second row.
        ll_price1.setSelected(true);
        ll_price1.setOnClickListener(this);
        ll_price2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_cash_data.setText(CacheHelper.getInstance().getCashBalance());
        // Both requests start back to back, and their callbacks touch separate views, so neither
        // depends on the other's result.
        requestConfig();
        getProbabilityConfig();
    }

    /**
     * 看视频次数限制
     */
    private void getProbabilityConfig() {
        ProbabilityHttpBusiness.requestDebrisConfig(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                // A null result or null data leaves tv_speed as the layout defines it.
                if (result == null){
                    return;
                }
                // This unchecked cast matches the TypeToken used by requestDebrisConfig.
                DebrisConfigDto data = ((AppResponseDto<DebrisConfigDto>) result).data;
                if (data != null){
                    if (data.isWatchVideoLimit()) {
                        //次数用完，隐藏看视频加速
                        tv_speed.setVisibility(View.GONE);
                    }else {
                        //显示看视频加速
                        tv_speed.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 大额提现兑换请求
     */
    private void requestConfig() {
        ProbabilityHttpBusiness.requestLargeDraw(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null){
                    return;
                }
                List<PlayLargeAmountWithdrawal> data = ((AppResponseDto<List<PlayLargeAmountWithdrawal>>) result).data;
                if (data != null){
                    // With two or more entries, only the first two are used. With one entry, both
                    // rows show and act on that same entry. An empty list leaves both prices null
                    // and the texts unchanged.
                    if (data.size()>1){
                        price1 = data.get(0);
                        price2 = data.get(1);
                        tv_price.setText(  NumberUtil.getWipeOffPrice(price1.amount));
                        tv_price2.setText(  NumberUtil.getWipeOffPrice(price2.amount));

                    }else if (data.size()==1){
                        price1 = data.get(0);
                        price2 = data.get(0);
                        tv_price.setText(  NumberUtil.getWipeOffPrice(price1.amount));
                        tv_price2.setText(  NumberUtil.getWipeOffPrice(price2.amount) );
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 看 ad 视频 得到抽奖次数
     */
    private void watchAdVideo() {
        // Only success moves on to adding draw times; the result object is not read, and an error
        // ends the flow.
        TTAdSdkUtil.playAdVideo(getOwnerActivity(), "sp003", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                addDrawTimes();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 增加碎片的抽奖次数
     */
    private void addDrawTimes() {
        ProbabilityHttpBusiness.requestIncreaseLotteryTimes(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                // Draws only after the count request succeeds; the returned count is not examined.
                drawLuckMoney();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 抽碎片  dialog
     */
    private void drawLuckMoney() {
        // Passing false selects draw type 1 instead of the extra draw.
        ProbabilityHttpBusiness.requestDebrisDraw(mContext,false, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object result) {
                if (result == null){
                    return;
                }
                List<DebrisPrizeInfo> data = ((AppResponseDto<List<DebrisPrizeInfo>>) result).data;
                if (data != null){

                    // Entries are scanned in order, and each non-cash entry shows a toast. The
                    // first cash entry opens the opened-packet dialog with its amount, calls
                    // HuiduAppKit.showInteractionAd and dismisses this dialog. It then returns, so
                    // any later entries are never handled.
                    for (DebrisPrizeInfo datum : data) {
                        if ("cash" .equals( datum.getRewardType())){
                            LuckMoneyUtil.showOpenedDialog(CashPackageDialog.this.getOwnerActivity(),datum.getNum(),"tp003");
                            HuiduAppKit.showInteractionAd(CashPackageDialog.this.getOwnerActivity(),"cp003");
                            dismiss();
                            return;
                        }else {
                            ToastShow.showMsg("领现金，不能有其他奖品");
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }else if (id == R.id.tv_speed){
            watchAdVideo();
        }else if (id == R.id.ll_confirm){
            // Only the selected option is checked, and if its price has not loaded the tap does
            // nothing.
            if (ll_price1.isSelected()){
                if (price1 != null){
                    // Both strings are parsed as doubles, so each must be numeric. For example,
                    // amount 50 with balance 30.5 gives 50 > 30.5 and the toast, while a balance
                    // of 60 passes on to showToast, which shows refuseDesc.
                    if (Double.valueOf(price1.amount) > Double.valueOf(CacheHelper.getInstance().getCashBalance())){
                        ToastShow.showMsg("金额足够才可提现，请继续努力");
                        return;
                    }
                    price1.showToast();
                }
            }else if (ll_price2.isSelected()){
                if (price2 != null){
                    if (Double.valueOf(price2.amount) > Double.valueOf(CacheHelper.getInstance().getCashBalance())){
                        ToastShow.showMsg("金额足够才可提现，请继续努力");
                        return;
                    }
                    price2.showToast();
                }
            }
        }else if (id == R.id.tv_video_withdraw){
            // The ad call comes after dismiss and still uses getOwnerActivity.
            LuckMoneyUtil.withDrawLuckMoney(getOwnerActivity());
            dismiss();
            HuiduAppKit.showInteractionAd(getOwnerActivity(), "cp003");
        }else if (id == R.id.ll_price1){
            // Selecting one row clears the other.
            ll_price1.setSelected(true);
            ll_price2.setSelected(false);
        }else if (id == R.id.ll_price2){
            ll_price1.setSelected(false);
            ll_price2.setSelected(true);
        }
    }

}
