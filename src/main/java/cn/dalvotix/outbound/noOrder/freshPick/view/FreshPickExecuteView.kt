/*
 * Screen contract for one task: getters for task-group, receipt, sharding-key, fulfil-require and
 * entered quantity, plus callbacks to show the task, set input state, report an update and
 * complete with a possibly null task.
 */
package cn.dalvotix.outbound.noOrder.freshPick.view

import androidx.fragment.app.FragmentActivity

import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse

interface FreshPickExecuteView {

    fun getFulfilRequireId(): String

    fun getTaskGroupId(): String

    fun getReceiptsType(): Int

    fun getShardingKeyFieldType(): Int

    fun getShardingKeyFieldValue(): String

    fun showLoading(show: Boolean)

    fun setTask(task: TaskResponse.TaskBean)

    fun setQtyInputState(state: Int)

    fun getQty(): String

    fun updateSuccess()

    fun complete(data: TaskResponse.TaskBean?)

    fun getActivity(): FragmentActivity
}
