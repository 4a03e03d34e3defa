/*
 * Provides static entry points that build and show the luck-money dialogs with fixed ad keys, and
 * routes a won prize to the right display. Task rewards and probability prizes share one rule:
 * "cash" opens OpenedPackageDialog with the amount, "none" shows a toast, and any other type opens
 * the image reward dialog. showReceiveCash opens the receive dialog only on the globally
 * registered main activity.
 */
package cn.lanlelin.luckmoney.util;

import android.app.Activity;

import cn.lanlelin.luckmoney.ui.dialog.CashPackageDialog;
import cn.lanlelin.luckmoney.ui.dialog.OpenedPackageDialog;
import cn.lanlelin.luckmoney.ui.dialog.RandomPackageDialog;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.lanlelin.turntables.data.ProbabilityPrizeInfo;
import cn.lanlelin.withdraw.dialog.VideoWithdrawDialog;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

public class LuckMoneyUtil {

    public static void receiveCash(Activity context) {
        RandomPackageDialog dialog = new RandomPackageDialog(context);
        // setAdKey runs before show(), and loadBannerAd reads cl_content straight away, so the
        // dialog's views must already be bound.
        dialog.setAdKey("tp002");
        dialog.setDialogCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                showOpenedPackageDialog(context);
            }
        });
        dialog.show();
    }

    private static void showOpenedPackageDialog(Activity context) {
    }

    public static void withdrawCash(Activity context) {
        CashPackageDialog dialog = new CashPackageDialog(context);
        dialog.show();
    }

    public static void withDrawLuckMoney(Activity context) {
        VideoWithdrawDialog dialog = new VideoWithdrawDialog(context);
        dialog.setAdKey("tp004");
        dialog.setDialogCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
            }
        });
        dialog.show();
    }


    /**
     * data must be a decimal integer string, because Integer.valueOf throws NumberFormatException
     * on null or on other text. The parsed int goes through NumberUtil.getFen2Yuan, and its result
     * becomes the cash text.
     */
    public static void showOpenedDialog(Activity context, String data, String adKey) {
        OpenedPackageDialog dialog = new OpenedPackageDialog(context);
        dialog.setAdKey(adKey);
        dialog.setCashData(NumberUtil.getFen2Yuan(Integer.valueOf(data)));
        dialog.show();
    }

    public static String getRewardName(String name, int amount) {
        // The amount comes first and the name second: amount 3 with name "gold" gives "3个gold".
        return String.format("%s个%s", amount, name);
    }


    public static void showTaskRewardOpenedDialog(Activity context, TaskRewardDto dto, String adKey) {
        // "cash" passes the caller's adKey on, and the amount makes a round trip int to String to
        // int. Every other key except "none" opens the image dialog with the fixed key "tp001" and
        // ignores adKey.
        if ("cash".equals(dto.getPrizeKey())) {
            showOpenedDialog(context, String.valueOf(dto.getAmount()), adKey);
        } else if ("none".equals(dto.getPrizeKey())) {
            ToastShow.showMsg("很遗憾，没有奖励哦");
        } else {
            OpenedPackageDialog.showRewardDialig(context, "tp001", getRewardName(dto.getPrizeName(), dto.getAmount()), dto.getPrizeImg());
        }
    }

    public static void showProbabilityOpenedDialog(Activity context, ProbabilityPrizeInfo prizeInfo, String adKey) {
        if ("cash".equals(prizeInfo.getRewardType())) {
            // num is turned into a string and parsed back in showOpenedDialog; non-cash prizes use
            // "tp001" whatever adKey holds.
            showOpenedDialog(context, String.valueOf(prizeInfo.num), adKey);
        } else if ("none".equals(prizeInfo.getRewardType())) {
            ToastShow.showMsg("很遗憾，没有奖励哦");
        } else {
            OpenedPackageDialog.showRewardDialig(context, "tp001", getRewardName(prizeInfo.elementsName, prizeInfo.num), prizeInfo.imgUrl);
        }
    }

    public static void showReceiveCash() {
        // Nothing happens while no main activity is registered; otherwise interaction ad "cp004"
        // is requested right after the receive dialog is shown.
        if (HuiduAppKit.mainActivity != null) {
            LuckMoneyUtil.receiveCash(HuiduAppKit.mainActivity);
            HuiduAppKit.showInteractionAd(HuiduAppKit.mainActivity, "cp004");
        }
    }
}
