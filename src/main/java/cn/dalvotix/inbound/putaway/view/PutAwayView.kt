/*
 * Adds put-away screen callbacks to BaseBtnPermissionView. An implementation supplies a Context,
 * takes task group data and a loading toggle, and receives loading, success and error results for
 * two operations: checking a location and finishing a task.
 */
package cn.dalvotix.inbound.putaway.view

import android.content.Context

import cn.dalvotix.inbound.putaway.bean.CheckLocationRes
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.libbase.base.BaseBtnPermissionView

interface PutAwayView : BaseBtnPermissionView {
    fun getCtx(): Context

    fun setData(data: PutAwayTaskGroupModel?)
    fun showLoading(show: Boolean);

    /**
     * Every check and finish callback takes isFirst, so an implementation can branch on it for
     * each outcome of both operations.
     */
    fun checkLocationSuccess(data: CheckLocationRes?,isFirst:Boolean)

    fun checkLocationError(isFirst:Boolean)

    fun checkLocationLoading(isFirst:Boolean)

    fun finishTaskSuccess(isFirst:Boolean)

    fun finishTaskError(isFirst:Boolean)

    fun finishTaskLoading(isFirst:Boolean)
}
