/*
 * Loads single ads by hand, one platform and ad type per method, to check each ad network on its
 * own. Every method builds a fresh AdFlowVo holding the ad type, league code ID and platform, then
 * hands it to one of three loaders kept in fields: a shared UnionBanner for banner and express
 * ads, a shared UnionFullScreenVideo for full-screen and reward videos, and a new
 * HuiduInterstitialAd for each interstitial call. The host screen should forward its onResume,
 * onPause and onDestroy here, because those calls are the only way the kept loaders are resumed,
 * paused or released.
 */
package cn.lanlelin.adunion.util;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.HuiduInterstitialAd;
import cn.lanlelin.adunion.UnionBanner;
import cn.lanlelin.adunion.UnionFullScreenVideo;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;

// 广告类型测试类
public class AdTestUtils {

    /**
     * Created lazily by getInstance and kept for the life of the process, so the loader fields
     * below survive between screens until onDestroy clears them.
     */
    private static AdTestUtils instance;

    /**
     * Built on first use by getUnionBanner and reused by all six banner and express methods; only
     * onDestroy clears it.
     */
    UnionBanner unionBanner;
    /**
     * Holds only the latest interstitial, because each interstitial method assigns a new object
     * here; the lifecycle calls reach that one alone.
     */
    HuiduInterstitialAd unionInterstitial;
    /**
     * Shared by every full-screen and reward method, both to load and, inside the load callback,
     * to show; onResume and onPause never touch it.
     */
    UnionFullScreenVideo unionFullScreenVideo;

    private AdTestUtils() {

    }

    /**
     * The outer null check avoids taking the class lock once an instance exists; the inner check
     * is repeated under the lock before building.
     */
    public static AdTestUtils getInstance() {
        if (instance == null) {
            synchronized (AdTestUtils.class) {
                if (instance == null) {
                    instance = new AdTestUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Each banner or info call loads into the UnionBanner kept in unionBanner, so onResume,
     * onPause and onDestroy below reach it.
     */
    public void loadTTBannerAd(final Activity activity, FrameLayout container, String posId,final String leagueCodeId) {
        UnionBanner mUnionBanner = getUnionBanner();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.BANNER_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.TTAD;

        // posId goes straight to loadAd here, and the two nulls leave the other loadAd parameters
        // unset; repeated calls reuse the same UnionBanner.
        mUnionBanner.loadAd(activity,mAdFlowVo,container,null,posId,null);
    }

    public void loadYlhBannerAd(final Activity activity, FrameLayout container, String posId,final String leagueCodeId) {

        UnionBanner mUnionBanner = getUnionBanner();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.BANNER_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.YLH;

        mUnionBanner.loadAd(activity,mAdFlowVo,container,null,posId,null);

    }

    public void loadTTUnionBannerAd(final Activity activity, FrameLayout container, String posId,final String leagueCodeId) {
        UnionBanner mUnionBanner = getUnionBanner();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.BANNER_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.TT_UNION;

        mUnionBanner.loadAd(activity,mAdFlowVo,container,null,posId,null);
    }

    /**
     * Same as the banner methods except the ad type is EXPRESS_AD, so info ads also go through the
     * shared UnionBanner.
     */
    public void loadTTInfoAd(final Activity activity, FrameLayout container, String posId,final String leagueCodeId) {
        UnionBanner mUnionBanner = getUnionBanner();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.EXPRESS_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.TTAD;

        mUnionBanner.loadAd(activity,mAdFlowVo,container,null,posId,null);
    }

    public void loadYlhInfoAd(final Activity activity, FrameLayout container, String posId,final String leagueCodeId) {
        UnionBanner mUnionBanner = getUnionBanner();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.EXPRESS_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.YLH;

        mUnionBanner.loadAd(activity,mAdFlowVo,container,null,posId,null);
    }


    /**
     * The platform written here is TT_UNION, not FELING, so this sends the same express request as
     * a TT_UNION info ad.
     */
    public void loadFengLingInfoAd(final Activity activity, FrameLayout container, String posId,final String leagueCodeId) {
        UnionBanner mUnionBanner = getUnionBanner();
        AdFlowVo mAdFlowVo=new AdFlowVo();
        mAdFlowVo.adType=AdType.EXPRESS_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.TT_UNION;

        mUnionBanner.loadAd(activity,mAdFlowVo,container,null,posId,null);
    }

    /**
     * leagueCodeId is passed twice, inside the AdFlowVo and as its own loadVideoAd argument, while
     * posId is held back until the video is shown.
     */
    public void loadTTFullScreenAd(final Activity context, String posId,String leagueCodeId) {
        AdFlowVo mAdFlowVo = new AdFlowVo();
        mAdFlowVo.adType = AdType.FULL_SCREEN_AD;
        mAdFlowVo.leagueCodeId = leagueCodeId;
        mAdFlowVo.leagueType = AdPlatform.TTAD;

        getUnionFullScreenVideo().loadVideoAd(context, mAdFlowVo, leagueCodeId, new VideoPreLoadListener() {
            @Override
            public void onLoadedSuccess() {
                // Showing waits for the load callback, so a video plays only after a successful
                // load. It goes through getUnionFullScreenVideo again: if onDestroy ran in
                // between, showVideo is called on a new object that did not do the load.
                getUnionFullScreenVideo().showVideo(context, posId, null, null);
            }

            // Load failures are dropped: nothing is shown, logged or retried, and the caller gets
            // no signal.
            @Override
            public void onLoadFailed(int errCode, String message) {

            }
        });

    }


    public void loadYlhFullScreenAd(final Activity context, final String posId, String leagueCodeId) {

        AdFlowVo mAdFlowVo=new AdFlowVo();
        mAdFlowVo.adType=AdType.FULL_SCREEN_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.YLH;

        getUnionFullScreenVideo().loadVideoAd(context, mAdFlowVo, leagueCodeId, new VideoPreLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getUnionFullScreenVideo().showVideo(context, posId, null, null);
            }

            @Override
            public void onLoadFailed(int errCode, String message) {

            }
        });
    }

    public void loadTTUnionFullScreenAd(final Activity context, String posId,String leagueCodeId) {
        AdFlowVo mAdFlowVo=new AdFlowVo();
        mAdFlowVo.adType=AdType.FULL_SCREEN_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.TT_UNION;

        getUnionFullScreenVideo().loadVideoAd(context, mAdFlowVo,
                leagueCodeId, new VideoPreLoadListener() {
                    @Override
                    public void onLoadedSuccess() {
                        getUnionFullScreenVideo().showVideo(context, posId, null, null);
                    }

                    @Override
                    public void onLoadFailed(int errCode, String message) {

                    }
                });
    }

    /**
     * Reward videos use the same shared loader as full-screen ones; only the ad type and platform
     * differ, here REWARD_VIDEO_AD with YLB.
     */
    public void loadYLBRewardVideoAd(final Activity context,String posId,String leagueCodeId) {
        AdFlowVo mAdFlowVo=new AdFlowVo();
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.adType=AdType.REWARD_VIDEO_AD;
        mAdFlowVo.leagueType=AdPlatform.YLB;

        getUnionFullScreenVideo().loadVideoAd(context, mAdFlowVo,
                leagueCodeId, new VideoPreLoadListener() {
                    @Override
                    public void onLoadedSuccess() {
                        getUnionFullScreenVideo().showVideo(context, posId, null, null);
                    }

                    @Override
                    public void onLoadFailed(int errCode, String message) {

                    }
                });
    }
    public void loadTTRewardVideoAd(final Activity context, String posId,String leagueCodeId) {
        AdFlowVo mAdFlowVo = new AdFlowVo();
        mAdFlowVo.adType = AdType.REWARD_VIDEO_AD;
        mAdFlowVo.leagueCodeId = leagueCodeId;
        mAdFlowVo.leagueType = AdPlatform.TTAD;

        getUnionFullScreenVideo().loadVideoAd(context, mAdFlowVo, leagueCodeId, new VideoPreLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getUnionFullScreenVideo().showVideo(context, posId, null, null);
            }

            @Override
            public void onLoadFailed(int errCode, String message) {
            }
        });
    }

    public void loadYlhRewardVideoAd(final Activity context, String posId,String leagueCodeId) {
        AdFlowVo mAdFlowVo=new AdFlowVo();
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.adType=AdType.REWARD_VIDEO_AD;
        mAdFlowVo.leagueType =AdPlatform.YLH;

        getUnionFullScreenVideo().loadVideoAd(context, mAdFlowVo, leagueCodeId, new VideoPreLoadListener() {
            @Override
            public void onLoadedSuccess() {
                getUnionFullScreenVideo().showVideo(context, posId, null, null);
            }

            @Override
            public void onLoadFailed(int errCode, String message) {

            }
        });
    }

    public void loadTTUnionRewardVideoAd(final Activity context, String posId,String leagueCodeId) {

        AdFlowVo mAdFlowVo=new AdFlowVo();
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.adType=AdType.REWARD_VIDEO_AD;
        mAdFlowVo.leagueType=AdPlatform.TT_UNION;

        getUnionFullScreenVideo().loadVideoAd(context, mAdFlowVo,
                leagueCodeId, new VideoPreLoadListener() {
                    @Override
                    public void onLoadedSuccess() {
                        getUnionFullScreenVideo().showVideo(context, posId, null, null);
                    }

                    @Override
                    public void onLoadFailed(int errCode, String message) {

                    }
                });
    }

    /**
     * Each call replaces unionInterstitial with a new object before loading, so onResume, onPause
     * and onDestroy afterwards reach only the interstitial from the latest call.
     */
    public void loadTTInterstitialAD(final Activity activity, String posId,String leagueCodeId) {
        unionInterstitial = new HuiduInterstitialAd();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.INTERSTITIAL_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.TTAD;

        unionInterstitial.loadAd(activity, posId, mAdFlowVo);
    }


    public void loadYlhInterstitialAD(final Activity activity, String posId,String leagueCodeId) {
        unionInterstitial = new HuiduInterstitialAd();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.INTERSTITIAL_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.YLH;

        unionInterstitial.loadAd(activity, posId, mAdFlowVo);

    }

    public void loadTTUnionInterstitialAD(final Activity activity, String posId,String leagueCodeId) {
        unionInterstitial = new HuiduInterstitialAd();
        AdFlowVo mAdFlowVo=new AdFlowVo();

        mAdFlowVo.adType=AdType.INTERSTITIAL_AD;
        mAdFlowVo.leagueCodeId=leagueCodeId;
        mAdFlowVo.leagueType=AdPlatform.TT_UNION;

        unionInterstitial.loadAd(activity, posId, mAdFlowVo);

    }

    /**
     * After onDestroy sets the field to null, the next banner or info call builds a fresh
     * UnionBanner here.
     */
    private UnionBanner getUnionBanner() {
        if (unionBanner == null) {
            unionBanner = new UnionBanner();
        }
        return unionBanner;
    }

    /**
     * Same lazy pattern for the video loader, which is also fetched inside load callbacks to show
     * the video.
     */
    private UnionFullScreenVideo getUnionFullScreenVideo() {
        if (unionFullScreenVideo == null) {
            unionFullScreenVideo = new UnionFullScreenVideo();
        }

        return unionFullScreenVideo;
    }

    /**
     * Resumes the banner and interstitial if present; the video loader gets no resume or pause
     * call.
     */
    public void onResume() {
        if (unionBanner != null) {
            unionBanner.onResume();
        }

        if (unionInterstitial != null) {
            unionInterstitial.onResume();
        }
    }

    public void onPause() {
        if (unionBanner != null) {
            unionBanner.onPause();
        }

        if (unionInterstitial != null) {
            unionInterstitial.onPause();
        }
    }

    /**
     * Releases each loader that exists and nulls its field, so a second call does nothing and
     * later loads start with new objects.
     */
    public void onDestroy() {

        if (unionBanner != null) {
            unionBanner.onDestroy();
            unionBanner = null;
        }

        if (unionFullScreenVideo != null) {
            unionFullScreenVideo.onDestroy();
            unionFullScreenVideo = null;
        }


        if (unionInterstitial != null) {
            unionInterstitial.onDestroy();
            unionInterstitial = null;
        }

    }


}
