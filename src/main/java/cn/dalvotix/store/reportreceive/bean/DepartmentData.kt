package cn.dalvotix.store.reportreceive.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 * Shows the department name; the click content is the department code.
 */
data class DepartmentData(var departmentcode:String,var departmentname: String):DepartmentBaseData(), KeepAttr{
    override fun getType(): Int {
        return  65538
    }

    override fun getClickContent(): String? {
        return departmentcode
    }

    override fun getContent(): String {
        return departmentname
    }
}
