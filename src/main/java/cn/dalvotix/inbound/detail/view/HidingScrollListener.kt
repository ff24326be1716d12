package cn.dalvotix.inbound.detail.view

import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener

/**
 * 列表滚动监听: loads the next page at the end of the list (pullRecyclerOnScrollListener) and calls
 * onHide / onShow once the list has scrolled past a threshold up or down.
 */
abstract class HidingScrollListener : pullRecyclerOnScrollListener() {

    private var mScrolledDistance = 0
    private var mControlsVisible = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
            onHide()
            mControlsVisible = false
            resetScrolledDistance(setScrolledDistance())
        } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
            onShow()
            mControlsVisible = true
            resetScrolledDistance(setScrolledDistance())
        }
        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy
        }
    }

    /**
     * Clears the counted distance when reset is true.
     */
    fun resetScrolledDistance(reset: Boolean) {
        if (reset) {
            mScrolledDistance = 0
        }
    }

    abstract fun onHide()

    abstract fun onShow()

    /**
     * Called after onHide / onShow. True clears the counted distance at once; false leaves it to the
     * implementer (resetScrolledDistance).
     */
    abstract fun setScrolledDistance(): Boolean

    companion object {
        private const val HIDE_THRESHOLD = 20
    }
}
