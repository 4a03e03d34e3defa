/*
 * Chooses the first-launch flow for the current user. A returning user gets only the sign-in
 * dialog, and only when GameConfigUtil allows login rewards. A new user first sees the newer-gift
 * dialog, filled from CacheHelper. Dismissing it drives the rest: the login reward dialog opens in
 * guide mode, and a newer-reward request is sent whose success reloads user info.
 */
package cn.ixsatro.applibrary.util;

import android.app.Activity;
import android.content.DialogInterface;

import cn.lanlelin.login.reward.dialog.LoginRewardDialog;
import cn.lanlelin.login.reward.util.LoginRewadsHttpBusiness;
import cn.lanlelin.luckmoney.ui.dialog.NewerGiftDialog;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.init.GameConfigUtil;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

public class GuideUtil {

    /**
     * 显示新手引导和登录引导
     */
    public static void show(Activity activity) {

        if (!CacheHelper.getInstance().isNewUser()) {
            if (GameConfigUtil.isCanReceiveLoginReward)
                HuiduAppKit.showSigninDialog(activity);
            return;
        }

        //新手红包
        NewerGiftDialog newerGiftDialog = new NewerGiftDialog(activity);
        newerGiftDialog.setData(CacheHelper.getInstance().getNewerLuckmoney());
        // Both follow-up steps run from onDismiss, so they wait until the gift dialog has closed,
        // however it was dismissed.
        newerGiftDialog.setDialogCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                //登录奖励
                showLoginRewardDialog(activity);

                //领完新手红包后，自动领新手礼包奖励
                receiveNewerReward(activity);
            }
        });
        newerGiftDialog.show();
    }

    private static void showLoginRewardDialog(Activity activity) {
        LoginRewardDialog loginRewardDialog = new LoginRewardDialog(activity);
        loginRewardDialog.setGuide(true);
        loginRewardDialog.show();
    }

    private static void receiveNewerReward(Activity activity) {
        LoginRewadsHttpBusiness.requestNewerReward(activity, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object o) {
                // Reloading user info after the reward is granted lets the rest of the app pick up
                // the new balance.
                AppHttpBusiness.requestUserInfo(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }
}
