/*
 * Callback set for drag, fling, scale and scale-end gestures with their deltas and velocities.
 */
package cn.dalvotix.libbase.widget.photoview;

public interface OnScaleDragGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
