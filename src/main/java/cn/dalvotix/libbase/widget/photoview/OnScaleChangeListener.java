/*
 * Callback for a scale change with its focus point coordinates.
 */
package cn.dalvotix.libbase.widget.photoview;

public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
