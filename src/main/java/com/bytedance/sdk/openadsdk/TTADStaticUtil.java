/*
 * Sends a signed event record for an ad of a given type. Each public method fixes the ad type and
 * forwards to `adShowLog`, which builds the parameter map, signs it and posts it through
 * `AdvertHttpHelper.operateLog`. The response is ignored on both success and error.
 */
package com.bytedance.sdk.openadsdk;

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

public class TTADStaticUtil {

    public static void splashLog(Context context, String leagueCodeId, String adKey, int actionType) {
        adShowLog(context, leagueCodeId, AdType.SPLASH_AD, adKey, actionType);
    }

    public static void bannerLog(Context context, String leagueCodeId, String adKey, int actionType) {
        adShowLog(context, leagueCodeId, AdType.BANNER_AD, adKey, actionType);
    }

    public static void feedBannerLog(Context context, String leagueCodeId, String adKey, int actionType) {
        adShowLog(context, leagueCodeId, AdType.EXPRESS_AD, adKey, actionType);
    }

    public static void interstitialLog(Context context, String leagueCodeId, String adKey, int actionType) {
        adShowLog(context, leagueCodeId, AdType.INTERSTITIAL_AD, adKey, actionType);
    }

    public static void fullScreenVideoLog(Context context, String leagueCodeId, String adKey, int actionType) {
        adShowLog(context, leagueCodeId, AdType.FULL_SCREEN_AD, adKey, actionType);
    }

    public static void rewardVideoVideoLog(Context context, String leagueCodeId, String adKey, int actionType) {
        adShowLog(context, leagueCodeId, AdType.REWARD_VIDEO_AD, adKey, actionType);
    }

    /**
     * `advertPosition` takes an `AdType` value and is sent as `adType`.
     */
    private static void adShowLog(Context context, String leagueCodeId, int advertPosition, String adKey, int actionType) {
        Map<String, String> param = new HashMap<>();
        param.put("action", String.valueOf(actionType));//操作类型
        param.put("adKey", adKey);//广告唯一标识
        param.put("adType", String.valueOf(advertPosition));//广告位置类型
        param.put("leagueCodeId", leagueCodeId);//联盟代码位id
        // Every record from this class carries the same `leagueType` of "1".
        param.put("leagueType", "1");//平台类型：穿山甲
        param.put("policyId", AdConfig.policyId);//分层类型
        // The user id is derived from the device through `DeviceUtils`, not taken from `AdConfig`.
        param.put("userId", DeviceUtils.getSimulationImei(context));//匿名id
        // The signature covers only the seven entries put so far. `accountId`, `channelCode` and
        // `versionCode` are added afterwards and are not signed, so moving a put across this line
        // changes what is signed.
        param.put("sign", SignUtil.getSignToken(param));//获取签名串
        param.put("accountId", AdConfig.userID);//账号id
        param.put("channelCode", AdConfig.umengChannel);//渠道号
        param.put("versionCode", String.valueOf(AppUtils.getVersion(context)));//版本号

        // The request is tagged with `context.toString()`, tying it to that specific context
        // instance.
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(context.toString())
                .setParama(AdunionParameterDto.getMapString(param))
                .setResponseInterface(new ResponseInterface() {
                    // Both callbacks are empty, so a failed send is neither retried nor reported.
                    @Override
                    public void onSuccessResponse(Object o) {

                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                });
        AdvertHttpHelper.getInstance().operateLog(builder);
    }
}
