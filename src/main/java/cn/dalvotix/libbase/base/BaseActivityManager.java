/*
 * Keeps one process-wide stack of activities that callers register with addActivity, and finishes
 * one or all of them. An activity is tracked only after it is registered. finishAllActivity pops
 * until the stack is empty and finishes only those not already finishing.
 */
package cn.dalvotix.libbase.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理.
 */
public class BaseActivityManager {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls get one
     * instance.
     */
    private static BaseActivityManager sInstance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized BaseActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaseActivityManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // The same activity can be pushed more than once.
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removal comes before the isFinishing check, so an activity that is already finishing
            // still leaves the stack. Stack.remove drops only the first copy of a duplicate.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
