/*
 * Request body listing the record IDs to cancel acceptance for.
 */
package cn.dalvotix.inbound.cancelAccept.bean

import cn.dalvotix.libbase.base.KeepAttr

class CancelAcceptReq:KeepAttr {

    var ids:ArrayList<String>? = null
}
