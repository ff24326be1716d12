/*
 * Wraps an activity type code and name as a check-dialog option that displays the name.
 */
package cn.dalvotix.common.store.bean

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class ActivityTypeItem(var activitytype: Int, var activitytypename: String) :
    BaseCheckDialogData(), KeepAttr {
    override fun getShowContent(): String {
        return activitytypename
    }

}
