/*
 * Callback contract a screen implements so its presenter can report loading, list results, list
 * errors, and per-row deletes and quantity updates.
 */
package cn.dalvotix.inwarehouse.qc.view

import cn.dalvotix.inwarehouse.qc.model.QcDetectedProduct

interface QcDetailsView {

    fun loading()

    fun  getListError()

    fun setDetectedList(data : ArrayList<QcDetectedProduct>)

    fun setNoDetectedList(data : ArrayList<QcDetectedProduct>)

    fun deleteSuccess(position : Int)

    fun  updateSuccess(position: Int,qty: String)

}
