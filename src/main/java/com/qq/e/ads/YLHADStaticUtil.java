/*
 * Sends one operation-log request per ad event for banner, feed banner, interstitial, full-screen
 * and reward ads. Each public method only fixes the ad type and passes its arguments on to
 * adShowLog. adShowLog builds a signed parameter map and hands it to the shared advert HTTP
 * helper, and nothing is done with the reply.
 */
package com.qq.e.ads;

import android.content.Context;

import cn.lanlelin.adunion.AdvertHttpHelper;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.data.AdunionParameterDto;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.system.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 静态的Util 优量汇广告接口
 */
public class YLHADStaticUtil {

    public static void splashLog(Context context, String id, String adKey, int stage) {
        adShowLog(context, id, AdType.SPLASH_AD, adKey, stage);
    }

    public static void bannerLog(Context context, String id, String adKey, int stage) {
        adShowLog(context, id, AdType.BANNER_AD, adKey, stage);
    }
    public static void feedBannerLog(Context context, String id, String adKey, int stage) {
        adShowLog(context, id, AdType.EXPRESS_AD, adKey, stage);
    }
    public static void interstitialLog(Context context, String id, String adKey, int stage) {
        adShowLog(context, id, AdType.INTERSTITIAL_AD, adKey, stage);
    }
    public static void fullScreenVideoLog(Context context, String id, String adKey, int stage) {
        adShowLog(context, id, AdType.FULL_SCREEN_AD, adKey, stage);
    }
    public static void rewardVideoVideoLog(Context context, String id, String adKey, int stage) {
        adShowLog(context, id, AdType.REWARD_VIDEO_AD, adKey, stage);
    }


    /**
     * Builds the request from the event stage (sent as action), the ad key, the id, the ad type
     * and the configured policy, with userId taken from the device. The method returns once the
     * builder is handed over. The success and error callbacks are empty, so a failed request
     * leaves no trace here.
     */
    private static void adShowLog(Context context, String id, int adType, String adKey, int stage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", String.valueOf(stage));
        params.put("adKey", adKey);
        params.put("adType", String.valueOf(adType));
        params.put("leagueCodeId", id);
        params.put("leagueType", "2");
        params.put("policyId", AdConfig.policyId);
        params.put("userId", DeviceUtils.getSimulationImei(context));
        // The sign is computed over the map as it stands here, before accountId, channelCode and
        // versionCode are put. Moving those puts above this line would change what is signed.
        String sign = SignUtil.getSignToken(params);
        params.put("sign", sign);
        params.put("accountId", AdConfig.userID);
        params.put("channelCode", AdConfig.umengChannel);//渠道号
        params.put("versionCode", AppUtils.getVersion(context) + "");
        // The tag key is context.toString(), so all requests made with one Context share one tag.
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(context.toString())
                .setParama(AdunionParameterDto.getMapString(params))
                .setResponseInterface(new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {

                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {

                    }
                });
        AdvertHttpHelper.getInstance().operateLog(builder);
    }
}
