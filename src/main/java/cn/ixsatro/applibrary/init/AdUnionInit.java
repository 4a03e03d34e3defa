/*
 * Fills the static AdConfig settings for the ad library and only then calls AdConfig.init, so
 * every field, delegate and platform is in place before initialisation runs. The splash delegate
 * forwards both of its callbacks to the caller's AdUnionDelegate. The video callback acts only
 * when an ad closes: it may report an invite task and may complete the watch-video task through
 * BusinessHttpBusiness.
 */
package cn.ixsatro.applibrary.init;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.ixsatro.applibrary.business.BusinessHttpBusiness;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.UserUtil;

class AdUnionInit {

    public static void init(final Context context, final HuiduInitUtil.AdUnionDelegate adUnionDelegate) {
        AdConfig.appName = AppUtils.getAppName(context);
        AdConfig.HTTP_ADVERT_ADDRESS = "https://advert.game-backend.example";
        AdConfig.RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMk/sHZdtnKGbRzWWaTwCI9xcpBhRbak0psB0Ae4q0taIgKUeAzFr/yF0NcOpQBbT4pcTRaHy27GY7Pf+tqsLvTID7LR02Tl/HtdrllEDkIEa86cveXoLDEdaIyP4/YyPkwNo3wI5GDPXqvm3bPJYzB6ogDulnH8bu+T5ej4YzKwIDAQAB";
        AdConfig.umengChannel = BusinessUtil.getUmengChannel(context);
        AdConfig.advertAppId = "YOUR_ADVERT_APP_ID";
        AdConfig.ttADAppId = "YOUR_TT_AD_APP_ID";
        AdConfig.YouliangbaoAppID = "";
        AdConfig.YoulianghuiAppID = "YOUR_YOULIANGHUI_APP_ID";
        AdConfig.ylhSplashAdId = "";
        AdConfig.isSupportCacheVideoAd = true;


        // Both callbacks open the main screen through adUnionDelegate. loadSplashFinish passes the
        // context given to init, not one from the ad library. A null delegate turns both into
        // no-ops.
        AdConfig.splashDelegate = new AdConfig.SplashDelegate() {
            @Override
            public void startMainActivity(Context context) {
                if (adUnionDelegate != null) {
                    adUnionDelegate.startMainActivity(context);
                }
            }

            @Override
            public void loadSplashFinish() {
                if (adUnionDelegate != null) {
                    adUnionDelegate.startMainActivity(context);
                }
            }
        };


        // Of these callbacks, only onAdClose does any work; skip, error, show and reward events
        // are ignored.
        AdConfig.videoAdCallback = new VideoPlayListener() {
            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onAdShow() {

            }
            //视频播放关闭回调

            @Override
            public void onAdClose() {
                //上报邀请任务完成看视频广告
                processReportInviteTaskWatchVideoAd(context);

                //未完成邀请看视频任务时，调用完成任务接口
                if (!UserUtil.isDoInvitedWatchVideoTask(context)) {
                    // This runs on each close after the invite report above, and the report
                    // carries its own separate checks, so a single close can send both requests.
                    BusinessHttpBusiness.doWatchVideoTask(context);
                }
            }

            //视频播放完毕回调
            @Override
            public void onReward() {

            }
        };

        // Platforms are registered before AdConfig.init is called, as the last configuration step.
        AdConfig.addSupportAdPlatform(AdPlatform.TTAD, AdPlatform.YLH);
        AdConfig.init(context);
    }

    /**
     * Reports only when there is a cached user with a non-empty inviter account id and cached
     * global info whose invite-friend setting returns true from needReport(). A null at any of
     * these steps ends the method without a request.
     */
    private static void processReportInviteTaskWatchVideoAd(Context context) {//上报邀请任务完成看视频广告
        UserDto userDto = CacheHelper.getInstance().getUserDto();
        if (userDto == null) return;
        if (TextUtils.isEmpty(userDto.getInviterAccountId())) {//没有被邀请
            return;
        }
        BusinessGlobalInfoDto businessGlobalInfoDto = CacheHelper.getInstance().getBusinessGlobalInfoDto();
        if (businessGlobalInfoDto == null || businessGlobalInfoDto.getInviteFriendSettingVo() == null) return;
        if (!businessGlobalInfoDto.getInviteFriendSettingVo().needReport()) {//不需要上报
            return;
        }
        BusinessHttpBusiness.requestReportInviteTaskWatchVideo(context);
    }
}
