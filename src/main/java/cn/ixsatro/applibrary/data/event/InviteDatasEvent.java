/*
 * Event type extending BaseEvent with no fields of its own; its class alone tells it apart.
 */
package cn.ixsatro.applibrary.data.event;

public class InviteDatasEvent extends BaseEvent {
}
