/*
 * Holds the checked row position and chosen text for a check dialog.
 */
package cn.dalvotix.libbase.widget

interface BaseBottomSheetView {

    fun getCheckPosition(): Int

    fun setCheckPosition(position: Int)

    fun setCheckData(data: String)

}
