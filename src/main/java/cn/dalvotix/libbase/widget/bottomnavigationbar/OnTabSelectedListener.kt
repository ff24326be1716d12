/*
 * Tab-selection callbacks by position; onTabUnselected alone is optional, with an empty default.
 */
package cn.dalvotix.libbase.widget.bottomnavigationbar

interface OnTabSelectedListener {

    fun onTabSelected(position: Int)

    fun onTabUnselected(position: Int) {

    }

    fun onTabReselected(position: Int)
}
