/*
 * Runs a prize wheel screen backed by server calls. getTurntableConfig loads the remaining draw
 * count, the wheel's slots and the rule text. A tap on the wheel goes through checkDraw, which
 * does one of three things: spins via processDraw, shows a limit dialog that closes the screen, or
 * plays a reward video whose success asks the server for extra draws and reloads the config.
 * processDraw starts the spin before the draw request returns, then maps the returned prize to the
 * slot the panel should stop on, and the end of the animation shows the result. accountDrawCount,
 * turntableConfigInfoDto, prizeItem and prizePosition are shared by these callbacks.
 */
package cn.lanlelin.truntables.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.lanlelin.luckmoney.util.LuckMoneyUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.truntables.ui.widget.TurntablePanelView;
import cn.lanlelin.turntables.business.TurntableHttpBusiness;
import cn.lanlelin.turntables.data.DrawCountDto;
import cn.lanlelin.turntables.data.ProbabilityPrizeInfo;
import cn.lanlelin.turntables.data.TurntableConfigInfoDto;
import cn.lanlelin.turntables.data.TurntableLatticeInfoDto;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.ui.dialog.TipDialog;
import cn.ixsatro.applibrary.util.EventUtils;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.List;

/**
 * 抽奖页面
 */
public class TurntableActivity extends BaseActivity {

    private TurntablePanelView view_turntable;
    private TextView tv_left_time;
    private TextView tv_rule;

    /**
     * Draws left, copied from the latest config response; checkDraw branches on it.
     */
    private int accountDrawCount;
    /**
     * Slot index the wheel stops on. It is also what getPrizePosition returns when no slot
     * matches.
     */
    private int prizePosition;

    /**
     * Prize of the latest draw. It is null after a failed draw, which makes showRewardResultDialog
     * do nothing.
     */
    private ProbabilityPrizeInfo prizeItem;

    private TurntableConfigInfoDto turntableConfigInfoDto;


    private boolean isDrawSuccess;
    /**
     * Set after extra draws are granted, so that the next config response starts a draw by itself;
     * it is then cleared.
     */
    boolean isAutoDraw;


    public static void start(Context context) {
        Intent intent = new Intent(context, TurntableActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turntable_2);

        initView();
        initData();
    }


    protected void initView() {
        ViewUtils.fullScreen(mActivity);
        findViewById(R.id.iv_back).setOnClickListener(this);

        view_turntable = findViewById(R.id.view_turntable);
        tv_left_time = findViewById(R.id.tv_left_time);
        tv_rule = findViewById(R.id.tv_rule);

        view_turntable.setCallback(new TurntablePanelView.TurntableCallback() {
            @Override
            public void onClickDraw() {
                checkDraw();
            }
        });

        // The end of the spin, after notifyResultIndex has given the stop slot, is the only point
        // where the result dialog is shown.
        view_turntable.setDrawAnimationCallback(new TurntablePanelView.DrawAnimationCallback() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.test("onAnimationStart()");

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.test("onAnimationEnd()");

                showRewardResultDialog();

            }
        });
    }


    private void checkDraw() {

        // With zero or negative draws left, the tap is ignored until the config has loaded; after
        // that, the limited flag chooses between the limit dialog and a video.
        if (accountDrawCount < 1) {

            if (turntableConfigInfoDto == null) {
                return;
            }

            if (turntableConfigInfoDto.isLimited()) {
                showLimitedDialog();

            } else {
                watchAdVideo();
            }


        } else {
            processDraw();
        }


    }


    protected void initData() {

        getTurntableConfig();
    }

    private void watchAdVideo() {
        // Plays the reward video for ad slot key sp005. Only a success response earns draws; an
        // error changes nothing.
        TTAdSdkUtil.playAdVideo(mActivity, "sp005", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {

                doTask();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
    }

    private void showLimitedDialog() {

        // Dismissing the limit dialog also finishes the activity.
        TipDialog.showLimitDialog(mActivity, new BaseDialog.BaseDialogCallback() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                finish();
            }
        });

    }

    private void doTask() {

        TurntableHttpBusiness.getDrawCount(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // Reloading the config refreshes accountDrawCount and the label with the newly
                // granted draws.
                getTurntableConfig();

                AppResponseDto responseDto = (AppResponseDto) response;
                if (responseDto != null && responseDto.data != null) {

                    ToastShow.showMsg("恭喜，次数+" + ((DrawCountDto) responseDto.data).drawCount);
                }

                // The flag lets the following config response call checkDraw once, so the granted
                // draw spins without another tap.
                isAutoDraw = true;
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
    }

    private void showLeftDrawTimes() {

        tv_left_time.setText(String.format("今天还有 %s 次抽奖机会", accountDrawCount));

    }


    private void getTurntableConfig() {
        TurntableHttpBusiness.getTurntableConfig(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto responseDto = (AppResponseDto) response;
                if (response == null || responseDto == null || responseDto.data == null) {
                    return;
                }

                turntableConfigInfoDto = (TurntableConfigInfoDto) responseDto.data;

                // The server's count overwrites the local one. Nothing decrements it locally after
                // a draw, so the label changes only when this callback runs again.
                accountDrawCount = turntableConfigInfoDto.accountRemainDrawNum;
                showLeftDrawTimes();

                view_turntable.loadPrizeList(turntableConfigInfoDto.latticeInfoDtos);
                tv_rule.setText(turntableConfigInfoDto.rule);


                // checkDraw runs before the flag is cleared; only doTask sets the flag again.
                if (isAutoDraw) {
                    checkDraw();
                    isAutoDraw = false;
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
    }


    /**
     * 根据奖品 id 查找其在转盘格子中的位置
     */
    private int getPrizePosition(ProbabilityPrizeInfo prizeItem) {

        // With no slots loaded, the result is slot 0.
        if (turntableConfigInfoDto == null || turntableConfigInfoDto.latticeInfoDtos == null || turntableConfigInfoDto.latticeInfoDtos.isEmpty()) {
            return 0;
        }

        int position = 0;
        // Linear scan by prize id: with slot ids 11, 12, 13 and prize id 13, the loop stops at
        // position 2. If nothing matches, the previous prizePosition is returned as is.
        for (TurntableLatticeInfoDto latticeInfoDto : turntableConfigInfoDto.latticeInfoDtos) {
            if (latticeInfoDto.id == prizeItem.id) {
                prizePosition = position;
                break;
            }

            position++;
        }

        return prizePosition;
    }


    private void processDraw() {
        // Taps are ignored while a spin is running, so a new draw request is sent only once the
        // previous spin is over.
        if (view_turntable.isDrawing()) {
            return;
        }

        // The wheel starts spinning before the server answers; notifyResultIndex or
        // recoveryPointer settles it later.
        view_turntable.startDrawAnimation(360, true);


        TurntableHttpBusiness.draw(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {

                AppResponseDto responseDto = (AppResponseDto) response;
                if (responseDto != null && responseDto.data != null && !((List<ProbabilityPrizeInfo>) responseDto.data).isEmpty()) {
                    prizeItem = ((List<ProbabilityPrizeInfo>) responseDto.data).get(0);
                    // Modulo 8 folds the index into 0 to 7, so 9 becomes 1. An empty prize list
                    // leaves the previous prizeItem and prizePosition in place.
                    prizePosition = getPrizePosition(prizeItem) % 8;
                }

                isDrawSuccess = true;
                view_turntable.notifyResultIndex(prizePosition);
                // Other screens are told to refresh their activity and task data after a
                // successful draw.
                EventUtils.notifyActivityTasks();
                EventUtils.notifyTaskRefreshEvent();
            }


            @Override
            public void onErrorResponse(ResponseBean bean) {
                // Clearing the prize stops the end-of-animation handler from showing an older
                // result.
                prizeItem = null;
                view_turntable.recoveryPointer();
            }
        });


    }

    private void showRewardResultDialog() {
        if (prizeItem == null) {
            return;
        }

        // Reloads the config so the remaining draw count is refreshed after each draw.
        getTurntableConfig();

        if (prizeItem.isNoReward()) {
            TipDialog.showConfirmDialog(mActivity, "很遗憾，您未中奖");

        } else {
            // A real prize opens the prize dialog with key tp005, shows an interstitial ad for
            // cp005 and sends an event keyed by the reward type.
            LuckMoneyUtil.showProbabilityOpenedDialog(mActivity, prizeItem, "tp005");
            HuiduAppKit.showInteractionAd(mActivity, "cp005");

            EventUtils.notifyByPrizyKey(prizeItem.getRewardType());
        }
    }


    @Override
    public void onClick(View v) {
        // Back taps are ignored while the wheel spins.
        if (view_turntable.isDrawing()) {
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            LuckMoneyUtil.showReceiveCash();

            finish();

        }
    }

    @Override
    protected void onDestroy() {
        // The panel is released before the activity is torn down; the null check covers
        // destruction before initView has run.
        if (view_turntable != null) {
            view_turntable.destroy();
        }

        super.onDestroy();
    }
}
