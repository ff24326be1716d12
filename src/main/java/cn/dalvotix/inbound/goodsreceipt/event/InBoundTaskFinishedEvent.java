/*
 * Empty event type with no fields, so it carries no data beyond its class.
 */
package cn.dalvotix.inbound.goodsreceipt.event;

public class InBoundTaskFinishedEvent {
}
