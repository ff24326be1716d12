/*
 * Screen where the user enters a value to find a pending move task, then moves on to the execution
 * screen with it. When input completes, the screen rejects blank text, puts the input view into
 * its searching state and asks MoveTaskSearchPresenter to search. The presenter answers with
 * onSearchSuccess or onSearchFailed, which set the input view's success or fail state.
 */
package cn.dalvotix.inwarehouse.move.normal.ui

import android.os.Bundle
import android.text.TextUtils
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.presenter.MoveTaskSearchPresenter
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskSearch
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.wms_activity_move_task_search.*

@Route(path = "/move/task/search")
class MoveTaskSearchActivity : BaseActivity<IMoveTaskSearch, MoveTaskSearchPresenter>(), IMoveTaskSearch {
    override fun createPresenter(): MoveTaskSearchPresenter {
        return MoveTaskSearchPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_move_task_search
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }

    private fun initViews() {
        setTitle(R.string.move_task_category_title)

        wmsInputView_move_task_search.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // The check reads the input view's current text, not the callback argument; an
                // empty value only shows a toast and sends no request.
                if (TextUtils.isEmpty(wmsInputView_move_task_search.inputText)) {
                    UiUtil.showToast(R.string.move_task_search_tips_null)
                    return
                }

                wmsInputView_move_task_search.setInputState(WmsInputView.State_search)
                mPresenter.searchMoveTask(wmsInputView_move_task_search.inputText)
            }

        })
    }

    override fun onSearchSuccess(model: MoveTaskToDoModel) {
        // A model with null or empty details is treated as a failed search, so the execution
        // screen opens only with at least one detail.
        if (model.details == null || model.details.isEmpty()) {
            onSearchFailed()
            return
        }

        wmsInputView_move_task_search.setInputState(WmsInputView.State_search_success)
        // The whole model is handed over as a Parcelable under move_task_info.
        ARouter.getInstance()
                .build("/move/task/excute")
                .withParcelable("move_task_info", model)
                .navigation()
        // Finishing takes the search screen off the back stack, so leaving the execution screen
        // does not return here.
        finish()
    }

    override fun onSearchFailed() {
        // Failure marks the input view as failed and shows an error toast, and the user can enter
        // a new value.
        wmsInputView_move_task_search.setInputState(WmsInputView.State_search_fail)
        UiUtil.showToast(getString(R.string.move_task_search_tips_ERROR))
    }
}
