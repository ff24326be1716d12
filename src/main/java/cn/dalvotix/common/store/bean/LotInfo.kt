/*
 * Holds one lot's number, spec and quantities, all as strings.
 */
package cn.dalvotix.common.store.bean

import cn.dalvotix.libbase.base.KeepAttr

class LotInfo(
    var lotno: String,
    var lotspec: String,
    var usableqty: String,
    var adjustqty: String?
) :KeepAttr
