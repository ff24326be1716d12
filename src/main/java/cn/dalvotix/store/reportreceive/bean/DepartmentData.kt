/*
 * A selectable department row. It reports TYPE_CONTENT, shows departmentname and returns
 * departmentcode as its click value. It is marked KeepAttr.
 */
package cn.dalvotix.store.reportreceive.bean

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.store.reportreceive.adapter.StoreCheckDepartmentAdapter

data class DepartmentData(var departmentcode:String,var departmentname: String):DepartmentBaseData(), KeepAttr{
    override fun getType(): Int {
        return  StoreCheckDepartmentAdapter.TYPE_CONTENT
    }

    override fun getClickContent(): String? {
        return departmentcode
    }

    override fun getContent(): String {
        return departmentname
    }
}
