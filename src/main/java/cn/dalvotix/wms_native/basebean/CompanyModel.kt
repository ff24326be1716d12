/*
 * Company entry for a selection list, showing its name, or an empty string when the name is null.
 * Unlike BaseItemModel, its id is a String and it is not Parcelable.
 */
package cn.dalvotix.wms_native.basebean

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class CompanyModel() : BaseCheckDialogData(), KeepAttr{
    override fun getShowContent(): String {
       return name ?:""
    }

    var id: String? = ""
    var name: String? = ""
    var description: String? = ""
    constructor(id: String, name: String, description: String = "") : this() {
        this.id = id
        this.name = name
        this.description = description
    }

}
