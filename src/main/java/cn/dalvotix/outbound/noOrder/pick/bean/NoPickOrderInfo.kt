/*
 * Holds one order's header fields and its nested CountBaseInfo statistics, and travels between
 * components as a Parcelable. The display getters each pick a block from those statistics: "all"
 * for totals and "finished" for picked amounts. They take the delivery hub, SKU type or SKU
 * quantity field from that block and pass it to UiUtil.centToDeleteZeroString. Wherever the chain
 * is null, "0" is used instead. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any new field must be added at the same position in both.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.libbase.util.UiUtil

class NoPickOrderInfo(var createdat : String,
                      var createdby : String,
                      var id : String,
                      var receiptsorderno : String,
                      var shardingkeyfieldvalue : String,
                      var shardingkeyfieldtype : Int,
                      var receiptstype : Int,
                      var fulfilrequirestatisticsdto : CountBaseInfo?,
                      var receiptsorderstatus : Int,
                      var placecode:String?,
                      var skugradenames:String?): KeepAttr,Parcelable {
    /**
     * The !! on the first five strings relies on writeToParcel writing those non-null properties,
     * so they never come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(CountBaseInfo::class.java.classLoader),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdat)
        parcel.writeString(createdby)
        parcel.writeString(id)
        parcel.writeString(receiptsorderno)
        parcel.writeString(shardingkeyfieldvalue)
        parcel.writeInt(shardingkeyfieldtype)
        parcel.writeInt(receiptstype)
        parcel.writeParcelable(fulfilrequirestatisticsdto, flags)
        parcel.writeInt(receiptsorderstatus)
        // A null placecode or skugradenames is written as an empty string, so after a round trip
        // these fields read back as "" rather than null.
        parcel.writeString(placecode?:"")
        parcel.writeString(skugradenames?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    val orderNo: String get() {
        return receiptsorderno
    }

    /**
     * For example, if fulfilrequirestatisticsdto or its "all" block is null, "0" is passed to the
     * formatter. If the block holds deliveryhubtotal "5", that "5" is passed instead.
     */
    val locationCount: String get() {
        return UiUtil.centToDeleteZeroString(fulfilrequirestatisticsdto?.allfulfilrequirestatisticsinfodto?.deliveryhubtotal?:"0")
    }

    /**
     * Uses the finished block, so it pairs with locationCount as picked versus total.
     */
    val pickedLocationCount: String get() {
        return UiUtil.centToDeleteZeroString(fulfilrequirestatisticsdto?.finishedfulfilrequirestatisticsinfodto?.deliveryhubtotal?:"0")
    }

    val skuKind: String get() {
        return UiUtil.centToDeleteZeroString(fulfilrequirestatisticsdto?.allfulfilrequirestatisticsinfodto?.skutypetotal?:"0")
    }

    val pickSkuKind: String get() {
        return UiUtil.centToDeleteZeroString(fulfilrequirestatisticsdto?.finishedfulfilrequirestatisticsinfodto?.skutypetotal?:"0")
    }

    val applyCount: String get() {
        return UiUtil.centToDeleteZeroString(fulfilrequirestatisticsdto?.allfulfilrequirestatisticsinfodto?.skutotal?:"0")
    }

    /**
     * Same pairing as above for SKU quantity: the finished skutotal against applyCount's total
     * skutotal.
     */
    val pickCount: String get() {
        return UiUtil.centToDeleteZeroString(fulfilrequirestatisticsdto?.finishedfulfilrequirestatisticsinfodto?.skutotal?:"0")
    }

    val createTime: String get() {
        return createdat
    }

    val createBy: String get() {
        return createdby
    }

    companion object CREATOR : Parcelable.Creator<NoPickOrderInfo> {
        override fun createFromParcel(parcel: Parcel): NoPickOrderInfo {
            return NoPickOrderInfo(parcel)
        }

        override fun newArray(size: Int): Array<NoPickOrderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
