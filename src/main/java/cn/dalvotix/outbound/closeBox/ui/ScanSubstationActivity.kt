/*
 * Entry screen of the close-box flow, which can be opened through the ARouter path on the class or
 * through createNewIntent. It has one input that takes a substation number. A non-empty scan is
 * passed to the presenter's requestCheckDeliverHub, and an empty one only shows a toast. The
 * presenter reports back through the ScanSubstationView callbacks, and each callback sets the
 * state of that single input.
 */
package cn.dalvotix.outbound.closeBox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.presenter.ScanSubstationPresenter
import cn.dalvotix.outbound.closeBox.view.ScanSubstationView
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.wms_activity_close_box_task.*

/**
 * description - 扫描分站
 */
@Route(path = "/outbound/cn.dalvotix.outbound.CLOSE_BOX")
class ScanSubstationActivity : BaseActivity<ScanSubstationView, ScanSubstationPresenter<ScanSubstationView>>(), ScanSubstationView {
    companion object {
        fun createNewIntent(from: Context) {
            // Starts the screen with no extras, because it reads nothing from its intent.
            val intent = Intent(from, ScanSubstationActivity::class.java);
            from.startActivity(intent);
        }
    }

    override fun createPresenter(): ScanSubstationPresenter<ScanSubstationView> {
        return ScanSubstationPresenter();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        initView();
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_close_box_task;
    }

    fun initView(){
        setTitle(R.string.outskirt_left_title)
        edtScanSubstation.setOnCompleteListener { inputText ->
            if(!TextUtils.isEmpty(inputText)){
                mPresenter.requestCheckDeliverHub(inputText)
            }else{
                UiUtil.showToast(R.string.toast_no_substation_number)
            }
        }
    }

    override fun ctx(): Context? {
        return this;
    }

    override fun setDisable() {
        edtScanSubstation.setInputState(WmsInputView.State_NO_RIGHT)
    }

    override fun setComplete() {
        edtScanSubstation.setInputState(WmsInputView.State_search_success)
    }

    override fun setInput() {
        // Unlike the other state callbacks, this one clears the text before resetting the state,
        // so the field is empty for the next substation scan.
        edtScanSubstation.setText("")
        edtScanSubstation.setInputState(WmsInputView.State_INIT)
    }

    override fun setError() {
        edtScanSubstation.setInputState(WmsInputView.State_search_fail)
    }

    override fun setLoading() {
        edtScanSubstation.setInputState(WmsInputView.State_search)
    }
}
