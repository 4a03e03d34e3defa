/*
 * Static helpers that post racing-game requests to one base address plus an endpoint suffix.
 * reward and doubleReward pack their ints into a ParamDataDto wrapped in a ParameterDto. They send
 * its string form as the body with signed headers from getSignHeaderMap and expect an
 * AppResponseDto of GameRewardDto. After passing a success to the caller, they refresh user info
 * through AppHttpBusiness.requestUserInfo. joinGame sends no body and no sign headers, and hands
 * the caller's callback straight to the builder.
 */
package cn.ixsatro.applibrary.game.racing.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.game.bean.GameRewardDto;

import com.google.gson.reflect.TypeToken;

public class RacingHttpBusiness extends BaseHttpBusiness {

    /**
     * Each method appends its endpoint name directly to this value, so the trailing slash must
     * stay.
     */
    private static final String HTTP_ADDRESS = "https://api.game-backend.example/mapi/racinGame/";

    /**
     * reward
     * 奖励
     *
     * @param context       Context
     * @param result        result
     * @param closeNumber   closeNumber
     * @param entryTime     entryTime
     * @param callback      ResponseInterface
     */
    public static void reward(final Context context, int result, int closeNumber, int entryTime, final ResponseInterface callback) {
        //请求参数
        ParamDataDto paramDataDto = new ParamDataDto();
        // Only the fields set here are filled in; every other ParamDataDto field keeps its default
        // in the request body.
        paramDataDto.result = result;
        paramDataDto.closeNumber = closeNumber;
        paramDataDto.entryTime = entryTime;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the response
        // can be parsed into AppResponseDto<GameRewardDto> and not a raw map.
        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "reward",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                },
                new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object data) {
                        if (callback != null) {
                            callback.onSuccessResponse(data);
                        }
                        // Runs after the caller's callback, and also when callback is null, so
                        // every successful reward triggers a user-info refresh; the error path
                        // does not refresh.
                        AppHttpBusiness.requestUserInfo(context);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        // With a null callback, a failure is dropped without any notice.
                        if (callback != null) {
                            callback.onErrorResponse(responseBean);
                        }
                    }
                }).
                setParama(parameterDto.toString()).
                addMapHeader(getSignHeaderMap(context)).post();
    }

    /**
     * doubleReward
     * 双倍奖励
     *
     * @param context       Context
     * @param flowId        flowId
     * @param callback      ResponseInterface
     */
    public static void doubleReward(final Context context, int flowId, final ResponseInterface callback) {
        //请求参数
        ParamDataDto paramDataDto = new ParamDataDto();
        // Only flowId is set; it is the sole value the double_reward request carries.
        paramDataDto.flowId = flowId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);

        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "double_reward",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                },
                new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object data) {
                        if (callback != null) {
                            callback.onSuccessResponse(data);
                        }
                        // The refresh follows the caller's callback, so the caller sees the reward
                        // data before the cached user info is updated.
                        AppHttpBusiness.requestUserInfo(context);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        if (callback != null) {
                            callback.onErrorResponse(responseBean);
                        }
                    }
                }).
                setParama(parameterDto.toString()).
                addMapHeader(getSignHeaderMap(context)).post();
    }

    /**
     * joinGame
     * 加入游戏
     *
     * @param context     Context
     * @param ri ResponseInterface
     */
    public static void joinGame(Context context,  ResponseInterface ri) {
        // Unlike the reward calls, no parameters or sign headers are added. The result type is
        // AppResponseDto<Object>, ri receives the response directly, and no user-info refresh
        // follows.
        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "join_game",
                new TypeToken<AppResponseDto<Object>>() {
                }, ri).
                post();
    }
}
