/*
 * Holds one difference entry: a quantity as text and a reason code, defaulting to empty and -1.
 */
package cn.dalvotix.inbound.containerreceipt.model

import cn.dalvotix.libbase.base.KeepAttr

class ExceptionModel : KeepAttr {
    var diffqty: String = ""
    var diffreason: Int = -1
}
