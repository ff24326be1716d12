/*
 * Response model for a paged list of cancel-acceptance records.
 */
package cn.dalvotix.inbound.cancelAccept.bean

import cn.dalvotix.libbase.base.KeepAttr

class CancelAcceptListRes:KeepAttr {

    var pageindex:Int? = null

    var rows:ArrayList<CancelAcceptDetail>? = null

    var total:Int? = null
}
