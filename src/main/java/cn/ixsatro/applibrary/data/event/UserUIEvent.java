package cn.ixsatro.applibrary.data.event;

/**
 * 用户数据已更新，刷新界面
 */
public class UserUIEvent extends BaseEvent {
}
