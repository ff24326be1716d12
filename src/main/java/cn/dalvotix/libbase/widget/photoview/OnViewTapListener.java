package cn.dalvotix.libbase.widget.photoview;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when the ImageView is tapped.
 *
 * This differs than OnPhotoTapListener in that OnPhotoViewTapListener will be called when
 * ImageView is tapped regardless if the tap hits a valid part of the photo (all the view is
 * tappable). OnPhotoTapListener will only be called if the tap is on the bitmap.
 *
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback if
     * the user taps on the ImageView, tapping on 'whitespace' will not be ignored.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the View.
     * @param y    - where the user tapped from the top of the View.
     */
    void onViewTap(View view, float x, float y);
}
