/*
 * Eagerly created singleton that holds the API base address and completes request builders
 * prepared by callers. Each method sets one endpoint URL and the Gson response type, turns off
 * toast and cache preference, and sends the request as a GET or a POST.
 */
package cn.lanlelin.adunion;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AdvertHttpHelper {

    /**
     * Assigned only by the constructor, which runs once during class initialization. The base
     * therefore reflects AdConfig.HTTP_ADVERT_ADDRESS as it was at that moment, and later changes
     * to that value are not seen.
     */
    public static String API_ADDRESS;

    private static final AdvertHttpHelper ourInstance = new AdvertHttpHelper();

    public static AdvertHttpHelper getInstance() {
        return ourInstance;
    }

    private AdvertHttpHelper() {
        API_ADDRESS = AdConfig.HTTP_ADVERT_ADDRESS + "/api/";
    }

    public void getAdvert(HttpRequest.Builder builder) {
        Type resopnseType = new TypeToken<AdunionResponseDto<AdFlowVo>>() {
        }.getType();
        builder.setUrl(API_ADDRESS + "policy_advert_detail_v1")// 请求接口地址
                .setResopnseType(resopnseType)
                .setNeedToast(false)
                .setPriorityCache(false)
                .get();
    }

    public void operateLog(HttpRequest.Builder builder) {
        Type resopnseType = new TypeToken<AdunionResponseDto<AdFlowVo>>() {
        }.getType();

        builder.setUrl(API_ADDRESS + "operate_policy_log")// 请求接口地址
                .setResopnseType(resopnseType)
                .setNeedToast(false)
                .setPriorityCache(false)
                .post();
    }

    public void appWakeUp(HttpRequest.Builder builder) {
        // Wake-up log replies carry a plain String as data, unlike the AdFlowVo replies of the
        // other two endpoints.
        Type resopnseType = new TypeToken<AdunionResponseDto<String>>() {
        }.getType();

        builder.setUrl(API_ADDRESS + "app_wake_up_log")// 请求接口地址
                .setNeedToast(false)
                .setResopnseType(resopnseType)
                .setPriorityCache(false)
                .post();
    }

}
