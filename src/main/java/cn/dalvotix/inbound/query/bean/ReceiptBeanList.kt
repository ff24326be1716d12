/*
 * Holds a list of ReceiptBodyBean items that may be null, so callers must handle null as well as
 * empty.
 */
package cn.dalvotix.inbound.query.bean

import cn.dalvotix.libbase.base.KeepAttr

data class ReceiptBeanList(
        var list: ArrayList<ReceiptBodyBean>?
) :KeepAttr {
}
