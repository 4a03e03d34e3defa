/*
 * Static helpers that post new, payload-free event objects to EventBus's default bus. Subscribers
 * elsewhere react by event type alone to user, WeChat-binding, task and invite changes.
 */
package cn.ixsatro.applibrary.util;

import cn.ixsatro.applibrary.data.event.InviteDatasEvent;
import cn.ixsatro.applibrary.data.event.TaskRefreshEvent;
import cn.ixsatro.applibrary.data.event.UserDataEvent;
import cn.ixsatro.applibrary.data.event.UserUIEvent;
import cn.ixsatro.applibrary.data.event.WechatBindEvent;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

    /**
     * Each call posts a fresh instance, which EventBus delivers to the subscribers registered for
     * that event class at the moment of the post.
     */
    public static void notifyUserUIChanged() {
        EventBus.getDefault().post(new UserUIEvent());
    }

    public static void notifyUserReload() {
        EventBus.getDefault().post(new UserDataEvent());
    }

    public static void notifyWechatBindSuccess() {
        EventBus.getDefault().post(new WechatBindEvent());
    }

    /**
     * 通知任务刷新内容事件
     */
    public static void notifyTaskRefreshEvent() {
        EventBus.getDefault().post(new TaskRefreshEvent());
    }

    public static void notifyTaskUIEvent() {
    }

    public static void notifyDebrisConfigChange() {
    }

    public static void notifyDebrisReload() {
    }

    public static void notifySignInEvent() {
    }

    public static void notifyActivityTasks() {
    }

    public static void notifyByPrizyKey(String prizeKey) {
    }

    public static void notifySignConfigChangeEvent() {
    }

    public static void notifyInviteDatas() {
        EventBus.getDefault().post(new InviteDatasEvent());
    }
}
