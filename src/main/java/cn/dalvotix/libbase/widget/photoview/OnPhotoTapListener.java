package cn.dalvotix.libbase.widget.photoview;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when the Photo is tapped
 *
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view
     * @param x - where the user tapped from the left of the Drawable, as percentage of the
     *          Drawable width.
     * @param y - where the user tapped from the top of the Drawable, as percentage of the
     *          Drawable height.
     */
    void onPhotoTap(View view, float x, float y);
}
