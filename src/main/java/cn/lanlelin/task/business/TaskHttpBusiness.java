/*
 * Sends the three task requests through BaseHttpBusiness's request builder: fetch the task list,
 * report a task as done, and claim a task reward. Each one parses its reply into an AppResponseDto
 * whose inner type is fixed by a Gson TypeToken. The done and reward calls put their fields and
 * the user fields into a ParamDataDto, wrap it in a ParameterDto as the body, and add the
 * signature header. Only requestDoTask wraps the caller's delegate to fire the task refresh event
 * on success.
 */
package cn.lanlelin.task.business;

import android.content.Context;

import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.task.model.TaskListVo;
import cn.lanlelin.task.model.TaskReturnBean;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.EventUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 任务模块接口请求
 */
public class TaskHttpBusiness extends BaseHttpBusiness {
    private static final String HTTP_ADDRESS = "https://api.example/mapi/";

    public static void requestTaskList(Context context, ResponseInterface delegate) {
        String url = HTTP_ADDRESS + "task/select_task_list";
        // The anonymous TypeToken subclass keeps the full generic type, so the reply can be parsed
        // as a list of TaskListVo.
        TypeToken type = new TypeToken<AppResponseDto<List<TaskListVo>>>() {
        };
        // The list request sends no body and no signature header, unlike the two calls below.
        getHttpRequestBuilder(context, url, type, delegate)
                .setPriorityCache(false)
                .post();
    }

    public static void requestDoTask(Context context, String taskId, ResponseInterface delegate) {
        String url = HTTP_ADDRESS + "task/do_task";
        TypeToken type = new TypeToken<AppResponseDto<TaskReturnBean>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.taskId = taskId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // The user fields go into the same paramDataDto that carries taskId.
        BusinessUtil.setUserParam(paramDataDto);
        getHttpRequestBuilder(context, url, type, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // The refresh event fires before the caller's delegate and also when the delegate
                // is null, which the video and share paths rely on.
                EventUtils.notifyTaskRefreshEvent();
                if (delegate != null) {
                    delegate.onSuccessResponse(response);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean info) {
                // Errors are only forwarded; no refresh event is fired for them.
                if (delegate != null) {
                    delegate.onErrorResponse(info);
                }
            }
        }).addMapHeader(getSignHeaderMap(context)).setParama(parameterDto.toString()).post();
    }

    /**
     * 领取任务奖励
     *
     * @param context
     * @param taskCompleteId
     * @param delegate
     */
    public static void requestReceiveTaskReward(Context context, String availableBalance, String taskCompleteId, ResponseInterface delegate) {
        String url = HTTP_ADDRESS + "task/receive_task_reward";
        TypeToken type = new TypeToken<AppResponseDto<List<TaskRewardDto>>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        // Both values come in as strings from TaskBusiness. The balance is "0" when the first
        // prize's key matched no cached balance.
        paramDataDto.availableBalance = availableBalance;
        paramDataDto.taskCompleteId = taskCompleteId;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        // delegate gets the raw result with no wrapper, so no refresh event is fired here. The caller's
        // delegate fires it instead.
        getHttpRequestBuilder(context, url, type, delegate).addMapHeader(getSignHeaderMap(context)).setParama(parameterDto.toString()).post();
    }
}
