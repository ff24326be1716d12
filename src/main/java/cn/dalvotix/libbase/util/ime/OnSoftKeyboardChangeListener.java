/*
 * Callback that receives the new soft keyboard state whenever it shows or hides.
 */
package cn.dalvotix.libbase.util.ime;

public interface OnSoftKeyboardChangeListener {
    void onVisibilityChanged(boolean visible);
}
