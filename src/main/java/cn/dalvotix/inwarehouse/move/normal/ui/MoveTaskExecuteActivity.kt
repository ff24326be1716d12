/*
 * Runs a move-task screen where the operator confirms one task detail at a time: scan the source
 * location, validate the product code, optionally edit the quantity, then enter the target
 * location. The task group arrives through ARouter injection, and its first detail becomes the
 * current one. Each listener checks its input against that detail and moves the fields forward by
 * setting their inputState values. Product codes are checked asynchronously through
 * ValidProductUtil, which calls back validProductSuccess or validProductError. Entering the target
 * location hands the step to the presenter, whose success callback either loads the next detail or
 * opens a completion page and closes the screen.
 */
package cn.dalvotix.inwarehouse.move.normal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils

import androidx.core.content.ContextCompat

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskModel
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.presenter.MoveTaskExecutePresenter
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskExcute
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.validsku.ValidProductResponse
import cn.dalvotix.libbase.validsku.ValidProductUtil
import cn.dalvotix.libbase.validsku.ValidProductView
import cn.dalvotix.libbase.widget.WmsInputView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_move_task_excute.*

/**
 * 常规移动执行
 */
@Route(path = "/move/task/excute")
class MoveTaskExecuteActivity : BaseActivity<IMoveTaskExcute, MoveTaskExecutePresenter>(), IMoveTaskExcute, ValidProductView {

    // Filled by ARouter.inject in onCreate from the "move_task_info" extra; @JvmField exposes it
    // as a plain field so the injector can assign it.
    @Autowired(name = "move_task_info")
    @JvmField
    var moveTaskTodoInfo: MoveTaskToDoModel? = null
    // The detail currently being executed; it is first set in initViews and replaced on each
    // successful finish, so nothing may read it before initViews has passed its empty check.
    private lateinit var moveTaskDetailInfo: MoveTaskModel


    override fun createPresenter(): MoveTaskExecutePresenter {
        return MoveTaskExecutePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_move_task_excute
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        this.initViews()
    }

    private fun initViews() {
        // A null task info or empty details list closes the screen before listeners are attached
        // or the lateinit detail is assigned.
        if (this.moveTaskTodoInfo?.details.isNullOrEmpty()) {
            finish()
            return
        }
        this.updateTitle()
        // Only index 0 is used; for example, with three details the later ones are reached through
        // the presenter's response in onFinishTaskSuccess.
        this.moveTaskDetailInfo = this.moveTaskTodoInfo!!.details!![0]
        this.initEvents()
        this.resetUi()
    }

    override fun showLoading(show: Boolean) {
        this.showLoadingDialog(show)
    }

    private fun initEvents() {
        /*输入发货库位完成*/
        this.mWmsIvMoveLocationFrom.onCompleteListener = object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // The scanned source must equal fromlocationcode exactly; an empty or different
                // value marks the field 4, while a match marks it 3 and opens the barcode field
                // with 0.
                if (TextUtils.isEmpty(this@MoveTaskExecuteActivity.mWmsIvMoveLocationFrom.inputText) || this@MoveTaskExecuteActivity.mWmsIvMoveLocationFrom.inputText != this@MoveTaskExecuteActivity.moveTaskDetailInfo.fromlocationcode) {
                    UiUtil.showToast(R.string.move_task_excute_location_from_error)
                    this@MoveTaskExecuteActivity.mWmsIvMoveLocationFrom.inputState = 4
                } else {
                    this@MoveTaskExecuteActivity.mWmsIvMoveLocationFrom.inputState = 3
                    this@MoveTaskExecuteActivity.mWmsIvMoveSkuBarCode.inputState = 0
                }
            }
        }

        /*输入商品条码完成*/
        this.mWmsIvMoveSkuBarCode.onCompleteListener = object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                if (TextUtils.isEmpty(this@MoveTaskExecuteActivity.mWmsIvMoveSkuBarCode.inputText)) {
                    UiUtil.showToast(R.string.move_task_excute_sku_error)
                } else {
                    // The field is not advanced here; checkProduct starts an asynchronous check
                    // whose callbacks set the outcome.
                    this@MoveTaskExecuteActivity.checkProduct(this@MoveTaskExecuteActivity.mWmsIvMoveSkuBarCode.inputText)
                }
            }

        }

        /*输入移动数量*/
        this.mWmsIvMoveCount.onCompleteListener = object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                if (TextUtils.isEmpty(this@MoveTaskExecuteActivity.mWmsIvMoveCount.inputText)) {
                    UiUtil.showToast(R.string.move_task_excute_count_error)
                } else {
                    // Reached only after the modify-count button reopened this field; the SKU
                    // success path skips straight to the target field.
                    this@MoveTaskExecuteActivity.mWmsIvMoveCount.inputState = 3
                    this@MoveTaskExecuteActivity.mWmsIvMoveLocationTarget.inputState = 0
                }
            }
        }

        /*目标库位输入完成*/
        this.mWmsIvMoveLocationTarget.onCompleteListener = object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                if (TextUtils.isEmpty(this@MoveTaskExecuteActivity.mWmsIvMoveLocationTarget.inputText)) {
                    UiUtil.showToast(R.string.move_task_excute_location_target_error)
                } else {
                    // Set to 2 before the request; onFinishTaskFailed later sets it to 4.
                    this@MoveTaskExecuteActivity.mWmsIvMoveLocationTarget.inputState = 2
                    // Sends the target code, the count text, the task id and the group id, with
                    // null ids replaced by empty strings.
                    mPresenter.finishMoveTask(this@MoveTaskExecuteActivity.mWmsIvMoveLocationTarget.inputText, this@MoveTaskExecuteActivity.mWmsIvMoveCount.inputText, this@MoveTaskExecuteActivity.moveTaskDetailInfo.taskid
                            ?: "", true,
                            this@MoveTaskExecuteActivity.moveTaskTodoInfo?.taskgroupid ?: "")
                }
            }

        }

        /*修改发货数量*/
        this.mBtnMoveModifyCount.setOnClickListener {
            // Editing the count is allowed only after both the source and the SKU fields report
            // WmsInputView.State_search_success.
            if (this.mWmsIvMoveLocationFrom.inputState != WmsInputView.State_search_success) {
                UiUtil.showToast(R.string.move_task_excute_location_from_error)
            } else if (this.mWmsIvMoveSkuBarCode.inputState != WmsInputView.State_search_success) {
                UiUtil.showToast(R.string.move_task_excute_sku_error)
            } else {
                this.mWmsIvMoveCount.inputState = 0
                // Standard items accept whole numbers only; others also accept a decimal point and
                // get the shared count text listener.
                if (this.moveTaskDetailInfo.standard) {
                    this.mWmsIvMoveCount.setInputType(InputType.TYPE_CLASS_NUMBER)
                } else {
                    this.mWmsIvMoveCount.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    this.mWmsIvMoveCount.setTextChangeListener(MoveTaskCountTextChangeListener)
                }
                // The target field is set to 1 while the count is being edited, so the count is
                // confirmed before the target is reopened with 0.
                this.mWmsIvMoveLocationTarget.inputState = 1
            }
        }

        /*查看待办任务*/
        this.mBtnMoveWatchTodo.setOnClickListener {
            // Opens the list of pending details for this group; the group id is passed even when
            // it is null.
            ARouter.getInstance().build("/move/task/detaillist").withString("move_task_group_id", this.moveTaskTodoInfo?.taskgroupid).navigation()
        }
    }

    private fun checkProduct(code: String) {
        // Set to 2 while the lookup runs; one of the two callbacks below replaces this state.
        this.mWmsIvMoveSkuBarCode.inputState = 2
        ValidProductUtil.validProductByCode(code, this)
    }

    override fun validProductSuccess(product: ValidProductResponse) {
        // A product is accepted only when its skucode matches the current detail; a mismatch is
        // routed through validProductError with the SKU error text.
        if (product.skucode == this.moveTaskDetailInfo.skucode) {
            this.mWmsIvMoveSkuBarCode.inputState = 3
            this.mWmsIvMoveLocationTarget.inputState = 0
        } else {
            this.validProductError(this.getString(R.string.move_task_excute_sku_error))
        }
    }

    override fun validProductError(message: String) {
        // An empty message shows no toast, but the field is still set to 4.
        if (!TextUtils.isEmpty(message)) UiUtil.showToast(message)
        this.mWmsIvMoveSkuBarCode.inputState = 4
    }

    private fun resetUi() {
        // alloweditqty decides whether the quantity can be changed at all; the disabled color
        // keeps the button visibly inactive.
        if (this.moveTaskDetailInfo.alloweditqty) {
            this.mBtnMoveModifyCount.isEnabled = true
            this.mBtnMoveModifyCount.setTextColor(ContextCompat.getColor(this, R.color.bg_button_normal))
        } else {
            this.mBtnMoveModifyCount.isEnabled = false
            this.mBtnMoveModifyCount.setTextColor(ContextCompat.getColor(this, R.color.bg_button_disable))
        }
        this.mTvMoveLocationFromTitle.text = this.getString(R.string.move_task_excute_location_from_title, this.moveTaskDetailInfo.fromlocationname)
        this.mTvMoveSkuName.text = this.moveTaskDetailInfo.skuname
        // Falls back to skucode when the detail has no barcode, so the label always shows a
        // scannable code.
        val barCode = if (TextUtils.isEmpty(this.moveTaskDetailInfo.barcode)) this.moveTaskDetailInfo.skucode else this.moveTaskDetailInfo.barcode
        this.mTvMoveSkuBarCode.text = UiUtil.setRelativeSizeSpanRed(1.3f, this.getString(R.string.move_task_excute_sku_bar_code, barCode).length - 4, this.getString(R.string.move_task_excute_sku_bar_code, barCode))
        this.mTvMoveSkuLotNo.text = this.getString(R.string.move_task_excute_sku_lot, this.moveTaskDetailInfo.fromlotno)
        // Clears the source and barcode inputs and pre-fills the count with the detail's qty, so
        // each new detail starts again at the source-location step.
        this.mWmsIvMoveLocationFrom.setText("")
        this.mWmsIvMoveLocationFrom.inputState = 0
        this.mWmsIvMoveSkuBarCode.setText("")
        this.mWmsIvMoveSkuBarCode.inputState = 1
        this.mWmsIvMoveCount.setText(this.moveTaskDetailInfo.qty)
        this.mWmsIvMoveCount.inputState = 1
        // The expected target code is shown only as a hint; it is not compared locally, and the
        // entered text goes to the presenter as is.
        this.mWmsIvMoveLocationTarget.editInputView.hint = this.moveTaskDetailInfo.tolocationcode
        this.mWmsIvMoveLocationTarget.inputState = 1
    }

    override fun onFinishTaskSuccess(todoModel: MoveTaskToDoModel) {
        this.updateTitle()
        // A non-empty details list from the presenter means more work remains: its first entry
        // becomes the current detail and the form is rebuilt.
        if (todoModel.details != null && !todoModel.details.isNullOrEmpty()) {
            this.moveTaskTodoInfo = todoModel
            this.moveTaskDetailInfo = this.moveTaskTodoInfo!!.details!![0]
            this.resetUi()
        } else {
            // This intent is not started here; it is handed to the completion page as a
            // parcelable, with CLEAR_TOP so that returning to the category screen clears the
            // screens above it.
            val intent = Intent()
            intent.setClass(this.mContext, MoveTaskCategoryActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                    .withString("extra_common_complete_page_title", getString(R.string.move_task_excute_title, this.moveTaskTodoInfo!!.taskcount, this.moveTaskTodoInfo!!.taskcount))
                    .withInt("extra_common_complete_icon_id", R.string.icon_move_complete)
                    .withString("extra_common_complete_tips", getString(R.string.move_task_excute_success))
                    .withParcelable("extra_common_complete_jump_intent", intent)
                    .navigation()
            // Closes the execution screen once the completion page has been requested.
            this.finish()
        }
    }

    private fun updateTitle() {
        // Shows the position of the next detail; for example, finishedcount 2 and taskcount 5
        // format the title with 3 and 5.
        this.title = this.getString(R.string.move_task_excute_title, this.moveTaskTodoInfo!!.finishedcount + 1, this.moveTaskTodoInfo!!.taskcount)
    }

    override fun onFinishTaskFailed() {
        // Only the target field is marked as failed; the other fields keep their states.
        this.mWmsIvMoveLocationTarget.inputState = 4
    }

    // Returns the activity itself wherever the view interfaces ask for a Context.
    override fun getCtx(): Context {
        return this
    }
}
