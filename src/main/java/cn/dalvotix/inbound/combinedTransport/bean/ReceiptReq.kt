package cn.dalvotix.inbound.combinedTransport.bean

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * Receiving request listing box ids; the list starts empty, never null.
 */
class ReceiptReq : KeepAttr{
    var cartonids = ArrayList<String>()
}
