/*
 * Selectable item holding an id, name and description, exposed to BaseCheckDialogData as show and
 * description content and passable between components as a Parcelable. The parcel constructor must
 * read id, name and description in the same order that writeToParcel writes them.
 */
package cn.dalvotix.wms_native.basebean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

/**
 * @description: 基本数据model
 *
 **/
class BaseItemModel() : BaseCheckDialogData(), KeepAttr, Parcelable {
    companion object CREATOR : Parcelable.Creator<BaseItemModel> {
        override fun createFromParcel(parcel: Parcel): BaseItemModel {
            return BaseItemModel(parcel)
        }

        override fun newArray(size: Int): Array<BaseItemModel?> {
            return arrayOfNulls(size)
        }
    }

    var id: Long? = 0
    var description: String? = ""
    var name: String? = null

    override fun getShowContent(): String {
        return name ?:""
    }

    override fun getDescContent(): String {
        return description ?: ""
    }

    constructor(id: Long, name: String, description: String = "") : this() {
        this.id = id
        this.name = name
        this.description = description
    }

    constructor(parcel: Parcel) : this() {
        // readValue keeps a null id as null, and the as? cast also yields null for any non-Long
        // value.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        name = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        // A null name or description is written as an empty string, so it reads back as "" rather
        // than null.
        parcel.writeString(name ?: "")
        parcel.writeString(description ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }


}
