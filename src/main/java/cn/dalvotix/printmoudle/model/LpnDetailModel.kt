package cn.dalvotix.printmoudle.model

import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * Each entry of printcartondetailbodylist is an LpnSkuInfo, whose null fields come back as empty
 * strings once parceled.
 */
data class LpnDetailModel(
        var code: String,
        var shopcode: String,
        var shopname: String,
        var printcartondetailbodylist: ArrayList<LpnSkuInfo>,
        var createdate: String

): PrinterBaseModel(), KeepAttr, Parcelable
