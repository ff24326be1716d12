/*
 * A letter header for grouped departments. It reports TYPE_TITLE, shows the letter and returns an
 * empty click value. The overridden methods do not use the departments list.
 */
package cn.dalvotix.store.reportreceive.bean

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.store.reportreceive.adapter.StoreCheckDepartmentAdapter

data class DepartmentGroup(var letter:String,var departments :ArrayList<DepartmentData>):DepartmentBaseData(), KeepAttr{
    override fun getType(): Int {
        return  StoreCheckDepartmentAdapter.TYPE_TITLE
    }

    override fun getClickContent(): String? {
        return ""
    }

    override fun getContent(): String {
        return letter
    }
}
