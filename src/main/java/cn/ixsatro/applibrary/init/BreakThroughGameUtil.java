/*
 * Connects the break-through game to its server calls and ads. For resurrection, doubleReward and,
 * when the cache asks for it, join, a rewarded video plays through TTAdSdkUtil first. The matching
 * BreakThroughHttpBusiness request is sent only if the video succeeds, and ad failures go to the
 * caller's error callback. join opens the game through the HuiduAppKit delegate once the server
 * accepts it. The banner and interstitial methods pass fixed placement ids to GameAdUtil.
 */
package cn.ixsatro.applibrary.init;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.game.breakthrough.bean.ResurrectionStatusDto;
import cn.ixsatro.applibrary.game.breakthrough.util.BreakThroughHttpBusiness;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

class BreakThroughGameUtil {

    /**
     * On join success, the game screen opens only if HuiduAppKit has a delegate, and user info is
     * refreshed either way. A failed join ends in the empty error handler, so the caller gets no
     * notice.
     */
    public static void join(final Activity activity, final int map) {
        final ResponseInterface delegate = new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                if (HuiduAppKit.getDelegate() != null) {
                    HuiduAppKit.getDelegate().startBreakThroughGame(activity, map);
                }
                AppHttpBusiness.requestUserInfo(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        };

        //无需看广告时直接加入
        boolean isWatchAdverCarnet = CacheHelper.getInstance().isWatchAdverCarnet();
        // The cached isWatchAdverCarnet flag picks the path: false joins at once, and true plays a
        // video first and joins only if the video succeeds.
        if (!isWatchAdverCarnet) {
            BreakThroughHttpBusiness.joinGame(activity, map, delegate);
        } else {
            TTAdSdkUtil.playAdVideo(activity, "sp011", new ResponseInterface() {
                @Override
                public void onSuccessResponse(Object data) {
                    BreakThroughHttpBusiness.joinGame(activity, map, delegate);
                }

                @Override
                public void onErrorResponse(ResponseBean responseBean) {
                    // An ad failure is passed to the local delegate, whose error method is empty,
                    // so the join is simply not made.
                    if (delegate != null) {
                        delegate.onErrorResponse(responseBean);
                    }
                }
            });
        }
    }


    public static void showBannerAd(Activity activity) {
        GameAdUtil.showBannerAd(activity, "tp007");
    }

    /**
     * Order is status check, then ad video, then the resurrection request. A null status or null
     * data ends without any call to delegate; a status error or an ad failure goes to its error.
     */
    public static void resurrection(final Activity activity, final ResponseInterface delegate) {
        //先判断是否可以复活
        BreakThroughHttpBusiness.checkResurrectionStatus(activity, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                // The cast relies on checkResurrectionStatus delivering an AppResponseDto; a
                // different response class would throw ClassCastException here.
                AppResponseDto<ResurrectionStatusDto> statusDto = (AppResponseDto<ResurrectionStatusDto>) data;
                if (statusDto == null || statusDto.data == null) return;
                // The server's status flag decides the path: true plays a video before
                // resurrecting, false refuses without playing any ad.
                if (statusDto.data.status) {
                    TTAdSdkUtil.playAdVideo(activity, "sp007", new ResponseInterface() {
                        @Override
                        public void onSuccessResponse(Object data) {
                            // The caller's delegate receives the resurrection response directly,
                            // with no user-info refresh in between.
                            BreakThroughHttpBusiness.resurrection(activity, delegate);
                        }

                        @Override
                        public void onErrorResponse(ResponseBean responseBean) {
                            if (delegate != null) {
                                delegate.onErrorResponse(responseBean);
                            }
                        }
                    });
                } else {
                    // When resurrections are used up, the user sees a toast and delegate gets a
                    // new, empty ResponseBean as its error.
                    ToastShow.showMsg("您的复活次数已经用完了哦");
                    if (delegate != null) {
                        delegate.onErrorResponse(new ResponseBean());
                    }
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

    public static void showInteractionAd(Activity activity) {
        GameAdUtil.showInteractionAd(activity, "cp007");
    }

    /**
     * Passes straight through without an ad; ri gets the server response.
     */
    public static void reward(Activity activity, int map, int closeNumber, ResponseInterface ri) {
        BreakThroughHttpBusiness.reward(activity, map, closeNumber, ri);
    }

    public static void doubleReward(final Activity activity, final int flowId, final ResponseInterface delegate) {
        // The video must succeed before the doubling request is sent. If it fails, delegate sees
        // only the ad error and no request is made.
        TTAdSdkUtil.playAdVideo(activity, "sp007", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                BreakThroughHttpBusiness.doubleReward(activity, flowId, delegate);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                if (delegate != null) {
                    delegate.onErrorResponse(responseBean);
                }
            }
        });
    }

    public static void unlockMap(final Activity activity, int map) {
        // Both callbacks are empty, so the unlock result is ignored and callers get no success or
        // failure signal.
        BreakThroughHttpBusiness.unlockMap(activity, map, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {

            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }
}
