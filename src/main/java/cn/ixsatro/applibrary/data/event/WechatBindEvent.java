package cn.ixsatro.applibrary.data.event;

/**
 * 微信绑定成功
 */
public class WechatBindEvent extends BaseEvent {
}
