/*
 * Builds the query strings and signed field maps for the ad-union server, and sends the requests.
 * Most methods hand a prepared HttpRequest.Builder to AdvertHttpHelper, which adds the URL, the
 * response type and the HTTP method. The common fields (channel, user, app, account, version,
 * policy) come from the shared static AdConfig and the device's simulated IMEI. So a policyId that
 * an earlier response stored in AdConfig goes out with every later request. The operate-log
 * methods form a chain: each shorter overload passes null for its extra fields and calls the next
 * one.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdunionParamDataDto;
import cn.lanlelin.adunion.data.AdunionParameterDto;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.system.DeviceUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AdvertHttpBusiness {

    /**
     * Maps a mark to a platform code: 1 gives TTAD (1), 3 gives YLH (2) and 7 gives KUAI_SHOU (7).
     * Any other mark gives null, so callers must handle a null result.
     */
    public static Integer getAdPlatform(int mark) {
        Integer platform = null;
        switch (mark) {
            case 1:
                platform = AdPlatform.TTAD;
                break;
            case 3:
                platform = AdPlatform.YLH;
                break;
            case 7:
                platform = AdPlatform.KUAI_SHOU;
                break;
        }
        return platform;
    }


    public static void requestBannerAdvertInfo(Activity activity, String bannerKey, ResponseInterface responseInterface) {
        // Only the tag, the params and the callback are set here; getAdvert adds the
        // policy_advert_detail_v1 URL and the response type, then sends the request as a GET.
        String paramString = getParam(activity, bannerKey);
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(activity.toString())
                .setParama(paramString)
                .setResponseInterface(responseInterface);
        AdvertHttpHelper.getInstance().getAdvert(builder);
    }

    public static void requestChannelInfo(Context context, ResponseInterface responseInterface) {
        // Reading API_ADDRESS triggers class initialization of AdvertHttpHelper if it has not
        // happened yet, and its constructor assigns this field, so the base address is set before
        // it is concatenated here.
        String url = AdvertHttpHelper.API_ADDRESS + "get_channel_info";
        // The body is an empty AdunionParamDataDto wrapped in the common parameter DTO, serialized
        // by getParamString.
        AdunionParamDataDto advertParamDataDto = new AdunionParamDataDto();
        AdunionParameterDto advertParameterDto = AdunionParameterDto.getParamDto();
        advertParameterDto.data = advertParamDataDto;
        String paramString = AdunionParameterDto.getParamString(advertParameterDto);
        // The anonymous TypeToken subclass keeps the generic argument, so Gson parses the reply as
        // AdunionResponseDto<ChannelInfo> rather than a raw type.
        Type resopnseType = new TypeToken<AdunionResponseDto<ChannelInfo>>() {
        }.getType();
        // This request does not go through AdvertHttpHelper; it is posted directly, with cache
        // preference and toast turned off here.
        HttpRequest.Builder.create().setUrl(url)
                .setParama(paramString)
                .setResopnseType(resopnseType)
                .setRequestTagKey(context.toString())
                .setResponseInterface(responseInterface)
                .setPriorityCache(false)
                .setNeedToast(false)
                .post();
    }

    public static String getParam(Context context, String bannerKey) {
        String imei = DeviceUtils.getSimulationImei(context);
        String policyId = AdConfig.policyId;
        // The second %s follows the appId value directly and carries the whole optional policyId
        // fragment. With an empty policyId this gives
        // ?channelCode=c&adKey=k&userId=u&appId=a&accountId=n&versionCode=v. With policyId p it
        // becomes ...&appId=a&policyId=p&accountId=.... String.format inserts the values as they
        // are.
        return String.format("?channelCode=%s&adKey=%s&userId=%s&appId=%s%s&accountId=%s&versionCode=%s",
                AdConfig.umengChannel,
                bannerKey,
                imei,
                AdConfig.advertAppId,
                TextUtils.isEmpty(policyId) ? "" : "&policyId=" + policyId,
                AdConfig.userID,
                AppUtils.getVersion(context));
    }

    public static String getParams(Context context, String adKey, Integer adType) {
        String imei = DeviceUtils.getSimulationImei(context);
        String policyId = AdConfig.policyId;
        // Uri.Builder percent-encodes each name and value as it is appended. Optional fields are
        // left out entirely: an empty adKey, a null adType and an empty policyId send no parameter
        // at all.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("channelCode", AdConfig.umengChannel);
        if (!TextUtils.isEmpty(adKey)) builder.appendQueryParameter("adKey", adKey);
        if (adType != null) builder.appendQueryParameter("adType", adType.toString());
        builder.appendQueryParameter("userId", imei);
        builder.appendQueryParameter("appId", AdConfig.advertAppId);
        if (!TextUtils.isEmpty(policyId)) builder.appendQueryParameter("policyId", policyId);
        builder.appendQueryParameter("accountId", AdConfig.userID);
        builder.appendQueryParameter("versionCode", String.valueOf(AppUtils.getVersion(context)));

        return builder.toString();
    }

    public static void requestPreloadAdvert(Context context, int adType, ResponseInterface responseInterface) {
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(context.toString())
                .setParama(getParams(context, null, adType))
                .setResponseInterface(responseInterface);
        AdvertHttpHelper.getInstance().getAdvert(builder);
    }

    public static void requestOperateLog(Context context, String leagueCodeId, int leagueType, int adType, String adUuid, int action, String deviceid, ResponseInterface responseInterface) {
        // Passes a null remark, which still reaches the map as a remark entry.
        requestOperateRemarkLog(context, leagueCodeId, leagueType, adType, adUuid, action, deviceid, null, responseInterface);
    }

    public static void requestOperateRemarkLog(Context context, String leagueCodeId, int leagueType, int adType, String adUuid, int action, String deviceid, String remark, ResponseInterface responseInterface) {
        // Passes null for both true-league fields, so neither trueLeagueCodeId nor trueLeagueType
        // is sent.
        requestOperateRemarkLog3(context, leagueCodeId, leagueType, null, null, adType, adUuid, action, deviceid, remark, responseInterface);
    }

    public static void requestOperateRemarkLog3(Context context, String leagueCodeId, int leagueType, String trueLeagueCodeId, Integer trueLeagueType,
                                                int adType, String adUuid, int action, String deviceid, String remark, ResponseInterface responseInterface) {
        LogUtils.d(AdvertHttpBusiness.class.getSimpleName(),
                "leagueCodeId = " + leagueCodeId +
                        "  leagueType = " + leagueType +
                        "  adType = " + adType +
                        "  adKey = " + adUuid +
                        "  action = " + action);
        String imei = DeviceUtils.getSimulationImei(context);
        Map<String, String> map = new HashMap<>();
        map.put("action", String.valueOf(action));
        // A null or empty adUuid becomes an empty string, so adKey is always present when the sign
        // is computed.
        map.put("adKey", TextUtils.isEmpty(adUuid) ? "" : adUuid);
        map.put("adType", String.valueOf(adType));
        map.put("leagueCodeId", leagueCodeId);
        map.put("leagueType", String.valueOf(leagueType));
        map.put("policyId", AdConfig.policyId);
        map.put("userId", imei);
        // SignUtil sees the map as it stands at this point, which holds seven entries: action,
        // adKey, adType, leagueCodeId, leagueType, policyId and userId. Moving a put above this
        // line changes the token. Every entry put below it is sent but is not part of the
        // signature.
        map.put("sign", SignUtil.getSignToken(map));
        map.put("accountId", AdConfig.userID);
        map.put("channelCode", AdConfig.umengChannel);
        map.put("versionCode", String.valueOf(AppUtils.getVersion(context)));
        // uuid is sent only when a device id is given, while remark is put even when it is null.
        if (!TextUtils.isEmpty(deviceid)) {
            map.put("uuid", deviceid);
        }
        map.put("remark", remark);
        // The true-league fields are optional and come after the sign, so they are never signed.
        if (!TextUtils.isEmpty(trueLeagueCodeId))
            map.put("trueLeagueCodeId", trueLeagueCodeId);
        if (trueLeagueType != null)
            map.put("trueLeagueType", trueLeagueType.toString());

        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(context.toString())
                .setParama(AdunionParameterDto.getMapString(map))
                .setResponseInterface(responseInterface);
        AdvertHttpHelper.getInstance().operateLog(builder);
    }

}
