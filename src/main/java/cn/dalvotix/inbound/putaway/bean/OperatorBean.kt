/*
 * Operator record from a code lookup that can be used as an entry in a check dialog.
 */
package cn.dalvotix.inbound.putaway.bean

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

/**
 * 根据码查工号返回结果
 */
class OperatorBean(var userid:String,var username:String,var usercode:String,var warehouseid:String):BaseCheckDialogData(),KeepAttr{

    /**
     * The dialog shows only usercode, not username.
     */
    override fun getShowContent(): String {
        return usercode
    }
}
