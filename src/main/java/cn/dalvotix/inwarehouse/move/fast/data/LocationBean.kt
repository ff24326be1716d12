/*
 * Holds one location with its code, id, optional display name and a numeric type that can be
 * checked against the constants below; the base class lets it serve as an entry in a check dialog.
 */
package cn.dalvotix.inwarehouse.move.fast.data

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

data class LocationBean(var code: String, var id: String, var name: String?, var locationtype: Int) :
    BaseCheckDialogData(), KeepAttr {
    companion object{
        // 仓库
        val LOCATION_TYPE_STORAGE:Int = 2
        val LOCATION_TYPE_PICK:Int = 3
        // 待发仓
        val LOCATION_TYPE_WAITE:Int = 7
        // 退货仓
        val LOCATION_TYPE_RETURN:Int = 8
        // 加工仓
        val LOCATION_TYPE_PROCESS:Int = 11
        val LOCATION_TYPE_CLEARANCE:Int = 12
        val LOCATION_TYPE_ADD:Int = 13
    }

    /**
     * A null name is shown as an empty string, so the dialog never receives null text.
     */
    override fun getShowContent(): String {
        return name ?: ""
    }
}
