/*
 * Static helpers for the breakthrough game's server calls. Each one fills a ParamDataDto when it
 * has inputs, wraps it in a ParameterDto, and posts it to an endpoint under HTTP_ADDRESS. A Gson
 * TypeToken names the expected response type. reward, doubleReward and unlockMap wrap the caller's
 * ResponseInterface: on success they forward the response first and then call
 * AppHttpBusiness.requestUserInfo, and on error they only forward. joinGame,
 * checkResurrectionStatus and resurrection hand the caller's callback straight to the request
 * builder, with no follow-up request.
 */
package cn.ixsatro.applibrary.game.breakthrough.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.game.bean.GameRewardDto;
import cn.ixsatro.applibrary.game.breakthrough.bean.ResurrectionStatusDto;

import com.google.gson.reflect.TypeToken;

public class BreakThroughHttpBusiness extends BaseHttpBusiness {

    /**
     * 服务器地址
     */
    private static final String HTTP_ADDRESS = "https://api.service.example/mapi/breakthroughGame/";


    /**
     * 奖励
     */
    public static void reward(final Context context, int map, int closeNumber, final ResponseInterface ri) {
        // Only map and closeNumber are set on this payload; the other ParamDataDto fields are left
        // untouched here.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.map = map;
        paramDataDto.closeNumber = closeNumber;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // The anonymous TypeToken subclass keeps the generic type AppResponseDto<GameRewardDto>
        // available at runtime, so Gson can parse the body into it.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "reward",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                }
                , new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        // A null ri skips only the forwarding; the user info request below still
                        // runs after every successful reward.
                        if (ri != null) {
                            ri.onSuccessResponse(response);
                        }
                        // Runs after the caller's callback has returned, so the caller sees the
                        // reward result before user info is requested again.
                        AppHttpBusiness.requestUserInfo(context);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                        // Failures are passed on unchanged and start no user info request.
                        if (ri != null) {
                            ri.onErrorResponse(errorBean);
                        }
                    }
                })
                .setParama(parameterDto.toString())
                .addMapHeader(getSignHeaderMap(context))
                .post();
    }


    /**
     * 二倍奖励
     */
    public static void doubleReward(final Context context, int flowId, final ResponseInterface ri) {
        // The payload carries only flowId; map and closeNumber are not sent for the doubled
        // reward.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.flowId = flowId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // Parsed into the same AppResponseDto<GameRewardDto> type as reward, so callers can handle
        // both results the same way.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "double_reward",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                }
                , new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        if (ri != null) {
                            ri.onSuccessResponse(response);
                        }
                        // Same follow-up as reward: user info is requested again only on success,
                        // after forwarding.
                        AppHttpBusiness.requestUserInfo(context);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                        if (ri != null) {
                            ri.onErrorResponse(errorBean);
                        }
                    }
                })
                .setParama(parameterDto.toString())
                .addMapHeader(getSignHeaderMap(context))
                .post();
    }


    /**
     * 加入游戏
     */
    public static void joinGame(final Context context, int map, final ResponseInterface ri) {
        // Unlike reward, the caller's callback is passed directly, no sign header map is added,
        // and no user info request follows a successful join.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.map = map;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        getHttpRequestBuilder(context, HTTP_ADDRESS + "join_game",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                }
                , ri)
                .setParama(parameterDto.toString())
                .post();
    }


    /**
     * 复活状态
     */
    public static void checkResurrectionStatus(Context context, final ResponseInterface ri) {
        // Sends no parameter body. The response is parsed into ResurrectionStatusDto, whose status
        // flag tells the caller whether a revive is allowed.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "resurrectionStatus",
                new TypeToken<AppResponseDto<ResurrectionStatusDto>>() {
                }
                , ri)
                .post();
    }


    /**
     * 复活
     */
    public static void resurrection(Context context, final ResponseInterface ri) {
        // Uses the same response type as the status check, so the same handling code can read both
        // results.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "resurrection",
                new TypeToken<AppResponseDto<ResurrectionStatusDto>>() {
                }
                , ri)
                .post();
    }


    /**
     * 解锁关卡
     */
    public static void unlockMap(final Context context, int map, final ResponseInterface ri) {
        // Sends only the map number, as joinGame does, but success is wrapped so that user info is
        // requested afterwards.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.map = map;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // No sign header map is added here, unlike reward and doubleReward in this class.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "unlock_map",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                }
                , new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        if (ri != null) {
                            ri.onSuccessResponse(response);
                        }
                        // Requested after the caller has been told of the unlock.
                        AppHttpBusiness.requestUserInfo(context);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                        if (ri != null) {
                            ri.onErrorResponse(errorBean);
                        }
                    }
                })
                .setParama(parameterDto.toString())
                .post();
    }
}
