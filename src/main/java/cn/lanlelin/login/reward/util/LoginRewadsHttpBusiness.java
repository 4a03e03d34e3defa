/*
 * Builds and posts the login-reward HTTP requests. Each static method picks an endpoint and a Gson
 * TypeToken that describes the expected AppResponseDto payload, then hands the caller's
 * ResponseInterface to the inherited request builder. Nothing is kept between calls, and results
 * reach the caller only through that callback. Every method except getRewardConfig adds the sign
 * header map. Every method except getRewardConfig and doLoginTask also sends a ParamDataDto filled
 * with user fields by BusinessUtil.setUserParam.
 */
package cn.lanlelin.login.reward.util;

import android.content.Context;

import cn.lanlelin.login.reward.bean.LoginRewardDto;
import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.data.bean.ResultVo;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @describe 登录奖励网络请求
 */
public class LoginRewadsHttpBusiness extends BaseHttpBusiness {
    /**
     * Base URL for every request here except requestNewerReward; each method appends its endpoint
     * path to it.
     */
    private static final String HTTP_ADDRESS = "https://api.example/login_reward/";

    /**
     * 请求登录奖励配置
     * @param context
     * @param responseInterface
     */
    public static void getRewardConfig(Context context,  ResponseInterface responseInterface) {
        // Posts with no parameter body and no sign header; the callback receives an AppResponseDto
        // whose data is a list of LoginRewardDto.
        TypeToken<AppResponseDto<List<LoginRewardDto>>> typeToken = new TypeToken<AppResponseDto<List<LoginRewardDto>>>() {};
        getHttpRequestBuilder(context, HTTP_ADDRESS + "get_reward_config", typeToken, responseInterface)
                .setPriorityCache(false)
                .post();

    }

    /**
     * 观看视频之后回调
     * @param context
     * @param rewardId  奖励的id
     * @param responseInterface
     */
    public static void watchVideo(Context context, String rewardId, ResponseInterface responseInterface) {
        TypeToken <AppResponseDto<ResultVo>> typeToken = new TypeToken<AppResponseDto<ResultVo>>() {};
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.rewardId = rewardId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // Adds the user fields to the same ParamDataDto that carries rewardId; the body text comes
        // from parameterDto.toString(), which is evaluated when setParama is called.
        BusinessUtil.setUserParam(paramDataDto);
        getHttpRequestBuilder(context, HTTP_ADDRESS + "watch_video", typeToken,  responseInterface)
                .setPriorityCache(false)
                .addMapHeader(getSignHeaderMap(context))
                .setParama(parameterDto.toString())
                .post();
    }

    /**
     * 领取任务奖励
     */
    public static void requestReceiveTaskReward(Context context, String rewardId,  ResponseInterface responseInterface) {
        TypeToken <AppResponseDto<List<TaskRewardDto>>> typeToken = new TypeToken<AppResponseDto<List<TaskRewardDto>>>() {};
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.rewardId = rewardId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        // Unlike watchVideo, this request never calls setPriorityCache, so it keeps the builder's
        // default; the response data is a list of TaskRewardDto.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "receive_reward", typeToken, responseInterface)
                .addMapHeader(getSignHeaderMap(context))
                .setParama(parameterDto.toString())
                .post();
    }
    /**
     * 登录任务
     * @param context
     * @param responseInterface
     */
    public static void doLoginTask(Context context, ResponseInterface responseInterface) {
        // Sends the empty parameter string from ParameterDto rather than user fields, but still
        // signs the request.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "login_task",
                new TypeToken<AppResponseDto<ResultVo>> (){}, responseInterface)
                .setPriorityCache(false)
                .setParama(ParameterDto.getParamEmptyString())
                .addMapHeader(getSignHeaderMap(context))
                .post();
    }

    /**
     * 申请领新手红包奖励
     * @param context
     * @param responseInterface
     */
    public static void requestNewerReward(Context context, ResponseInterface responseInterface) {
        TypeToken <AppResponseDto<ResultVo>> typeToken = new TypeToken<AppResponseDto<ResultVo>>() {};
        ParamDataDto paramDataDto = new ParamDataDto();
        // The amount is whatever CacheHelper holds for the newer red packet at the time of this
        // call.
        paramDataDto.money = CacheHelper.getInstance().getNewerLuckmoney();
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        // Goes to a separate host instead of HTTP_ADDRESS and, like requestReceiveTaskReward,
        // leaves the priority-cache setting at its default.
        getHttpRequestBuilder(context, "https://newer-api.example/mapi/course/get_newer_reward", typeToken, responseInterface)
                .addMapHeader(getSignHeaderMap(context))
                .setParama(parameterDto.toString())
                .post();
    }
}
