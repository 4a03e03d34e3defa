/*
 * Carries out the task-page actions. processDoTask switches on a task's keyId to open a screen,
 * game or web page, show the share dialog, play a video ad or ask for calendar access. For the
 * video, share and reminder paths, completion is reported to the server through requestDoTask only
 * after the user has finished the step. The share path keeps the pending task in static state
 * until onShareSuccess is called. receiveTaskReward claims a reward, sending the cached balance
 * for the first prize's key, and on success refreshes tasks and user info and shows the reward
 * dialog. getTaskDatas loads the task list and then fires a UI event.
 */
package cn.lanlelin.task.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.personaldata.ui.activity.WechatLoginActivity;
import cn.lanlelin.invitefriends.ui.activity.InviteFriendsActivity;
import cn.lanlelin.luckmoney.util.LuckMoneyUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.permission.NimPermission;
import cn.lanlelin.quicklibrary.permission.PermissionBuilder;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.task.constant.TaskKey;
import cn.lanlelin.task.model.AppTaskDto;
import cn.lanlelin.task.model.PrizeInfoVo;
import cn.lanlelin.task.model.TaskListVo;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.business.ShareBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.init.GameConfigUtil;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.CalendarEventUtils;
import cn.ixsatro.applibrary.util.EventUtils;
import cn.brivirix.web.WebUtil;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.Calendar;
import java.util.List;

public class TaskBusiness {
    /**
     * 处理做任务
     *
     * @param activity 【必传】
     * @param task     【必传】
     */
    public static void processDoTask(Activity activity, TaskListVo task) {
        if (activity == null || task == null) {
            return;
        }
        String keyId = task.getKeyId();
        // A null or empty key ends here without any feedback.
        if (TextUtils.isEmpty(keyId)) {
            return;
        }

        switch (keyId) {
            case TaskKey.WATCH_VIDEO:
                processWatchVideo(activity, task);
                break;
            case TaskKey.SHARE_FRIEND:
                processShareFriend(activity, task);
                break;
            case TaskKey.SPRINT:
                HuiduAppKit.joinRacingGame(activity);
                break;
            case TaskKey.CARNET:
                HuiduAppKit.joinBreakThroughGame(activity, GameConfigUtil.getCurrentMap());
                break;
            case TaskKey.SIGN_IN_REMIND:
                processSignInRemind(activity, task);
                break;
            case TaskKey.GET_CASH:
                HuiduAppKit.withDrawLuckMoney(activity);
                break;
            case TaskKey.INVITE_FRIEND:
                InviteFriendsActivity.start(activity);
                break;
            // These keys are accepted but start nothing, so no toast is shown for them.
            case TaskKey.COLLECT_CARD:
            case TaskKey.LIGHT_UP_POSY:
                break;
            case TaskKey.BIND_PHONE:
                break;
            case TaskKey.BIND_WECHAT:
                WechatLoginActivity.start(activity);
                break;
            case TaskKey.JOIN_WATERMELON:
                WebUtil.startWeb(activity, task.taskUrl);
                break;
            case TaskKey.TURNTABLE:
                TurntableActivity.start(activity);
                break;
            // Unknown keys show an upgrade-the-app toast.
            default:
                ToastShow.showMsg("请升级版本后使用该功能哦");
                break;
        }

    }

    private static void processWatchVideo(Activity activity, TaskListVo task) {
        TTAdSdkUtil.playAdVideo(activity, "sp006", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // No delegate is passed, but TaskHttpBusiness.requestDoTask still fires the task
                // refresh event on success. On an ad error nothing is reported and the task stays
                // undone.
                requestDoTask(activity, task, null);
            }

            @Override
            public void onErrorResponse(ResponseBean info) {

            }
        });
    }

    /**
     * The task whose share dialog was opened last. A second share before success replaces it, so
     * only one share is pending at a time.
     */
    private static TaskListVo mShareTask = null;

    private static void processShareFriend(Activity activity, TaskListVo task) {
        // Completion is not reported here. It waits until onShareSuccess is called after the share
        // finishes.
        ShareBusiness.showShareDialog(activity);
        mShareTask = task;
    }

    /**
     * Does nothing unless a share is pending. Clearing afterwards makes repeated success calls
     * report the task only once.
     */
    public static void onShareSuccess(Activity activity) {
        if (mShareTask == null) {
            return;
        }
        requestDoTask(activity, mShareTask, null);
        mShareTask = null;
    }


    private static void processSignInRemind(Activity activity, TaskListVo task) {
        // Both calendar read and write access are needed. Events are added only when access is
        // granted, and a refusal ends the flow after the configured tip messages.
        PermissionBuilder.with(activity).permissions("android.permission.WRITE_CALENDAR"
                , "android.permission.READ_CALENDAR")
                .isNeedToast(true).setTipFail(LibKit.getString(R.string.permission_calendar_define))
                .setTipNeverAskAgain(LibKit.getString(R.string.permission_calendar_define)).setDelegate(new NimPermission.Delegate() {
            @Override
            public void doExecuteSuccess(Object scene, int action) {
                addCalendarEvent(activity, task);
            }

            @Override
            public void doExecuteFail(Object scene, int action) {

            }

            @Override
            public void doExecuteFailAsNeverAskAgain(Object scene, int action) {

            }
        }).requestWithActivity();
    }

    private static void addCalendarEvent(Activity activity, TaskListVo task) {
        // The base time is today at exactly 10:00:00.000. Each loop pass moves forward a day
        // before adding, so a call on the 3rd creates reminders for the 4th through the 10th, and
        // none for today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        String calendarTitle = String.format("【%s】", AppUtils.getAppName(activity));
        String description = LibKit.getString(R.string.task_sign_in_remind_calendar_event_desc);
        boolean isSuccess = false;
        // Seven reminders are attempted, one per day, with no early stop when a day fails.
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);

            long start = calendar.getTime().getTime();
            CalendarEventUtils.EventResult result = CalendarEventUtils.addCalendarEvent(calendarTitle, description, start, 0);
            // One successful day is enough to count the task as done, whatever happened on the
            // other six days.
            if (result == CalendarEventUtils.EventResult.SUCCESS) {
                isSuccess = true;
            }
            // Failure details are shown only in debug builds. Calendar.MONTH counts from zero,
            // hence the +1, so January (0) is shown as 1月. Failure kinds not listed in the switch
            // show nothing.
            if (result != CalendarEventUtils.EventResult.SUCCESS && LibKit.isDebug()) {
                switch (result) {
                    case FAILED_REMINDER:
                    case FAILED_EVENT:
                        ToastShow.showMsg((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + result.getDesc());

                        break;
                    case FAILED_ACCOUNT_ID:
                        ToastShow.showMsg(result.getDesc());
                        break;
                }
            }
        }
        // The success toast appears only after the server accepts the completion. If no day
        // succeeded, no request is sent.
        if (isSuccess) {
            requestDoTask(activity, task, new ResponseInterface() {
                @Override
                public void onSuccessResponse(Object response) {
                    ToastShow.showMsg(LibKit.getString(R.string.task_sign_in_remind_calendar_event_add_success));
                }

                @Override
                public void onErrorResponse(ResponseBean errorInfo) {

                }
            });
        }
    }

    /**
     * 领取任务奖励
     *
     * @param activity 【必传】
     * @param task     【必传】
     */
    public static void receiveTaskReward(Activity activity, TaskListVo task) {
        if (activity == null || task == null) {
            return;
        }
        if (TextUtils.isEmpty(task.getKeyId())) {
            return;
        }

        // Only the first prize's key decides which balance is sent. A null or empty prize list
        // sends 0.
        List<PrizeInfoVo> prizeInfoVos = task.getPrizeInfoVos();
        long availableBalance = 0;
        if (prizeInfoVos != null && !prizeInfoVos.isEmpty()) {
            availableBalance = getBalanceByPrizeKey(prizeInfoVos.get(0).getPrizeKey());
        }
        ResponseInterface delegate = new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // The task refresh event and the user-info reload run on every success, even when
                // the body is null or holds no rewards.
                EventUtils.notifyTaskRefreshEvent();
                AppHttpBusiness.requestUserInfo(activity);
                if (response == null) {
                    return;
                }
                AppResponseDto dto = (AppResponseDto) response;
                List<TaskRewardDto> data = (List<TaskRewardDto>) dto.data;
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Only the first reward is shown in the dialog, followed by the interaction ad.
                TaskRewardDto taskRewardDto = data.get(0);
                LuckMoneyUtil.showTaskRewardOpenedDialog(activity, taskRewardDto, "tp006");
                HuiduAppKit.showInteractionAd(activity, "cp006");
            }

            @Override
            public void onErrorResponse(ResponseBean errorInfo) {

            }
        };
        // Tasks of type AppTaskDto are claimed through AppHttpBusiness, and all other tasks
        // through TaskHttpBusiness. Both get the same balance, completion id and delegate.
        if (task instanceof AppTaskDto) {
            AppHttpBusiness.requestReceiveTaskReward(activity, String.valueOf(availableBalance), String.valueOf(task.getTaskCompleteId()), delegate);
        } else {
            TaskHttpBusiness.requestReceiveTaskReward(activity, String.valueOf(availableBalance), String.valueOf(task.getTaskCompleteId()), delegate);
        }

    }

    /**
     * Turns a prize key into the user's cached balance. "activity" reads the activity count,
     * "miniPoint" reads the mini point, and empty or other keys give 0.
     */
    private static long getBalanceByPrizeKey(String prizeKey) {
        if (TextUtils.isEmpty(prizeKey)) {
            return 0;
        }
        long availableBalance = 0;
        switch (prizeKey) {
            case "activity":
                availableBalance = CacheHelper.getInstance().getUserActivityNum();
                break;
            case "miniPoint":
                availableBalance = CacheHelper.getInstance().getMiniPoint();
                break;
        }
        return availableBalance;
    }

    /**
     * 请求完成任务
     *
     * @param context  【必传】
     * @param task     【必传】
     * @param delegate
     */
    public static void requestDoTask(Context context, TaskListVo task, ResponseInterface delegate) {
        // The task must not be null, because its id is read directly. The id is sent as a string.
        TaskHttpBusiness.requestDoTask(context, String.valueOf(task.getId()), delegate);
    }

    /**
     * 获取任务列表
     *
     * @param context  【必传】
     * @param delegate 【可空】
     */
    public static void getTaskDatas(Context context, ResponseInterface delegate) {
        TaskHttpBusiness.requestTaskList(context, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null success response is dropped: the delegate is not called and no UI event
                // is fired.
                if (response == null) {
                    return;
                }
                if (delegate != null) {
                    delegate.onSuccessResponse(response);
                }
                // The UI event fires only after the caller's delegate has handled the list.
                EventUtils.notifyTaskUIEvent();
            }

            @Override
            public void onErrorResponse(ResponseBean errorInfo) {
                // Errors are only passed on; the UI event is not fired for them.
                if (delegate != null) {
                    delegate.onErrorResponse(errorInfo);
                }
            }
        });
    }
}
