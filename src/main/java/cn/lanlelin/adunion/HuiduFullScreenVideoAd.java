/*
 * Preloads one full-screen reward video at a time and shows it later, keeping all state in a
 * lazily created singleton. preloadVideo starts a round with a fresh local UUID and fetches the ad
 * config. dealByHuiduAd then walks the config, by lowest price or by price layers, and asks a
 * UnionFullScreenVideo to load each candidate until one loads or none are left. A round fetches
 * the config at most MAX_REQUEST_COUNT times, counted per round UUID in mRequestMap. On success
 * the ad is marked cached, and an SDK_SUCCESS log returns the server UUID that showVideo passes on
 * and then clears.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 慧度全屏广告
 */
public class HuiduFullScreenVideoAd {

    /**
     * Set true by loadAdSuccess and false by showVideo; tells callers that a loaded ad is waiting.
     */
    private boolean isCachedVideoAd;
    /**
     * True while a round is requesting; loadAdSuccess, loadAdFailed, the config error callback and
     * the exhausted layered walk each reset it.
     */
    private boolean isLoadding;
    /**
     * ID of the ad unit that loaded, copied from a loop's local only on success; showVideo records
     * its watch counters against this ID.
     */
    private String currentAdId;

    private static final int MAX_REQUEST_COUNT = 2;
    private Map<String, Integer> mRequestMap = new HashMap<>();
    /**
     * Server UUID taken from the SDK_SUCCESS log reply, passed to the ad in showVideo and cleared
     * after each show.
     */
    private String mAdUUID;
    private String mLocalUUID;
    /**
     * Config of the last successful load; onAdShow updates the watch counters only when it is set.
     */
    private AdFlowVo adInfo;
    private UnionFullScreenVideo unionAd;
    private VideoPreLoadListener videoPreLoadListener;


    private static HuiduFullScreenVideoAd instance;

    private HuiduFullScreenVideoAd() {

    }

    public static HuiduFullScreenVideoAd getInstance() {
        if (instance == null) {
            synchronized (HuiduFullScreenVideoAd.class) {
                if (instance == null) {
                    instance = new HuiduFullScreenVideoAd();
                }
            }
        }
        return instance;
    }

    private void requestOnce() {
        // A round without a UUID gets one here, stored at 0 before the increment below.
        if (TextUtils.isEmpty(mLocalUUID)) {
            mLocalUUID = UUID.randomUUID().toString().replaceAll("-", "");
            mRequestMap.put(mLocalUUID, 0);
        }
        Integer count = mRequestMap.get(mLocalUUID);
        if (count == null) {
            count = 0;
        }
        // Pre-increment stores the new count, so a round's first fetch leaves 1 and its retry
        // leaves 2.
        mRequestMap.put(mLocalUUID, ++count);
    }

    private boolean isRequestLimit() {
        // Without a round UUID there is nothing to count, so the request is allowed.
        if (TextUtils.isEmpty(mLocalUUID)) return false;
        Integer count = mRequestMap.get(mLocalUUID);
        if (count == null) {
            mRequestMap.put(mLocalUUID, 0);
            return false;
        }
        // Trace of one round: preloadVideo sets UUID X, and the first check finds no entry, stores
        // 0 and allows the fetch; requestOnce makes it 1. After a failed walk, tryRequestAgain
        // checks 1 >= 2, is allowed, and the count becomes 2. A second failure checks 2 >= 2 and
        // ends the round through loadAdFailed.
        return count >= MAX_REQUEST_COUNT;
    }

    private void clearLocalUUID() {
        mLocalUUID = null;
    }

    public boolean isLoadding() {
        return isLoadding;
    }

    public boolean isCachedVideoAd() {
        return isCachedVideoAd;
    }

    private void loadAdSuccess(Activity activity,AdFlowVo info) {
        adInfo = info;
        // The count is read before clearLocalUUID below, which would otherwise leave a null lookup
        // key.
        String message = "广告预加载成功，总共加载次数："+mRequestMap.get(mLocalUUID);
        AdunionBusinessUtil.showDebugMessage(message);
        LogUtils.adLog("HuiduFullScreenVideoAd>>>"+message);
        clearLocalUUID();
        isCachedVideoAd = true;
        if (videoPreLoadListener != null)
            videoPreLoadListener.onLoadedSuccess();
        if (isLoadding) {
            isLoadding = false;
        }

        // 请求UUID
        AdvertHttpBusiness.requestOperateLog(activity, currentAdId, info.leagueType, info.adType, null, AdAction.SDK_SUCCESS, null, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object object) {
                // The log reply's data carries the UUID used by the next showVideo; an error or
                // empty reply leaves mAdUUID as it was.
                AdunionResponseDto<AdFlowVo> adUuidInfo = (AdunionResponseDto<AdFlowVo>) object;
                if (adUuidInfo == null || adUuidInfo.data == null) return;
                mAdUUID = adUuidInfo.data.getUuid();
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
    }

    private void loadAdFailed() {
        String message = "广告加载显示失败";
        AdunionBusinessUtil.showDebugMessage(message);
        LogUtils.adLog("HuiduFullScreenVideoAd>>>"+message);
        // Clearing the UUID ends the round, so the next preloadVideo starts a fresh count.
        clearLocalUUID();
        if (videoPreLoadListener != null)
            videoPreLoadListener.onLoadFailed(-1, message);
        if (isLoadding) {
            isLoadding = false;
        }
    }

    public void preloadVideo(Activity activity) {
        // Each call gets a new UUID, and with it its own budget of config fetches.
        mLocalUUID = UUID.randomUUID().toString().replaceAll("-", "");
        requestAdvert(activity);
    }

    private void tryRequestAgain(Activity activity) {
        // Keeps the current round UUID, so this fetch counts against the same limit.
        requestAdvert(activity);
    }

    private void requestAdvert(Activity activity) {
        // The limit is checked before requestOnce counts, so it blocks the third fetch of a round
        // rather than the second.
        if (isRequestLimit()) {
           loadAdFailed();
           return;
        }
        isLoadding = true;
        requestOnce();
        LogUtils.adLog("HuiduFullScreenVideoAd>>>"+"请求uuid = "+ mLocalUUID + "  当前请求次数 = "+String.valueOf(mRequestMap.get(mLocalUUID)));
        // Requests the reward video ad type, with no adKey.
        String paramString = AdvertHttpBusiness.getParams(activity, null, AdType.REWARD_VIDEO_AD);
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(activity.toString())
                .setParama(paramString)
                .setResponseInterface(new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object object) {
                        AdunionResponseDto<AdFlowVo> response = (AdunionResponseDto<AdFlowVo>) object;
                        // An empty response ends the round as a failure.
                        if (response == null || response.data == null) {
                            loadAdFailed();
                            return;
                        }
                        AdFlowVo info = response.data;
                        if (!TextUtils.isEmpty(info.policyId)) {
                            AdConfig.policyId = info.policyId;
                        }
                        dealByHuiduAd(activity, info);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean error) {
                        // A network error stops loading and passes on the library's error code and
                        // text, but it does not clear the round UUID or retry.
                        isLoadding = false;
                        if (videoPreLoadListener != null)
                            videoPreLoadListener.onLoadFailed(error.getErrorCode(), error.getErrorDesc());
                    }
                });
        AdvertHttpHelper.getInstance().getAdvert(builder);
    }

    /**
     * 慧度
     */
    public void dealByHuiduAd(Activity activity, AdFlowVo info) {
        // Each config response gets a new loader, which replaces the one showVideo would use.
        unionAd = new UnionFullScreenVideo();
        if (info.isMiniPrice()){
            getRecursionMiniPriceAd(activity, info);
        }else {
            getRecursionLayeredAd(activity, info);
        }
    }

    /**
     * 根据最低单价 递归选取请求的广告对象。
     * @param info 返回的广告信息
     */
    private void getRecursionMiniPriceAd(final Activity activity, final AdFlowVo info) {
        // The ID is kept in a final local, so the success callback stores in the field exactly the
        // ID this attempt loaded.
        final String currentAdId = info.getCurrentAdId();
        unionAd.loadVideoAd(activity, info, currentAdId, new VideoPreLoadListener() {
            @Override
            public void onLoadedSuccess() {
                HuiduFullScreenVideoAd.this.currentAdId = currentAdId;
                loadAdSuccess(activity, info);
            }

            @Override
            public void onLoadFailed(int code, String message) {
                info.showErrorToast(code, message);
                // Each retry reuses the same info, so stepping to another ID depends on state held
                // in info. When hasNextAdId reports none after the failed ID, the config is
                // fetched again under the round's limit.
                if (info.hasNextAdId(currentAdId)) {
                    getRecursionMiniPriceAd(activity, info);
                } else {
                    tryRequestAgain(activity);
                }
            }
        });
    }

    /**
     * 根据配置的分层权重 递归选取请求的广告对象。
     * @param info 返回的广告信息
     */
    private void getRecursionLayeredAd(final Activity activity, final AdFlowVo info) {
        final FlowPolicyPriceDetailDto priceInfo = info.getCurrentAdItem();

        // With no usable item, the config is fetched again. tryRequestAgain runs first, so the
        // message shows the count after that retry was counted.
        if (priceInfo == null) {
            tryRequestAgain(activity);
            String msg = "分层配置异常,加载次数：" + mRequestMap.get(mLocalUUID);
            AdunionBusinessUtil.showDebugMessage(msg);
            return;
        }
        final String currentAdId = priceInfo.getLeagueCodeId();
        // An item is skipped without loading when the interval since the last show, the hourly
        // count or the daily count hits its limit. The checks run in that order, and the first one
        // that hits names the reason in the debug message.
        if (priceInfo.isIntervalTime(activity)) {
            tryNextRecursionLayeredAd(activity, currentAdId, priceInfo, info, "分层配置 间隔时间 受限");
            return;
        }
        if (priceInfo.isWatchHourMaxTimes(activity)) {
            tryNextRecursionLayeredAd(activity, currentAdId, priceInfo, info, "分层配置单小时受限");
            return;
        }
        if (priceInfo.isWatchDayMaxTimes(activity)) {
            tryNextRecursionLayeredAd(activity, currentAdId, priceInfo, info, "分层配置单日受限");
            return;
        }
        unionAd.loadVideoAd(activity, priceInfo, currentAdId, new VideoPreLoadListener() {
            @Override
            public void onLoadedSuccess() {
                HuiduFullScreenVideoAd.this.currentAdId = currentAdId;
                loadAdSuccess(activity, info);
            }

            @Override
            public void onLoadFailed(int code, String message) {
                // A load failure moves to the next layer in the same way as a limit hit does.
                tryNextRecursionLayeredAd(activity, currentAdId, priceInfo, info, message);
            }
        });

    }

    /**
     * 尝试下一个广告
     * @param currentAdId 当前广告ID
     */
    private void tryNextRecursionLayeredAd(Activity activity, String currentAdId, FlowPolicyPriceDetailDto priceInfo, AdFlowVo info, String message) {
        AdunionBusinessUtil.showDebugMessage(String.format("%s, Id:%s, %s", message, currentAdId, priceInfo.getLeagueTypeName()));
        // When no item is left, the round ends here without a new config fetch, unlike the
        // mini-price walk. info.resetLimitTimes runs, loading stops, and the listener gets code -1
        // with the last message.
        if (info.hasNextAdItem()) {
            getRecursionLayeredAd(activity, info); // 继续递归，尝试下一层级
        } else {
            ToastShow.showMsg("网络异常，请重试");
            AdunionBusinessUtil.showDebugMessage(String.format("%s, 并且遍历后全部不符合条件 Id:%s, %s", message, currentAdId, priceInfo.getLeagueTypeName()));
            info.resetLimitTimes(activity);
            isLoadding = false;
            if (videoPreLoadListener != null)
            videoPreLoadListener.onLoadFailed(-1, message);
        }
    }

    public void setVideoPreLoadListener(VideoPreLoadListener videoPreLoadListener) {
        this.videoPreLoadListener = videoPreLoadListener;
    }

    public void showVideo(Activity activity, String msg, VideoPlayListener playListener) {
        // The preload listener is dropped, so a caller must set it again to hear the result of the
        // next preload.
        videoPreLoadListener = null;
        isCachedVideoAd = false;
        // With no loader, nothing is shown and playListener gets no callback, though the cached
        // flag and mAdUUID are still cleared.
        if (unionAd != null) {
            unionAd.showVideo(activity, msg, mAdUUID, new VideoPlayListener() {
                @Override
                public void onSkippedVideo() {
                    if (playListener != null)
                        playListener.onSkippedVideo();
                }

                @Override
                public void onAdClose() {
                    if (unionAd != null) {
                        unionAd.onDestroy();
                    }
                    if (playListener != null) playListener.onAdClose();
                }

                @Override
                public void onError(int code, String message) {
                    if (playListener != null) playListener.onError(code, message);
                }

                @Override
                public void onAdShow() {
                    // 更新次数，更新时间
                    if (adInfo != null) {
                        // Hour and day counts and the last-show time are stored per ad ID, using
                        // server time from TimeManager.
                        AdunionBusinessUtil.setHourWatchedCount(activity, currentAdId);
                        AdunionBusinessUtil.setDayWatchedCount(activity, currentAdId);
                        AdunionBusinessUtil.setShowAdLastTime(activity, currentAdId, TimeManager.getInstance().getServiceTime());
                        adInfo.resetLimitTimes(activity);
                    }

                }

                @Override
                public void onReward() {
                    if (playListener != null) playListener.onReward();
                }
            });
        }
        // Cleared after the call, so each UUID is used for one show only; the next loadAdSuccess
        // log reply supplies a new one.
        mAdUUID = null;
    }

}
