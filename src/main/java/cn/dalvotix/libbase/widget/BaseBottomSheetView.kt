package cn.dalvotix.libbase.widget

interface BaseBottomSheetView {

    var checkPosition: Int

    fun setCheckData(data: String)

}
