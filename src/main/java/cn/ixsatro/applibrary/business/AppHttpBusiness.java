/*
 * Static wrappers around the BaseHttpBusiness request builder for the app's common endpoints. Each
 * method fills a ParamDataDto, wraps it in a ParameterDto whose string form becomes the request
 * body, and posts to a path under HTTP_ADDRESS, with a Gson TypeToken choosing the response type.
 * The reward, video and withdraw calls also pass the DTO through BusinessUtil.setUserParam and add
 * the header map from getSignHeaderMap. Register, user info and the account binding calls wrap the
 * caller's ResponseInterface to update cached user state around forwarding the result, and in
 * those wrappers ri may be null.
 */
package cn.ixsatro.applibrary.business;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.cookie.MyCookie;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.task.model.AppTaskDto;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.lanlelin.withdraw.bean.CtmSmallAmountDto;
import cn.lanlelin.withdraw.bean.InviteResultVo;
import cn.talrolor.personaldata.dto.CarnetInfoVo;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.data.bean.ResultVo;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.EventUtils;
import cn.ixsatro.applibrary.util.UserUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * APP 公共接口：注册、用户信息、全局配置、APP任务、提现、排行榜、微信绑定
 */
public class AppHttpBusiness extends BaseHttpBusiness {

    /**
     * 服务器地址。Paths below start with their service segment ("mapi/…", "invited_cash/…").
     */
    private static final String HTTP_ADDRESS = "https://api.example/";

    /**
     * 设备注册（游客登录）
     * The device is identified by the app headers (deviceId, channel) that QuickLibraryInit adds to
     * every request. On success the user and its token are stored and the user counts as logged
     * in, before ri runs.
     */
    public static void requestRegister(final Context context, final ResponseInterface ri) {
        // Only the device model is put in the body.
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.phoneType = Build.MODEL;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        getHttpRequestBuilder(context, HTTP_ADDRESS + "mapi/user/register", new TypeToken<AppResponseDto<UserDto>>() {
        }, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto appResponseDto = (AppResponseDto) response;
                if (appResponseDto != null && appResponseDto.data != null) {
                    UserDto userDto = (UserDto) appResponseDto.data;
                    CacheHelper.getInstance().saveUserDto(context, userDto);
                    // ApplicationInterception and the app header read the token from MyCookie.
                    MyCookie.getSingleton().saveToken(context, userDto.getToken());
                    UserUtil.setIsLogined(context, true);
                }
                // ri is called even when data is null, so callers must check the response
                // themselves.
                if (ri != null) {
                    ri.onSuccessResponse(response);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
                if (ri != null) {
                    ri.onErrorResponse(errorBean);
                }
            }
        }).setParama(parameterDto.toString()).post();
    }

    /**
     * 刷新用户信息
     */
    public static void requestUserInfo(Context context) {
        // With a null ri the refresh only updates the cache and notifies listeners.
        requestUserInfo(context, null);
    }

    /**
     * 刷新用户信息
     * The new user is cached first, then the UI (UserUIEvent) and the game
     * (GameDelegate.onUserDataChanged) are told, then ri runs.
     */
    public static void requestUserInfo(final Context context, final ResponseInterface ri) {
        getHttpRequestBuilder(context, HTTP_ADDRESS + "mapi/user/get_user_info", new TypeToken<AppResponseDto<UserDto>>() {
        }, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto appResponseDto = (AppResponseDto) response;
                // An empty body skips the cache and the notifications, but ri still gets the
                // success call.
                if (appResponseDto != null && appResponseDto.data != null) {
                    CacheHelper.getInstance().saveUserDto(context, (UserDto) appResponseDto.data);
                    EventUtils.notifyUserUIChanged();
                    // The delegate may be absent, and the null check lets the refresh run without
                    // one.
                    if (HuiduAppKit.getDelegate() != null) {
                        HuiduAppKit.getDelegate().onUserDataChanged();
                    }
                }
                if (ri != null) {
                    ri.onSuccessResponse(response);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
                if (ri != null) {
                    ri.onErrorResponse(errorBean);
                }
            }
        }).setParama(ParameterDto.getParamEmptyString()).post();
    }

    /**
     * APP全局配置（提现金额列表、皮肤配置、属性配置等）
     * The caller caches the result.
     */
    public static void requestAppGlobalInfo(Context context, ResponseInterface ri) {
        getHttpRequestBuilder(context, HTTP_ADDRESS + "mapi/app/get_global_info", new TypeToken<AppResponseDto<AppGlobalInfoDto>>() {
        }, ri).setParama(ParameterDto.getParamEmptyString()).post();
    }

    /**
     * 绑定邀请码（来自剪切板）
     * There is no caller callback, so a success refreshes the user itself.
     *
     * @param inviteCode 邀请码
     * @param rawText    剪切板原文
     */
    public static void requestBindInvite(final Activity activity, String inviteCode, String rawText) {
        // The raw clipboard text is only logged; only inviteCode goes into the request body.
        LogUtils.http("requestBindInvite: " + rawText);
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.inviteCode = inviteCode;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        getHttpRequestBuilder(activity, HTTP_ADDRESS + "mapi/user/bind_invite", new TypeToken<AppResponseDto<ResultVo>>() {
        }, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // Errors are dropped with no action, and the refresh runs only after a success.
                requestUserInfo(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }
        }).setParama(parameterDto.toString()).post();
    }

    /**
     * APP任务列表
     * Parsed as AppTaskDto, because TaskBusiness sends the reward claim of an AppTaskDto here
     * rather than to TaskHttpBusiness.
     */
    public static void requestTaskList(Context context, ResponseInterface ri) {
        String url = HTTP_ADDRESS + "mapi/task/select_app_task_list";
        TypeToken type = new TypeToken<AppResponseDto<List<AppTaskDto>>>() {
        };
        getHttpRequestBuilder(context, url, type, ri)
                .setPriorityCache(false)
                .setParama(ParameterDto.getParamEmptyString())
                .post();
    }

    /**
     * 领取APP任务奖励
     *
     * @param availableBalance 奖励类型对应的当前余额
     * @param taskCompleteId   任务完成记录编号
     */
    public static void requestReceiveTaskReward(Context context, String availableBalance, String taskCompleteId, ResponseInterface ri) {
        String url = HTTP_ADDRESS + "mapi/task/receive_app_task_reward";
        TypeToken type = new TypeToken<AppResponseDto<List<TaskRewardDto>>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        // availableBalance is sent as the string the caller passes, with no parsing here.
        paramDataDto.availableBalance = availableBalance;
        paramDataDto.taskCompleteId = taskCompleteId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        // The caller's delegate fires the refresh event and the user refresh.
        getHttpRequestBuilder(context, url, type, ri).addMapHeader(getSignHeaderMap(context)).setParama(parameterDto.toString()).post();
    }

    /**
     * 视频提现：上报看完一个视频
     *
     * @param item 选中的提现档位，发送其 id
     */
    public static void watchVideo(Activity activity, CtmSmallAmountDto item, ResponseInterface ri) {
        ParamDataDto paramDataDto = new ParamDataDto();
        // item must be non-null, and only its id is sent.
        paramDataDto.withdrawConfigId = item.id;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        getHttpRequestBuilder(activity, HTTP_ADDRESS + "mapi/withdraw/watch_video", new TypeToken<AppResponseDto<ResultVo>>() {
        }, ri).addMapHeader(getSignHeaderMap(activity)).setParama(parameterDto.toString()).post();
    }

    /**
     * 视频提现（零钱提现到微信）
     *
     * @param item 选中的提现档位，amount 为元
     */
    public static void withdrawLuckMoney(Activity activity, CtmSmallAmountDto item, ResponseInterface ri) {
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.withdrawConfigId = item.id;
        // Unlike watchVideo, this sends the amount along with the option id.
        paramDataDto.amount = item.amount;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        getHttpRequestBuilder(activity, HTTP_ADDRESS + "mapi/withdraw/luck_money", new TypeToken<AppResponseDto<ResultVo>>() {
        }, ri).addMapHeader(getSignHeaderMap(activity)).setParama(parameterDto.toString()).post();
    }

    /**
     * 邀请红包提现
     * Only the option id is sent: InviteWithdrawDialog has already replaced amount with yuan text.
     */
    public static void withdrawInviteMoney(Activity activity, CtmSmallAmountDto item, ResponseInterface ri) {
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.withdrawConfigId = item.id;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        // This path sits under invited_cash rather than mapi, and the response is parsed as
        // InviteResultVo.
        getHttpRequestBuilder(activity, HTTP_ADDRESS + "invited_cash/withdraw", new TypeToken<AppResponseDto<InviteResultVo>>() {
        }, ri).addMapHeader(getSignHeaderMap(activity)).setParama(parameterDto.toString()).post();
    }

    /**
     * 通关排行榜
     */
    public static void getCarnetList(Context context, ResponseInterface ri) {
        getHttpRequestBuilder(context, HTTP_ADDRESS + "mapi/rank/carnet_list", new TypeToken<AppResponseDto<CarnetInfoVo>>() {
        }, ri).setParama(ParameterDto.getParamEmptyString()).post();
    }

    /**
     * 金币排行榜
     */
    public static void getCoinList(Context context, ResponseInterface ri) {
        // Parsed with the same CarnetInfoVo type as the clear ranking.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "mapi/rank/coin_list", new TypeToken<AppResponseDto<CarnetInfoVo>>() {
        }, ri).setParama(ParameterDto.getParamEmptyString()).post();
    }

    /**
     * 绑定微信
     * On success the cached user is marked bound before ri runs, so a withdraw that ri restarts
     * sees the binding. The full user is refreshed afterwards.
     *
     * @param code 微信授权返回的 code
     */
    public static void requestBindWeChat(final Activity activity, String code, final ResponseInterface ri) {
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.code = code;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        getHttpRequestBuilder(activity, HTTP_ADDRESS + "mapi/user/bind_wechat", new TypeToken<AppResponseDto<ResultVo>>() {
        }, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // The flag is set on the cached user; if no user is cached, the flag is not set
                // here and only the later refresh can update it.
                UserDto userDto = CacheHelper.getInstance().getUserDto();
                if (userDto != null) {
                    userDto.setIsBindingWechatAccount(1);
                    CacheHelper.getInstance().saveUserDto(activity, userDto);
                }
                if (ri != null) {
                    ri.onSuccessResponse(response);
                }
                // ri may finish the activity, so the refresh is tagged with the application.
                requestUserInfo(activity.getApplicationContext());
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
                // Errors are forwarded without changing the cached user.
                if (ri != null) {
                    ri.onErrorResponse(errorBean);
                }
            }
        }).setParama(parameterDto.toString()).post();
    }
}
