/*
 * Screen contract exposing task-group, group, receipt-type, sharding-key and fulfil-require values
 * as getters, accepting a detail list that may be null, taking per-row update results keyed by
 * position, and giving its host activity.
 */
package cn.dalvotix.outbound.noOrder.freshPick.view

import androidx.fragment.app.FragmentActivity

import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskDetailList

interface FreshPickDetailView {

    fun showLoading(show: Boolean)

    fun setLoadingNormal()

    fun getTaskGroupId(): String

    fun getGroupId(): String

    fun getReceiptsType(): Int

    fun getShardingKeyFieldType(): Int

    fun getShardingKeyFieldValue(): String

    fun getFulfilRequireId(): String

    fun setDetails(data: TaskDetailList?)

    fun updateSuccess(qty: String, position: Int)

    fun updateError(position: Int)

    fun getActivity(): FragmentActivity
}
