/*
 * Extension helpers on ViewGroup that read a child by index or change the visibility of every
 * direct child, with one child optionally treated apart.
 */
package cn.zenviro.android.sutils.extensions

import android.view.View
import android.view.ViewGroup

fun ViewGroup.get(pos: Int): View = getChildAt(pos)

/**
 * @param isInVisible 是否是INVISIBLE
 * @param exceptView 除了下面的view
 */
fun ViewGroup.hideChildView(isInVisible: Boolean = false, exceptView: View? =null) {
        repeat(childCount) {
            this.getChildAt(it).apply {
                // Inside apply, this is the child; a null exceptView matches no child, so every
                // child is hidden.
                if (exceptView != this) {
                    visibility = if (isInVisible) {
                        View.INVISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
}

fun ViewGroup.showChildView(exceptView: View? =null) {
        repeat(childCount) {
            this.getChildAt(it).apply {
                // The excepted child is made INVISIBLE rather than left unchanged.
                visibility = if (exceptView == this&&exceptView!= null) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        }
}
