package cn.ixsatro.applibrary.data.event;

/**
 * 用户数据需要重新加载
 */
public class UserDataEvent extends BaseEvent {
}
