/*
 * Runs one QC pass over the container named by the "externno" intent extra: each time the screen
 * resumes it asks the presenter to load the container's checked and waiting counts. The operator
 * then scans a SKU, enters a count and submits. Presenter callbacks update the screen and fill
 * mBarcode and mPickQty from the last validated product. Submitting compares the count with
 * mPickQty, asks for confirmation when they differ, and then calls the presenter's execute. On
 * success the activity restarts itself for the same container.
 */
package cn.dalvotix.inwarehouse.qc.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.adapter.DetectedAdapter
import cn.dalvotix.inwarehouse.qc.model.QCTaskResponse
import cn.dalvotix.inwarehouse.qc.model.QcFinishModel
import cn.dalvotix.inwarehouse.qc.model.QcProductModel
import cn.dalvotix.inwarehouse.qc.presenter.QcExecutePresenter
import cn.dalvotix.inwarehouse.qc.view.QcExecuteView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_qc_execute.*

import java.math.BigDecimal

class ActivityQcExecute<V : QcExecuteView> : BaseActivity<V, QcExecutePresenter<V>>(), QcExecuteView {
    /**
     * Container key read in initView; sent with every presenter call and passed on to the details
     * screen and the next screen.
     */
    private var mExternalNo = ""
    /**
     * Holds the skucode of the last product the presenter validated, sent as the barcode argument
     * of execute; it is empty before a successful scan and after clearScanUi.
     */
    private var mBarcode = ""
    /**
     * Holds the packing quantity of that product as a string, or empty when the product has none;
     * checkCount compares against it only when it is non-empty.
     */
    private var mPickQty = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        mExternalNo = intent.getStringExtra("externno")
        if (TextUtils.isEmpty(mExternalNo)) {
            finish()
        }
        // The button starts disabled; the TextWatcher on the count field is what enables it once
        // the field has text.
        setConfirmClickable(false)
    }

    override fun onResume() {
        super.onResume()
        // The container is reloaded on every resume, so the counts refresh after returning from
        // ActivityQcDetails.
        mPresenter.checkContainer(mExternalNo)
    }

    private fun initListener() {
        // Both rows open the same details screen and differ only in the TYPE extra; showDetected
        // and showNoDetected make a row unclickable when its count is 0.
        mLlToDetected.setOnClickListener { loadToDetectedDetails(true) }
        mLlToNoDetected.setOnClickListener { loadToDetectedDetails(false) }
        // Completing the SKU input starts validation, whose outcome comes back through
        // validProductLoading, validProductSuccess or validProductError.
        mQcInputSku.setOnCompleteListener {
            mPresenter.checkSkuCode(mExternalNo, mQcInputSku.getInputText())
        }
        mQcInputCount.setOnCompleteListener {
            mPresenter.checkQcCount(mQcInputCount.getInputText(), mQcInputCount.editInputView)
        }
        mBtnQcExecute.setOnClickListener { checkCount() }
        mQcInputCount.editInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables submit, whether or not a product has been validated.
                if (mQcInputCount.getInputText().length > 0) {
                    setConfirmClickable(true)
                } else {
                    setConfirmClickable(false)
                }
            }
        })

        mQcClear.click {
            clearScanUi()
        }
    }

    /**
     * Returns the scan section to its start state: the SKU input is reset to initial, the product
     * labels are hidden and emptied, the count input is set to State_NO_RIGHT, and both cached
     * product fields are emptied.
     */
    private fun clearScanUi() {
        mQcInputSku.setText("")
        mQcInputSku.setInputState(WmsInputView.State_INIT)
        mQSkuExecuteName.gone()
        mQSkuExecuteName.text = ""
        mcQcExecuteSkuCode.gone()
        mcQcExecuteSkuCode.text = ""
        mcQcExecuteSkuPickQty.gone()
        mcQcExecuteSkuPickQty.text = ""
        mQcInputCount.setInputState(WmsInputView.State_NO_RIGHT)
        // Emptying the count text fires the TextWatcher, which disables the submit button.
        mQcInputCount.setText("")
        mBarcode = ""
        mPickQty = ""
    }

    private fun checkCount() {
        if (TextUtils.isEmpty(mQcInputCount.getInputText())) {
            UiUtil.showToast(R.string.qc_execute_count_edit)
        } else {
            // 装箱数量为空时不做比较，直接执行
            if (TextUtils.isEmpty(mPickQty)) {
                execute()
                return
            }
            // compareTo ignores scale, so an input of "5" against a packing quantity of "5.00"
            // counts as equal and goes straight to execute, whereas BigDecimal.equals would treat
            // them as different.
            val qcCount = BigDecimal(NumberUtils.formatInputNumber(mQcInputCount.getInputText()))
            val pickQty = BigDecimal(mPickQty)
            if (qcCount.compareTo(pickQty) != 0) {
                // A mismatch, for example an entered 4 against a packing quantity of 5, has to
                // pass the confirmation dialog first.
                executeConfirm()
            } else {
                execute()
            }
        }
    }

    private fun executeConfirm() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, "QC数量与装箱数量不一致，是否继续？")
        val dialog = buildWmsDialog()
        dialog.setArguments(bundle)
        // Cancel leaves the input untouched; only confirm reaches execute.
        dialog.display(supportFragmentManager).setCancelClick { }.setConfirmClick { execute() }
    }

    private fun execute() {
        showLoadingDialog()
        // Blocks repeat taps while the request is running; finishTaskError makes the button
        // clickable again, and success leaves the screen.
        mBtnQcExecute.isClickable = false
        // The raw input text is sent, not the formatNumber result used for the comparison above.
        mPresenter.execute(mExternalNo, mQcInputCount.getInputText(), mBarcode)
    }

    override fun checkContainerLoading() {
        showLoadingDialog()

    }

    override fun checkContainerError() {
        closeLoadingDialog()
    }

    override fun checkContainerSuccess(data: QCTaskResponse) {
        closeLoadingDialog()
        // counthadqc drives the checked row and countwaitqc drives the waiting row.
        showDetected(data.counthadqc)
        showNoDetected(data.countwaitqc)
        // The hub name row shows only when a name is present, while the hub number and container
        // number are always written through their format strings.
        if (TextUtils.isEmpty(data.deliveryhubname)) {
            mQcSubstationName.visibility = View.GONE
        } else {
            mQcSubstationName.visibility = View.VISIBLE
            mQcSubstationName.setRightText(data.deliveryhubname)
        }
        mTvContainerSubstation.text = getString(R.string.qc_substation_content, data.deliveryhubno)
        mTvContainerNumber.text = getString(R.string.qc_container_no_content, data.externno)
    }

    private fun loadToDetectedDetails(isDetected: Boolean) {
        val nextIntent = Intent(this, ActivityQcDetails::class.java)
        nextIntent.putExtra("externno", mExternalNo)
        if (isDetected) {
            nextIntent.putExtra("TYPE", DetectedAdapter.TYPE_DETECTED)
        } else {
            nextIntent.putExtra("TYPE", DetectedAdapter.TYPE_NO_DETECTED)
        }
        startActivity(nextIntent)
    }

    override fun finishTaskError() {
        closeLoadingDialog()
        mBtnQcExecute.isClickable = true
    }

    override fun finishTaskSuccess(data: QcFinishModel) {
        closeLoadingDialog()

        // With hasdiff set, the success message appears in a confirm dialog and the next screen
        // opens only from that dialog's timed confirm. Otherwise a toast is shown and the next
        // screen opens at once.
        if (data.hasdiff) {
            val bundle = Bundle()
            bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
            bundle.putString(WmsDialog.ERROR_MESSAGE, data.successmessage ?: "")
            val dialog = buildWmsDialog()
            dialog.setArguments(bundle)
            dialog.display(supportFragmentManager).setTimeConfirmClick {
                loadNext()
            }
        } else {
            UiUtil.showToast(data.successmessage)
            loadNext()
        }
    }

    /**
     * Starts a fresh instance for the same container and finishes this one, so the new screen
     * reloads the counts and begins with an empty scan state.
     */
    private fun loadNext() {
        val nextIntent = Intent(this, ActivityQcExecute::class.java)
        nextIntent.putExtra("externno", mExternalNo)
        startActivity(nextIntent)
        this.finish()
    }

    override fun validProductSuccess(product: QcProductModel) {
        mQcInputSku.setInputState(WmsInputView.State_search_success)
        mQcInputCount.setInputState(WmsInputView.State_INIT)
        // After 200 ms the count field is focused and the keyboard is requested, once the field
        // has been moved to the INIT state.
        mQcInputCount.editInputView.postDelayed( {
            UiUtil.requestKeyBroad(mQcInputCount.editInputView)
        },200)

        setProductInfo(product)
        mBarcode = product.skucode
        // A null packingqty is stored as empty, which makes checkCount skip the comparison.
        mPickQty = product.packingqty ?: ""
    }

    override fun validProductLoading() {
        mQcInputSku.setInputState(WmsInputView.State_search)
    }

    override fun validProductError() {
        mQcInputSku.setInputState(WmsInputView.State_search_fail)
    }

    private fun setProductInfo(info: QcProductModel) {
        mQSkuExecuteName.visibility = View.VISIBLE
        mcQcExecuteSkuCode.visibility = View.VISIBLE

        mQSkuExecuteName.text = info.skuname
        // The label prefers barcode and falls back to skucode when barcode is empty, while
        // mBarcode always takes skucode.
        val code: String? = if (TextUtils.isEmpty(info?.barcode)) {
            info.skucode
        } else {
            info.barcode
        }
        mcQcExecuteSkuCode.text = getString(R.string.good_barcode_content, code)
        if (TextUtils.isEmpty(info.packingqty)) {
            mcQcExecuteSkuPickQty.gone()
        } else {
            mcQcExecuteSkuPickQty.show()
            // The displayed quantity goes through centToYuanDeleteZeroString, and a null value is
            // formatted as "0".
            mcQcExecuteSkuPickQty.text = "装箱数量: ${UiUtil.centToYuanDeleteZeroString(info.packingqty ?: "0")}"
        }
    }

    /**
     * A count of 0 greys the number, hides the arrow icon and makes the row unclickable; any other
     * count uses the primary colour and makes the row clickable.
     */
    private fun showDetected(detectedCount: Int) {
        mTvQcDetectedCount.text = detectedCount.toString()
        if (detectedCount == 0) {
            mIconDetected.visibility = View.GONE
            mLlToDetected.isClickable = false
            mTvQcDetectedCount.setTextColor(ContextCompat.getColor(this, R.color.black_a26))
        } else {
            mLlToDetected.isClickable = true
            mIconDetected.visibility = View.VISIBLE
            mTvQcDetectedCount.setTextColor(ContextCompat.getColor(this, R.color.primary))
        }
    }

    private fun showNoDetected(noDetectedCount: Int) {
        mTvQcNoDetectedCount.text = noDetectedCount.toString()
        if (noDetectedCount == 0) {
            mLlToNoDetected.isClickable = false
            mIconNoDetected.visibility = View.GONE
            mTvQcNoDetectedCount.setTextColor(ContextCompat.getColor(this, R.color.black_a26))
        } else {
            mIconNoDetected.visibility = View.VISIBLE
            mLlToNoDetected.isClickable = true
            mTvQcNoDetectedCount.setTextColor(ContextCompat.getColor(this, R.color.primary))
        }
    }

    /**
     * Background colour and enabled state always change together: primary when enabled, grey when
     * disabled.
     */
    private fun setConfirmClickable(clickable: Boolean) {
        if (clickable) {
            mBtnQcExecute.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            mBtnQcExecute.setEnabled(true)
        } else {
            mBtnQcExecute.setBackgroundColor(ContextCompat.getColor(this, R.color.dynamic_submit_bg_gray))
            mBtnQcExecute.setEnabled(false)
        }
    }

    override fun getContext(): Context = this

    override fun getToolbarTitle(): Int = R.string.qc_execute_title

    override fun createPresenter(): QcExecutePresenter<V> = QcExecutePresenter()

    override fun getMainContentResId(): Int = R.layout.wms_activity_qc_execute
}
