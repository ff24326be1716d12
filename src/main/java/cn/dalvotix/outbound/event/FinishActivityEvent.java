/*
 * Carries only the activity name given to its constructor, in a public field.
 */
package cn.dalvotix.outbound.event;

/**
 * 退出制定Activity
 */

public class FinishActivityEvent {

    public String activityName;

    public FinishActivityEvent(String activityName) {
        this.activityName = activityName;
    }
}
