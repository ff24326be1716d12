/*
 * A company entry that can be picked in a check dialog, where it is shown by its name.
 */
package cn.dalvotix.libbase.widget.choose.workshop

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class CompanyBean : BaseCheckDialogData, KeepAttr {
    var id: String? = ""
    var name: String? = ""
    var description: String? = ""

    /**
     * With no arguments, every field stays an empty string.
     */
    constructor()

    override fun getShowContent(): String {
        // A null name is shown as an empty string.
        return name ?: ""
    }

    constructor(id: String, name: String, description: String = "") {
        this.id = id
        this.name = name
        this.description = description
    }

}
