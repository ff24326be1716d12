/*
 * Callback that receives a single value of type T.
 */
package cn.dalvotix.libbase.web;

public interface OnReturnValue<T> {
    void onValue(T value);
}
