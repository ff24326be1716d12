/*
 * Screen where a picker receives a picking task through up to three entries: random receive,
 * receive by route and manual input. Each entry is shown only if its stored button permission is
 * set. When only the route entry or only the manual entry is enabled, the screen forwards straight
 * to it and finishes itself. Results come back through the overridden TaskView callbacks. A
 * non-empty task list is stored in the session and leads to the completion, overview or execute
 * screen. The loading callback disables the receive button while a request is running.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.PickTask
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.bean.RouteListBean
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.presenter.TaskPresenter
import cn.dalvotix.outbound.pickGoods.shop.ActivityPickExecuteShop
import cn.dalvotix.outbound.pickGoods.view.TaskView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.show

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.wms_activity_check_task.*

@Route(path = "/outbound/cn.dalvotix.outbound.PICK")
class ActivityPickGoodsTask<V : TaskView> : BaseActivity<V, TaskPresenter<V>>(), TaskView {
    // These three flags hold the stored permissions for receiving by route, random receive and
    // manual input. They are read once in initView and not refreshed later.
    private var route = false
    private var random = false
    private var input = false
    // The dialog is built lazily by either showConfirmDialog or loadError and then reused, with
    // new arguments set each time.
    private var mDialog: WmsDialog? = null
    // This value is handed on to the manual input screen. It defaults to 1 when the launching
    // intent has no FROM_TYPE extra.
    private var mFromType: Int = 1

    override fun getToolbarTitle(): Int {
        return R.string.pick_task_receive
    }

    // Whatever permission string arrives, only the route button's visibility is changed here.
    override fun hasPermission(has: Boolean, permission: String) {
        mReceiveByRoute.show(has)
    }

    override fun createPresenter(): TaskPresenter<V> {
        return TaskPresenter()
    }

    override fun getMainContentResId(): Int = R.layout.wms_activity_check_task

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        mFromType = intent.getIntExtra("FROM_TYPE", 1)
        random = WmsPreference.instance().getBool(BtnPermission.BTN_PICK_TASK_RECEIVE.permission)
        route = WmsPreference.instance().getBool(BtnPermission.BTN_PICK_TASK_ROUTE.permission)
        input = WmsPreference.instance().getBool(BtnPermission.BTN_PICK_TASK_INPUT.permission)
        this.mReceiveByRoute.show(route)
        this.mManualInputTask.show(input)
        this.mReceiveTask.show(random)

        // Only one entry is permitted: jump to it directly
        if (!random && route && !input) {
            // Passing false makes setRouteList finish this screen after forwarding. For example,
            // random=false, route=true and input=false lead here. With route and input both
            // enabled, neither branch runs and the user picks an entry.
            mPresenter.getRouteList(false)
        }
        if (!random && input && !route) {
            manualInput(false)
        }
    }

    private fun initListener() {
        mReceiveTask.click {
            mPresenter?.getTaskOverview(null)
        }
        mManualInputTask.click {
            manualInput(true)
        }
        mReceiveByRoute.click {
            mPresenter.getRouteList(true)
        }
    }

    // This screen is finished only when it is reached automatically from initView. A button press
    // keeps it on the back stack.
    private fun manualInput(isClick: Boolean) {
        val nextIntent = Intent(this, ActivityManualInput::class.java)
        nextIntent.putExtra("FROM_TYPE", mFromType)
        this.startActivity(nextIntent)
        if (!isClick) {
            finish()
        }
    }

    override fun getTaskSuccess(taskModel: ReceiveTaskResModel) {
        // A null or empty task list falls through to loadError, which tells the user there is no
        // pick task.
        if (taskModel.taskvolist != null && taskModel.taskvolist?.isNotEmpty() == true) {
            closeLoadingDialog()
            mReceiveTask.isClickable = true
            // The model is stored under DATA_MODEL before any navigation or dialog.
            YHSession.getSession().putAttribute("DATA_MODEL", taskModel)
            // When systempointflag is true, the confirmation is skipped. When it is false or null,
            // the user must first confirm the unfinished-task dialog.
            if (taskModel.systempointflag == true){
                loadToExecute(taskModel)
            }
            else {
                showConfirmDialog(taskModel)
            }
        } else {
            loadError()
        }
    }

    /**
     * true  : 所有任务已经完成
     * false : 存在未完成的任务
     */
    private fun checkTaskIsAllComplete(model: ReceiveTaskResModel): Boolean {
        // A null list counts as complete. Any entry whose status is not TASK_STATUS_COMPLETED
        // makes the result false, so the statuses [completed, other] give false.
        var mIsComplete = false
        if (model.taskvolist != null) {
            mIsComplete = true
            model.taskvolist?.run {
                forEach {
                    if (it.status != PickTask.TASK_STATUS_COMPLETED)
                        mIsComplete = false
                }
            }
        } else {
            mIsComplete = true
        }
        return mIsComplete
    }

    private fun loadToExecute(taskModel: ReceiveTaskResModel) {
        // When every task is already complete, the completion screen replaces this one and no
        // execute screen is opened.
        if(checkTaskIsAllComplete(taskModel)){
            startActivity(Intent(this, ActivityPickTaskComplete::class.java))
            finish()
            return
        }
        // The overview is shown unless the model explicitly asks to skip the preview.
        if (needOverView(taskModel)) {
            loadToOverView()
        } else {
            loadToPickExecute(taskModel)
        }
    }

    private fun showConfirmDialog(taskModel: ReceiveTaskResModel) {
        if (mDialog == null) {
            mDialog = buildWmsDialog()
        }
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.has_un_completed_task))
        mDialog?.arguments = bundle
        // The confirm click reruns loadToExecute with the same model, so the completeness check
        // happens only after the user agrees.
        mDialog?.display(supportFragmentManager)?.setTimeConfirmClick(View.OnClickListener {
            loadToExecute(taskModel)
        })
    }

    private fun needOverView(taskModel: ReceiveTaskResModel?): Boolean {
        // A null model or a null flag counts as not skipping, so the overview is needed.
        return !(taskModel?.isskippicktaskpreview ?: false)
    }

    private fun loadToPickExecute(taskModel: ReceiveTaskResModel) {
        // Picking strategy 2 is executed per shop
        val nextIntent = if (taskModel.pickingstrategy == PickTaskConstant.PICK_STRATEGY_SHOP){
            Intent(this, ActivityPickExecuteShop::class.java)
        }else{
            Intent(this, ActivityPickTaskExecute::class.java)
        }
        // Unlike the completion path, this screen stays open beneath the execute screen.
        this.startActivity(nextIntent)
    }

    private fun loadToOverView() {
        this.startActivity(Intent(this, ActivityTaskOverview::class.java))
    }

    override fun setRouteList(list: RouteListBean, isClick: Boolean) {
        val intent = Intent(this, ActivityRouteList::class.java)
        val bundle = Bundle()
        // The route list is passed under the key "id" as a parcelable array list.
        bundle.putParcelableArrayList("id", list.routelist)
        intent.putExtras(bundle)
        this.startActivity(intent)
        if (!isClick) {
            finish()
        }
    }

    override fun loadError() {
        if (mDialog == null) {
            mDialog = buildWmsDialog()
        }
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.no_pick_goods_task))
        mDialog?.arguments = bundle
        mDialog?.setTimeConfirmClick(View.OnClickListener {
        })
        mDialog?.display(supportFragmentManager)
        // The receive button is re-enabled and the loading dialog closed, so the user can try
        // again after the message.
        mReceiveTask.isClickable = true
        closeLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        mPickBreathView.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPickBreathView.onStop()
    }

    override fun loading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
        // The receive button cannot be pressed while loading is shown, which prevents duplicate
        // receive requests.
        mReceiveTask.isClickable = !show
    }

    override fun getRouteParam(): String {
        return ""
    }

    override fun getIdString(id: Int): String {
        return getString(id)
    }
}
