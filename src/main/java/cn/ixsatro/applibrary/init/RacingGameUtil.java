package cn.ixsatro.applibrary.init;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.game.racing.util.RacingHttpBusiness;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.Map;

/**
 * Racing game flow. An ad video gates joining (when the cache asks for it), resurrection and the
 * double reward. Ad keys: banner tp008, interstitial cp008, join video sp012, other videos sp008.
 */
class RacingGameUtil {

    /**
     * 默认赛道与圈数，加入游戏返回中没有 trackId / laps 时使用
     */
    private static final int DEFAULT_TRACK_ID = 1;
    private static final int DEFAULT_LAPS = 1;

    public static void join(final Activity activity) {
        // Shared join handler. On success it starts the race through the HuiduAppKit delegate if
        // one is set, then refreshes user info. Errors are dropped.
        final ResponseInterface delegate = new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                int trackId = DEFAULT_TRACK_ID;
                int laps = DEFAULT_LAPS;
                // join_game 的返回若带有 trackId / laps 则使用返回值
                if (data instanceof AppResponseDto && ((AppResponseDto) data).data instanceof Map) {
                    Map joinData = (Map) ((AppResponseDto) data).data;
                    trackId = getInt(joinData, "trackId", trackId);
                    laps = getInt(joinData, "laps", laps);
                }
                if (HuiduAppKit.getDelegate() != null) {
                    HuiduAppKit.getDelegate().startRacingGame(activity, trackId, laps);
                }
                AppHttpBusiness.requestUserInfo(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        };

        //无需看广告时直接加入
        boolean isWatchAdverSprint = CacheHelper.getInstance().isWatchAdverSprint();
        // With no ad required, join right away. Otherwise join only after the ad video succeeds.
        // An ad failure goes to the shared handler, which does nothing.
        if (!isWatchAdverSprint) {
            RacingHttpBusiness.joinGame(activity, delegate);
        } else {
            TTAdSdkUtil.playAdVideo(activity, "sp012", new ResponseInterface() {
                @Override
                public void onSuccessResponse(Object data) {
                    RacingHttpBusiness.joinGame(activity, delegate);
                }

                @Override
                public void onErrorResponse(ResponseBean responseBean) {
                    delegate.onErrorResponse(responseBean);
                }
            });
        }
    }

    /**
     * Gson parses numbers in an untyped reply as Double.
     */
    private static int getInt(Map map, String key, int defaultValue) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return defaultValue;
    }

    public static void showBannerAd(Activity activity) {
        GameAdUtil.showBannerAd(activity, "tp008");
    }

    public static void showInteractionAd(Activity activity) {
        GameAdUtil.showInteractionAd(activity, "cp008");
    }

    /**
     * The racing backend has no resurrection endpoint: the ad video is the whole gate. Success of
     * the video is reported to delegate as success, an ad failure forwards the ad's ResponseBean.
     */
    public static void resurrection(final Activity activity, final ResponseInterface delegate) {
        TTAdSdkUtil.playAdVideo(activity, "sp008", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                if (delegate != null) {
                    delegate.onSuccessResponse(data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                if (delegate != null) {
                    delegate.onErrorResponse(responseBean);
                }
            }
        });
    }

    /**
     * rank, mapId and duration go to the reward request as result, closeNumber and entryTime.
     */
    public static void reward(Activity activity, int rank, int mapId, int duration, ResponseInterface ri) {
        RacingHttpBusiness.reward(activity, rank, mapId, duration, ri);
    }

    /**
     * doubleReward is requested only after the ad video succeeds. An ad failure forwards the ad's
     * ResponseBean to delegate.
     */
    public static void doubleReward(final Activity activity, final int flowId, final ResponseInterface delegate) {
        TTAdSdkUtil.playAdVideo(activity, "sp008", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                RacingHttpBusiness.doubleReward(activity, flowId, delegate);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                if (delegate != null) {
                    delegate.onErrorResponse(responseBean);
                }
            }
        });
    }
}
