/*
 * Contract for a detail screen: it supplies a task group id and an LPN number, and receives the
 * loaded detail, an error signal or a loading signal.
 */
package cn.dalvotix.inbound.putaway.view

import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel

interface PutAwayDetailView {

    fun getTaskGroupId():String
    fun getLpnNo():String
    fun setDetail(data: PutAwayTaskGroupModel)
    fun getDetailError()
    fun loading()

}
