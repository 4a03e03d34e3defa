package cn.ixsatro.applibrary.data.event;

/**
 * Base type of every EventBus event here, so one subscriber method on BaseEvent receives them all
 * and tells them apart with instanceof.
 */
public class BaseEvent {
}
