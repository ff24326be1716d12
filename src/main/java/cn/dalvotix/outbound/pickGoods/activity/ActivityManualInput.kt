/*
 * Manual task-entry screen: the operator types an order id, and on completion the id goes to the
 * presenter's getTaskOverview. The presenter answers through TaskView callbacks. getTaskSuccess
 * stores the returned model in the session, routes to a completion, overview or execute screen,
 * and closes this one. loadError marks the input failed and shows a timed dialog. The route and
 * permission callbacks are left empty.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.PickTask
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.bean.RouteListBean
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.presenter.TaskPresenter
import cn.dalvotix.outbound.pickGoods.shop.ActivityPickExecuteShop
import cn.dalvotix.outbound.pickGoods.view.TaskView
import kotlinx.android.synthetic.main.wms_activity_manual_input.*

/**
 * @Description:    手动接单页面
 */
class ActivityManualInput<V:TaskView>: BaseActivity<V, TaskPresenter<V>>(),TaskView {
    override fun createPresenter(): TaskPresenter<V> {
        return TaskPresenter()
    }

    override fun getMainContentResId(): Int = R.layout.wms_activity_manual_input

    override fun getToolbarTitle(): Int = R.string.pick_task_receive


    // Read from the FROM_TYPE extra in initView, defaulting to 1; onCreate calls initView before
    // initListener, so the listener sees the value.
    private var mFromType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener() {
        mInputOrderId.setOnCompleteListener {
            // Blank input is rejected with a toast and never reaches the presenter.
            if (TextUtils.isEmpty(mInputOrderId.getInputText())){
                UiUtil.showToast(getString(R.string.order_can_not_null))
                return@setOnCompleteListener
            }
            // Both known values, 1 and 2, issue the same lookup; any other FROM_TYPE value makes
            // completion do nothing.
            when(mFromType){
                1->{
                    getPickTask(mInputOrderId.getInputText())
                }
                2->{
                    getPickTask(mInputOrderId.getInputText())
                }
            }
        }
    }

    override fun getIdString(id: Int): String {
        return getString(id)
    }

    override fun hasPermission(has: Boolean, permission: String) {
    }

    override fun setRouteList(list: RouteListBean, isClick: Boolean) {
    }

    override fun getRouteParam(): String {
        return ""
    }
    fun initView(){
        mFromType = intent.getIntExtra("FROM_TYPE",1)
    }
    private fun getPickTask(value:String){
        mPresenter?.getTaskOverview(value)
    }
    override fun getTaskSuccess(taskModel: ReceiveTaskResModel) {
        mInputOrderId.setInputState(WmsInputView.State_search_success)
        // A null or empty task list is handled as a failed lookup, so the checks below always see
        // at least one task.
        if (taskModel.taskvolist.isNullOrEmpty()){
            loadError()
            return
        }
        // The model is saved under DATA_MODEL before any navigation, so it is in the session
        // whichever screen opens next.
        YHSession.getSession().putAttribute("DATA_MODEL",taskModel)
        if (checkTaskIsAllComplete(taskModel)){
            startActivity(Intent(this,ActivityPickTaskComplete::class.java))
            finish()
            return
        }
        if (needOverView(taskModel)) {
            loadToOverView()
        } else {
            loadToPickExecute(taskModel)
        }
    }
    private fun checkTaskIsAllComplete(model: ReceiveTaskResModel): Boolean {
        var isComplete = true
        // Any task whose status differs from TASK_STATUS_COMPLETED clears the flag; for statuses
        // completed, completed, open the result is false, and only an all-completed list returns
        // true.
        model.taskvolist?.map {
            if (it.status != PickTask.TASK_STATUS_COMPLETED) {
                isComplete = false
            }
        }
        return isComplete
    }
    //跳过总览信息，直接执行
    private fun needOverView(taskModel: ReceiveTaskResModel): Boolean {
        // A null isskippicktaskpreview counts as false, so the overview is shown unless the model
        // sets it to true.
        return !(taskModel.isskippicktaskpreview ?: false)
    }
    private fun loadToPickExecute(taskModel: ReceiveTaskResModel){
        // Only a strategy equal to PICK_STRATEGY_SHOP opens the shop executor; a null or other
        // strategy opens ActivityPickTaskExecute.
        startActivity(if(taskModel.pickingstrategy?.equals(PickTaskConstant.PICK_STRATEGY_SHOP)==true){
            Intent(this, ActivityPickExecuteShop::class.java)
        }else{
            Intent(this, ActivityPickTaskExecute::class.java)
        })
        finish()
    }
    private fun loadToOverView(){
        startActivity(Intent(this, ActivityTaskOverview::class.java))
        finish()
    }

    // Marks the input failed, clears its text, then shows a TYPE_TIME dialog with the no-task
    // message.
    override fun loadError() {
        mInputOrderId.setInputState(WmsInputView.State_search_fail)
        mInputOrderId.setInputState(WmsInputView.State_search_fail)
        mInputOrderId.setText(getString(R.string.null_string))
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.no_pick_goods_task))
        val mCustomDialog = buildWmsDialog()
        mCustomDialog.arguments = bundle
        mCustomDialog.display(supportFragmentManager)
    }

    // Only true changes the input state; false leaves whatever success or fail state the result
    // callbacks set.
    override fun loading(show: Boolean) {
        if (show){
            mInputOrderId.setInputState(WmsInputView.State_search)
        }
    }
}
