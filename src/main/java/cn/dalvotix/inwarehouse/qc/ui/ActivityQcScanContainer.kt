/*
 * Entry screen for quality checks, where the user scans or types a container number that the
 * presenter then verifies. Completing the input calls checkContainer with the field text, and the
 * presenter reports back through the three checkContainer callbacks, which move the input view
 * through its search, fail and success states. On success the screen opens ActivityQcExecute with
 * the field text as "externno". A separate link opens the package list instead.
 */
package cn.dalvotix.inwarehouse.qc.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.model.QCTaskResponse
import cn.dalvotix.inwarehouse.qc.presenter.QcScanContainerPresenter
import cn.dalvotix.inwarehouse.qc.view.QcScanContainerView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.WmsInputView

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The ARouter path lets other modules open this screen by path.
 */
@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.QC")
class ActivityQcScanContainer<V : QcScanContainerView> : BaseActivity<V, QcScanContainerPresenter<V>>(),
    QcScanContainerView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<WmsInputView>(R.id.mQcInputContainer).setOnCompleteListener {
            // The text is read when input completes, and is read again by loadNext on success.
            mPresenter.checkContainer(findViewById<WmsInputView>(R.id.mQcInputContainer).getInputText())
        }
        findViewById<TextView>(R.id.tvCheckPackage).setOnClickListener {
            val nextIntent = Intent(this, ActivityQcPackageList::class.java)
            startActivity(nextIntent)
        }

    }

    override fun onResume() {
        super.onResume()
        // Clearing the field on every resume means that returning from the next screen starts with
        // an empty input in its initial state.
        findViewById<WmsInputView>(R.id.mQcInputContainer).setInputState(WmsInputView.State_INIT)
        findViewById<WmsInputView>(R.id.mQcInputContainer).setText("")
    }

    private fun loadNext() {
        val nextIntent = Intent(this, ActivityQcExecute::class.java)
        // The number comes from the input field, not from the response, so the field still holds
        // the checked value when success arrives.
        nextIntent.putExtra("externno", findViewById<WmsInputView>(R.id.mQcInputContainer).getInputText())
        startActivity(nextIntent)
    }

    override fun checkContainerLoading() {
        findViewById<WmsInputView>(R.id.mQcInputContainer).setInputState(WmsInputView.State_search)
    }

    override fun checkContainerError() {
        findViewById<WmsInputView>(R.id.mQcInputContainer).setInputState(WmsInputView.State_search_fail)
    }

    override fun checkContainerSuccess(data: QCTaskResponse) {
        findViewById<WmsInputView>(R.id.mQcInputContainer).setInputState(WmsInputView.State_search_success)
        loadNext()
    }

    override fun getToolbarTitle(): Int = R.string.qc_execute_title

    override fun createPresenter(): QcScanContainerPresenter<V> = QcScanContainerPresenter()

    override fun getMainContentResId(): Int = R.layout.wms_activity_qc_scan_container

}
