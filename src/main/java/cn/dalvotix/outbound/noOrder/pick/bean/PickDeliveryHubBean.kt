/*
 * Holds one delivery hub row for no-order picking: its code, name and type, plus SKU request, MOQ,
 * picked and checked quantities, all kept as strings. The overrides of DeliveryHubSkuBaseBean give
 * list text, request parameters and formatted quantities, with nulls mapped to "" or "0" first.
 * Parcelable support writes the fields in a fixed order and the Parcel constructor reads them back
 * in that same order.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.libbase.util.UiUtil

/**
 * 发货仓位信息
 */
class PickDeliveryHubBean(
        var deliveryhubno: String?,              //发货仓位编号
        var deliveryhubname: String?,            //发货仓位名称
        var deliveryhubtype: String?,            //发货仓位类型
        var skutotalnumber: String?,             //商品申请量
        var skutotalcount: String?,              //商品申请量
        var skumintotalnumber: String?,          //商品MOQ
        var completedskutotalcount: String?,     //商品已完成拣货量
        var skuunit: String?,                    //商品单位
        var id: String?,                         //明细id
        var skuqtypicked: String?,               //商品已拣货量
        var skuqtychecked: String?,               //商品已盘点量
        var fulfilrequiredetailid: String?,      //RequireDetail id
        var fulfiltaskid: String?,               //TaskGroup id
        var skuunitname: String?,                 //商品单位名称
) : DeliveryHubSkuBaseBean(), KeepAttr, Parcelable {
    /**
     * Reads the 14 strings in the exact order writeToParcel writes them. Because writing maps
     * nulls to "" or "0", a null picked quantity comes back as "0", not null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    /**
     * Joins code and name, so code A01 with name Shelf shows as "A01 - Shelf". Filtering matches
     * on the same text.
     */
    override fun getShowContent(): String = "${deliveryhubno} - ${deliveryhubname}"
    override fun getFilterContent(): String = "${deliveryhubno} - ${deliveryhubname}"

    /**
     * Stores the raw quantity only. isPick chooses the picked field over the checked field, and
     * the getters format it later.
     */
    override fun updateQty(qty: String, isPick: Boolean) {
        if (isPick) {
            skuqtypicked = qty
        } else {
            skuqtychecked = qty
        }
    }

    /**
     * 获取参数
     */
    override fun getParam(): ArrayMap<String, String> {
        val params = ArrayMap<String, String>()
        params.put("name", deliveryhubname)
        params.put("code", deliveryhubno)
        // A missing type is sent as "0", the same default writeToParcel uses.
        params.put("type", deliveryhubtype ?: "0")

        return params
    }

    override fun getName(): String = deliveryhubname ?: ""
    override fun getCode(): String = deliveryhubno ?: ""
    override fun getShowUnit(): String = skuunitname ?: ""
    /**
     * Prefers skutotalnumber. Only when it is null or empty does skutotalcount supply the value,
     * so "" and "1200" format "1200".
     */
    override fun getApplyCount(): String {
        return if (TextUtils.isEmpty(skutotalnumber)) UiUtil.centToDeleteZeroString(skutotalcount
                ?: "0")
        else UiUtil.centToDeleteZeroString(skutotalnumber ?: "0")
    }

    /**
     * Null quantities become "0" before UiUtil.centToDeleteZeroString formats them.
     */
    override fun getMoq(): String = UiUtil.centToDeleteZeroString(skumintotalnumber ?: "0")
    override fun getPickedCount(): String = UiUtil.centToDeleteZeroString(skuqtypicked ?: "0")
    override fun getCheckCount(): String = UiUtil.centToDeleteZeroString(skuqtychecked ?: "0")
    override fun getDetailId(): String = id ?: ""
    override fun getTaskGroupId(): String = fulfiltaskid ?: ""

    /**
     * Adding, removing or reordering a field here requires the same change in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliveryhubno ?: "")
        parcel.writeString(deliveryhubname ?: "")
        parcel.writeString(deliveryhubtype ?: "0")
        parcel.writeString(skutotalnumber ?: "0")
        parcel.writeString(skutotalcount ?: "0")
        parcel.writeString(skumintotalnumber ?: "0")
        parcel.writeString(completedskutotalcount ?: "0")
        parcel.writeString(skuunit ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(skuqtypicked ?: "0")
        parcel.writeString(skuqtychecked ?: "0")
        parcel.writeString(fulfilrequiredetailid ?: "")
        parcel.writeString(fulfiltaskid ?: "")
        parcel.writeString(skuunitname ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for this CREATOR to rebuild beans from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PickDeliveryHubBean> {
        override fun createFromParcel(parcel: Parcel): PickDeliveryHubBean {
            return PickDeliveryHubBean(parcel)
        }

        override fun newArray(size: Int): Array<PickDeliveryHubBean?> {
            return arrayOfNulls(size)
        }
    }
}
