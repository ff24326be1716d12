/*
 * Has no fields, so receivers learn everything from its type alone.
 */
package cn.dalvotix.outbound.event;

/**
 * 复核合单完成
 */

public class RecheckMergeFinishedEvent {

    public RecheckMergeFinishedEvent() {
    }
}
