/*
 * Intent extra keys; KEY_ID carries a task group id to the detail screen.
 */
package cn.dalvotix.qualitycontroller.constant;

public interface IntentConstants {
    String KEY_ID = "key_id";
}
