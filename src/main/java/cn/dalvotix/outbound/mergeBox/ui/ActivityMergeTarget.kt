/*
 * Runs the target step of a merge: it shows the source package taken from the session, takes a
 * scanned target container, asks the presenter to check it, and on a good check fills the merge
 * request and submits the merge. Two presenter round trips run in order, checkContainer then
 * mergeBox, each reporting through its own loading, success and error callbacks. The merge request
 * arrives as an intent extra and is filled in place before submission; a successful merge opens
 * the completion screen and closes this one.
 */
package cn.dalvotix.outbound.mergeBox.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.model.ContainerReqModel
import cn.dalvotix.outbound.mergeBox.model.ContainerResModel
import cn.dalvotix.outbound.mergeBox.model.MergeBoxReqModel
import cn.dalvotix.outbound.mergeBox.model.PackageResModel
import cn.dalvotix.outbound.mergeBox.presenter.CheckContainerPresenter
import cn.dalvotix.outbound.mergeBox.view.CheckContainerView
import kotlinx.android.synthetic.main.wms_activity_merge_box_task_execute.*

/**
 * 箱任务执行
 */
class ActivityMergeTarget : BaseActivity<CheckContainerView, CheckContainerPresenter<CheckContainerView>>(), CheckContainerView {

    // Package stored by ActivityMergeBoxTask; null if the session holds none, since the cast
    // allows null.
    private var mPackageInfo: PackageResModel? = null

    // Merge request from the intent extra, completed by checkContainerSuccess and then sent to
    // mergeBox.
    private var mMergeModel: MergeBoxReqModel? = null

    override fun createPresenter(): CheckContainerPresenter<CheckContainerView> = CheckContainerPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mPackageInfo = YHSession.getSession().getAttribute(ActivityMergeBoxTask.PACKAGE_INFO) as PackageResModel?
        mMergeModel = intent.getParcelableExtra<MergeBoxReqModel>(ActivityMergeBoxExecute.MERGE_REQ_MODEL)
        mTaskExecuteInputView.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // An empty scan shows a toast and sends no check request.
                if (TextUtils.isEmpty(mTaskExecuteInputView.inputText)) {
                    UiUtil.showToast(getString(R.string.please_scan_container))
                    return
                }
                val requestModel = ContainerReqModel()
                // Source container comes from the merge request; it is null when no request extra
                // was passed.
                requestModel.sourcelpnno = mMergeModel?.sourcelpnno
                requestModel.purposelpnno = mTaskExecuteInputView.inputText
                mPresenter.checkContainer(requestModel)
            }
        })
        mTaskExecuteStoreName.text = getString(R.string.substation_info, mPackageInfo?.deliveryhubno, mPackageInfo?.deliveryname)
        mTaskExecuteFromCover.text = getString(R.string.from_cover_content, mPackageInfo?.sourcelpnno)
    }


    override fun checkContainerSuccess(data: ContainerResModel) {
        mTaskExecuteInputView.setInputState(WmsInputView.State_search_success)
        mMergeModel?.purposelpnno = mTaskExecuteInputView.inputText
        mMergeModel?.sourcelpncartonid = data.sourcelpncartonid
        mMergeModel?.purposelpncartonid = data.purposelpncartonid
        mMergeModel?.sourcelpncartonexternno = data.sourcelpncartonexternno
        mMergeModel?.purposelpncartonno = data.purposelpncartonno
        // Requires the request extra; if it was absent, the non-null assertion throws here.
        mPresenter.mergeBox(mMergeModel!!)

    }

    override fun checkContainerLoading() {
        mTaskExecuteInputView.setInputState(WmsInputView.State_search)
    }

    override fun checkContainerError() {
        mTaskExecuteInputView.setInputState(WmsInputView.State_search_fail)
    }

    override fun mergeBoxSuccess() {
        closeLoadingDialog()
        startActivity(Intent(this, ActivityMergeBoxComplete::class.java))
        // Finishing removes this screen, so Back from the completion screen does not return to it.
        finish()
    }

    override fun mergeBoxError() {
        closeLoadingDialog()
        mTaskExecuteInputView.setInputState(WmsInputView.State_search_fail)
    }

    override fun mergeBoxLoading() {
        showLoadingDialog()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_merge_box_task_execute
    }

    override fun getToolbarTitle(): Int {
        return R.string.merge_box_execute
    }

}
