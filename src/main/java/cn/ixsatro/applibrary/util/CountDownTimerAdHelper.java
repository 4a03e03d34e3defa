/*
 * Delays an ad dialog for one ad site by five seconds, using a single CountDownTimer held by a
 * process-wide singleton. showAdDialog checks the cached resource and the per-day rule, then
 * restarts the timer. When the timer finishes, onFinish repeats both checks, shows AdDialog and
 * records the site through UserUtil. The tab-click methods record a site through the same UserUtil
 * setter without showing anything.
 */
package cn.ixsatro.applibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import cn.ixsatro.applibrary.data.bean.ResourceSiteListVo;
import cn.ixsatro.applibrary.data.constant.AdSite;
import cn.ixsatro.applibrary.ui.dialog.AdDialog;

/**
 * 延时显示广告弹窗
 */
public class CountDownTimerAdHelper {

    private static final CountDownTimerAdHelper ourInstance = new CountDownTimerAdHelper();

    public static CountDownTimerAdHelper getInstance() {
        return ourInstance;
    }

    /**
     * Created on the first scheduled show and reused afterwards, so every call shares one timer;
     * package-private, so other classes in this package can reach it.
     */
    CountDownTimer countDownTimer;
    private int adSite;
    private Activity activity;

    private CountDownTimerAdHelper() {
    }

    public void showAdDialog(final Activity context, int adSite) {
        // Stored in fields because onFinish reads the fields, so a later call switches the site
        // and the activity that a pending countdown will show on.
        this.adSite = adSite;
        this.activity = context;
        ResourceSiteListVo resourceByAdSite = CacheHelper.getInstance().getResourceByAdSite(this.adSite);
        if (resourceByAdSite == null) {
            return;
        }

        //看今天是否需要显示弹窗。
        if (!UserUtil.isTodayNeedShowDialog(context, this.adSite, resourceByAdSite.getId())) {
            return;
        }

        // Cancelling before start restarts the five-second window: calls at 0 s and at 3 s produce
        // only the second call's dialog, at 8 s.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (countDownTimer == null)
            countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Both checks are repeated because five seconds have passed, and a tab click
                    // or a newer call may have changed the cached resource or the recorded state
                    // in the meantime.
                    ResourceSiteListVo resourceByAdSite = CacheHelper.getInstance().getResourceByAdSite(adSite);
                    if (resourceByAdSite == null) {
                        return;
                    }
                    //看今天是否需要显示弹窗。
                    if (!UserUtil.isTodayNeedShowDialog(activity, adSite, resourceByAdSite.getId())) {
                        return;
                    }
                    // instanceof is false for null, so isDestroyed is called only on a non-null
                    // activity; a destroyed activity gets no dialog.
                    if (activity instanceof Activity && activity.isDestroyed()) {
                        return;
                    }
                    AdDialog.showDialog(activity, resourceByAdSite);
                    // This is the same recording call that setShowed makes.
                    UserUtil.setTodayNeedShowDialog(activity, adSite, resourceByAdSite.getId());
                }
            };
        countDownTimer.start();
    }

    /**
     * 设置位置点击标记
     */
    public void setCallTabClick(Context context) {
        setShowed(context, AdSite.MENU_SECOND_DIALOG);
    }

    public void setMallTabClick(Context context) {
        setShowed(context, AdSite.MENU_FIRST_DIALOG);
    }

    public void setTaskTabClick(Context context) {
        setShowed(context, AdSite.MENU_THIRD_DIALOG);
    }

    public void setMineTabClick(Context context) {
        setShowed(context, AdSite.MENU_FOURTH_DIALOG);
    }


    /**
     * Does nothing when the site has no cached resource, so nothing is recorded for it.
     */
    private void setShowed(Context context, int adSite) {
        ResourceSiteListVo resourceByAdSite = CacheHelper.getInstance().getResourceByAdSite(adSite);
        if (resourceByAdSite == null) {
            return;
        }
        UserUtil.setTodayNeedShowDialog(context, adSite, resourceByAdSite.getId());
    }
}
