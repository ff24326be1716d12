/*
 * Runs the first merge-box step: the user scans a source container, the presenter looks up its
 * package, and on success the result is stored in the shared session and the next screen is
 * opened. The presenter calls back into obtainInfoLoading, obtainInfoSuccess or obtainInfoError,
 * which move the input field between its search states. onResume resets the field, so returning to
 * this screen starts a fresh scan.
 */
package cn.dalvotix.outbound.mergeBox.ui

import android.content.Intent
import android.os.Bundle

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.model.PackageResModel
import cn.dalvotix.outbound.mergeBox.presenter.ObtainPackagePresenter
import cn.dalvotix.outbound.mergeBox.view.ObtainPackageView

import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.wms_activity_merge_box_task.*

/**
 * 合箱
 */
@Route(path = "/outbound/cn.dalvotix.outbound.MERGE_BOX")
class ActivityMergeBoxTask : BaseActivity<ObtainPackageView, ObtainPackagePresenter<ObtainPackageView>>(), ObtainPackageView {
    override fun getStringById(id: Int): String {
       return  getString(id)
    }

    companion object {
        /**
         * Session key for the looked-up package; ActivityMergeTarget reads its package under this
         * same key, so both sides depend on this one value.
         */
        var PACKAGE_INFO = "PACKAGE_INFO"
    }

    override fun createPresenter(): ObtainPackagePresenter<ObtainPackageView> = ObtainPackagePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mInputFromCover.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // Sends the field's current text rather than the callback argument; nothing is
                // sent while no presenter exists.
                mPresenter?.obtainPackageInfoByContainer(mInputFromCover.inputText)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mInputFromCover.setText(getString(R.string.null_string))
        mInputFromCover.setInputState(WmsInputView.State_INIT)
    }

    override fun obtainInfoSuccess(response: PackageResModel) {
        mInputFromCover.setInputState(WmsInputView.State_search_success)
        // Written before startActivity so that later merge-box screens can read the package from
        // the session.
        YHSession.getSession().putAttribute(PACKAGE_INFO, response)
        mInputFromCover.setInputState(WmsInputView.State_INIT)
        mInputFromCover.setText(getString(R.string.null_string))
        startActivity(Intent(this, ActivityMergeBoxExecute::class.java))
    }

    override fun obtainInfoError() {
        mInputFromCover.setInputState(WmsInputView.State_search_fail)
    }

    override fun obtainInfoLoading() {
        mInputFromCover.setInputState(WmsInputView.State_search)
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_merge_box_task
    }

    override fun getToolbarTitle(): Int {
        return R.string.merge_box_execute
    }
}
