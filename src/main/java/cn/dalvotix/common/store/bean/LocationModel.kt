/*
 * Models a storage location as a StoreConfirmItemBaseBean item that can be written to a Parcel and
 * rebuilt from one through the CREATOR companion. writeToParcel and the Parcel constructor must
 * keep the same field order: code, id, type, name. Identity rests on locationcode and locationid
 * alone, so equals and hashCode agree even when name or type differ.
 */
package cn.dalvotix.common.store.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 位置
 */
class LocationModel(
    var locationcode: String?,
    var locationid: String?,
    /**
     * 3.拣货仓
     * 8.批量退货
     * 11.工单
     * */
    var locationtype: Int?,
    var locationname: String?
) : StoreConfirmItemBaseBean(), KeepAttr {
    companion object CREATOR : Parcelable.Creator<LocationModel> {
        const val TYPE_PICK = 3// 拣货仓
        const val TYPE_RETURN = 8//批量退货
        const val TYPE_PROGRESS = 11//工单

        override fun createFromParcel(parcel: Parcel): LocationModel {
            return LocationModel(parcel)
        }

        override fun newArray(size: Int): Array<LocationModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A null type was written as 0, and null
     * strings come back as empty strings, not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun getItemType(): Int {
        return TYPE_LOCATION
    }

    override fun getShowContent(): String {
        return locationname ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationcode ?: "")
        parcel.writeString(locationid ?: "")
        parcel.writeInt(locationtype ?: 0)
        parcel.writeString(locationname ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other is LocationModel) {
            return other.locationcode == locationcode && other.locationid == locationid
        }
        return super.equals(other)
    }

    /**
     * Uses the same two fields as equals, so models with equal code and id get equal hashes. For
     * example, code "A" with a null id gives 31*65+0 = 2015.
     */
    override fun hashCode(): Int {
        return 31 * (locationcode?.hashCode() ?: 0) + (locationid?.hashCode() ?: 0)
    }

}
