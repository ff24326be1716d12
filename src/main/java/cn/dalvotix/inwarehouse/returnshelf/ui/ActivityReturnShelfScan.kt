/*
 * Drives a two-step scan screen in which the station input must be completed before the package
 * input. Completing the package input asks the presenter to fetch package info, and the result
 * comes back through setData, which opens the detail screen. The presenter reads both scanned
 * values through getStationCode and getPackageCode. It switches the fields through the two
 * setScan…State methods, where state 0 also clears that field's text. The re-scan button empties
 * both fields and starts again at the station step.
 */
package cn.dalvotix.inwarehouse.returnshelf.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.returnshelf.bean.CartonBean
import cn.dalvotix.inwarehouse.returnshelf.presenter.ReturnShelfScanPresenter
import cn.dalvotix.inwarehouse.returnshelf.view.ReturnShelfScanView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.zenviro.android.sutils.extensions.click

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 返架
 */

@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.REVERT_SHELF")
class ActivityReturnShelfScan<V : ReturnShelfScanView> : BaseActivity<V, ReturnShelfScanPresenter<V>>(), ReturnShelfScanView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        //扫描分站事件（分站扫描后，才可以扫描外部包裹号）
        val mReturnShelfScanStation = findViewById(R.id.mReturnShelfScanStation) as WmsInputView
        mReturnShelfScanStation.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                // An empty station scan only shows a toast and leaves both fields' states
                // unchanged. Otherwise the station field goes to state 3 and the package field to
                // state 0, which also clears any stale package text.
                if (TextUtils.isEmpty(text)) {
                    UiUtil.showToast("\u8bf7\u626b\u63cf\u5206\u7ad9")
                    return
                }
                setScanStationState(3)
                setScanPackageState(0)
            }
        })

        //扫描外部包裹号后获取包裹信息
        val wmsInputViewPackage = findViewById(R.id.mReturnShelfScanPackage) as WmsInputView
        wmsInputViewPackage.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                if (TextUtils.isEmpty(text)) {
                    UiUtil.showToast("\u8bf7\u626b\u63cf\u5916\u90e8\u5305\u88f9\u53f7")
                    return
                }
                // The scanned text is not passed here; getPackageCode exposes the field's current
                // input for the presenter.
                mPresenter.getPackageInfo()
            }
        })

        val tv = findViewById(R.id.mReturnShelfReScan) as TextView
        // Clears both texts first, then sets the package field to state 1 and the station field to
        // state 0, so scanning restarts at the station. Because state 0 is used,
        // setScanStationState clears the station text a second time.
        tv.click {
            (findViewById(R.id.mReturnShelfScanStation) as WmsInputView).setText("")
            (findViewById(R.id.mReturnShelfScanPackage) as WmsInputView).setText("")
            setScanPackageState(1)
            setScanStationState(0)
        }
    }

    /**
     * Hands the fetched carton to the detail screen under the key "IntentData", so CartonBean must
     * be a type Intent.putExtra accepts.
     */
    override fun setData(bean: CartonBean) {
        val intent = Intent(this@ActivityReturnShelfScan, ActivityReturnShelfDetail::class.java)
        intent.putExtra("IntentData", bean)
        startActivity(intent)
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun getStationCode(): String {
        return (findViewById(R.id.mReturnShelfScanStation) as WmsInputView).inputText
    }

    override fun getPackageCode(): String {
        return (findViewById(R.id.mReturnShelfScanPackage) as WmsInputView).inputText
    }

    override fun setScanStationState(state: Int) {
        val mStationView = findViewById(R.id.mReturnShelfScanStation) as WmsInputView
        mStationView.setInputState(state)
        if (state == 0) {
            (findViewById(R.id.mReturnShelfScanStation) as WmsInputView).setText("")
        }
    }

    override fun setScanPackageState(state: Int) {
        val packageView = findViewById(R.id.mReturnShelfScanPackage) as WmsInputView
        packageView.setInputState(state)
        if (state == 0) {
            (findViewById(R.id.mReturnShelfScanPackage) as WmsInputView).setText("")
        }
    }

    override fun createPresenter(): ReturnShelfScanPresenter<V> {
        return ReturnShelfScanPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_return_shelf_scan
    }

    override fun getToolbarTitle(): Int {
        return R.string.return_shelf
    }

}
