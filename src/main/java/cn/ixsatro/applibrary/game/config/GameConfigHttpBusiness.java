/*
 * Static helpers for attribute upgrades, skin unlocks and offline reward calls. Each one fills a
 * ParamDataDto, wraps it in a ParameterDto, and posts it to a path under HTTP_ADDRESS, with a Gson
 * TypeToken naming the response type. Every method wraps the caller's ResponseInterface the same
 * way: success is forwarded when ri is not null and is then followed by
 * AppHttpBusiness.requestUserInfo, while errors are only forwarded. Only unlockSkin adds the sign
 * header map. Only reward builds its body with ParameterDto.getParamString instead of toString.
 */
package cn.ixsatro.applibrary.game.config;

import android.content.Context;

import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.data.bean.ResultVo;
import cn.ixsatro.applibrary.data.bean.UnlockVo;
import cn.ixsatro.applibrary.game.bean.GameRewardDto;

import com.google.gson.reflect.TypeToken;

public class GameConfigHttpBusiness extends BaseHttpBusiness {

    /**
     * 服务器地址
     */
    private static final String HTTP_ADDRESS = "https://api.service.example/mapi/";

    /**
     * 属性升级
     *
     * @param level           赛车目标等级
     * @param consumeGameCoin 消耗的赛车币
     * @param type            属性升级类型 1：血量升级  2：攻击力升级  3：离线奖励升级
     * @param ri              回调
     */
    public static void propertyUpgrade(final Context context, int level, int consumeGameCoin, int type, final ResponseInterface ri) {
        // level is the target level and consumeGameCoin is the coin cost the client has already
        // worked out; both are sent as given, along with the type code.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.level = level;
        paramDataDto.consumeGameCoin = consumeGameCoin;
        paramDataDto.type = type;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // The result is parsed as ResultVo rather than GameRewardDto, so callers must cast to
        // AppResponseDto<ResultVo>.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "game/property_upgrade", new TypeToken<AppResponseDto<ResultVo>>() {
                }, new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        if (ri != null) {
                            ri.onSuccessResponse(response);
                        }
                        // Called after every successful upgrade, once the caller's callback has
                        // returned; a null ri still triggers it.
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


    /**
     * 用户解锁皮肤
     *
     * @param getWay      获得方式
     * @param gameCoinNum 减少赛车币的数量（只有当获取方式为购买的时候才会用到，默认为0）
     */
    public static void unlockSkin(final Context context, Integer taskCompleteId, int skinId, int getWay, int skinType, int gameCoinNum, String skinName, final ResponseInterface ri) {
        ParamDataDto paramDataDto = new ParamDataDto();
        // taskCompleteId is a boxed Integer; String.valueOf on a null value yields the text
        // "null", which is what gets sent in that case.
        paramDataDto.taskCompleteId = String.valueOf(taskCompleteId);
        paramDataDto.skinId = skinId;
        paramDataDto.getWay = getWay;
        paramDataDto.skinType = skinType;
        // Per the parameter doc, gameCoinNum matters only when getWay means a purchase; callers
        // pass 0 otherwise, and it is sent either way.
        paramDataDto.gameCoinNum = gameCoinNum;
        paramDataDto.skinName = skinName;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // Parsed into UnlockVo, a different response type from the other calls in this class.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "game/unlock_skin", new TypeToken<AppResponseDto<UnlockVo>>() {
                }, new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        if (ri != null) {
                            ri.onSuccessResponse(response);
                        }
                        // The unlock is reported to the caller before user info is requested
                        // again.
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
     * 离线奖励
     */
    public static void reward(final Context context, int gameCoin, final ResponseInterface ri) {
        // Only gameCoin is sent: the client supplies the offline reward amount it wants to claim.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.gameCoin = gameCoin;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // This body is built with ParameterDto.getParamString(parameterDto), while the other
        // methods here use toString, so changes to either serialization path affect different
        // endpoints.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "offline/get_reward",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                }
                , new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        if (ri != null) {
                            ri.onSuccessResponse(response);
                        }
                        // Runs only on success, after forwarding, as in the other wrapped calls.
                        AppHttpBusiness.requestUserInfo(context);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                        if (ri != null) {
                            ri.onErrorResponse(errorBean);
                        }
                    }
                })
                .setParama(ParameterDto.getParamString(parameterDto))
                .post();
    }

    /**
     * 离线奖励两倍
     */
    public static void doubleReward(final Context context, int flowId, final ResponseInterface ri) {
        // Only flowId is sent for the doubled offline reward; no coin amount is included.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.flowId = flowId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // Uses the same GameRewardDto response type as reward, so callers can parse both results
        // the same way.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "offline/double_reward",
                new TypeToken<AppResponseDto<GameRewardDto>>() {
                }
                , new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        if (ri != null) {
                            ri.onSuccessResponse(response);
                        }
                        // User info is requested again after the caller has handled the doubled
                        // reward.
                        AppHttpBusiness.requestUserInfo(context);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                        // Errors reach the caller unchanged and start no user info request.
                        if (ri != null) {
                            ri.onErrorResponse(errorBean);
                        }
                    }
                })
                .setParama(parameterDto.toString())
                .post();
    }
}
