/*
 * Callbacks for delivering a cancel-accept list, reporting a failure to load it, and reporting a
 * successful cancel.
 */
package cn.dalvotix.inbound.cancelAccept.view

import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptDetail

import java.util.ArrayList

interface CancelAcceptView {

    fun setCancelAcceptList(data: ArrayList<CancelAcceptDetail>)

    fun getListError()

    fun cancelAcceptSuccess()

}
