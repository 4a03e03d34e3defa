/*
 * Task identifiers gathered as string constants on a source-only annotation type. Because the
 * fields are compile-time constants, callers inline them, and they can serve as `case` labels, as
 * in the key switch in TaskDialog. TaskListVo compares them against a task's key id to classify
 * the task.
 */
package cn.lanlelin.task.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 任务key
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskKey {
    /**
     * 签到
     */
    String SIGN_DAILY = "sign_daily";
    /**
     * 绑定微信
     */
    String BIND_WECHAT = "bind_wx";
    /**
     * 绑定手机号
     */
    String BIND_PHONE = "bind_tel";
    /**
     * 签到提醒
     */
    String SIGN_IN_REMIND = "sign_remind";
    /**
     * 观看视频
     */
    String WATCH_VIDEO = "watch_tv";
    /**
     * 分享
     */
    String SHARE_FRIEND = "share_task";
    /**
     * 卡片
     */
    String CARNET = "carnet";
    /**
     * 冲刺
     */
    String SPRINT = "sprint";
    /**
     * 参与瓜分
     */
    String JOIN_WATERMELON = "join_watermelon";
    /**
     * 参与集卡
     */
    String COLLECT_CARD = "join_collect_cards";

    /**
     * 参与大转盘
     */
    String TURNTABLE = "join_big_turn";
    /**
     * 点亮铭文
     */
    String LIGHT_UP_POSY = "light_one_ming_wen";
    /**
     * 提现
     */
    String GET_CASH = "get_cash";
    /**
     * 邀请好友
     */
    String INVITE_FRIEND = "invite_friend";

    /**
     * The three numbered keys share the watch_tv prefix but are different strings, so the
     * exact-match check against WATCH_VIDEO in TaskListVo.isWatchVideoTask does not match them.
     */
    String WATCH_TV_1 = "watch_tv_1";
    String WATCH_TV_2 = "watch_tv_2";
    String WATCH_TV_3 = "watch_tv_3";
}
