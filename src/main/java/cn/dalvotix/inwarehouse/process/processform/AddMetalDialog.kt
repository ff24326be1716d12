/*
 * A dialog that looks up a material by a typed or scanned barcode on the server, takes a quantity
 * for it and hands the result back through IAddMetalView. onCreate reads the company, BOM and
 * workshop codes from the arguments, and initView binds the views, resets them and attaches the
 * listeners. Completing the barcode input posts a request; a non-null response is kept in mData
 * and unlocks the count controls. Submitting writes the count into mData.number, passes it to
 * addMetalDataBack and dismisses, and dismissing resets everything. setIAddMetalView must be
 * called first, otherwise a submit dismisses without delivering anything.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentManager

import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMinusAndPlusView
import cn.zenviro.android.sutils.extensions.click

class AddMetalDialog : BaseDialogFragment() {

    private var mIAddMetalView: IAddMetalView? = null
    private var mInputMaterialBarCode: WmsInputView? = null
    private var mMaterialMsgContain: RelativeLayout? = null
    private var mMaterialName: TextView? = null
    private var mStorageLocationCode: TextView? = null
    private var mUsableCount: TextView? = null
    private var mSubmitProcess: TextView? = null
    private var mCountContain: WmsMinusAndPlusView? = null
    private var mCountUnit: TextView? = null
    private var mData: MaterialResponse? = null
    /**
     * These default to empty when the argument is missing and are sent to the server as they are.
     */
    private var companyId: String = ""
    private var workShopCode: String = ""
    private var mBomCode: String = ""

    fun setIAddMetalView(mIAddMetalView: IAddMetalView) {
        this.mIAddMetalView = mIAddMetalView
    }

    override fun getDialogResourceId(): Int {
        return R.layout.wms_dialog_add_metal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        companyId = arguments?.getString("companyid") ?: ""
        mBomCode = arguments?.getString("bomcode") ?: ""
        workShopCode = arguments?.getString("workshopcode") ?: ""
    }

    override fun initView(view: View) {
        mInputMaterialBarCode = view.findViewById(R.id.mInputMaterialBarCode)
        mMaterialMsgContain = view.findViewById(R.id.mMaterialMsgContain)
        mMaterialName = view.findViewById(R.id.mMaterialName)
        mStorageLocationCode = view.findViewById(R.id.mStorageLocationCode)
        mUsableCount = view.findViewById(R.id.mUsableCount)
        mCountContain = view.findViewById(R.id.mCountContain)
        mSubmitProcess = view.findViewById(R.id.mSubmitProcess)
        mCountUnit = view.findViewById(R.id.mCountUnit)
        resetState()
        setListener()
    }

    /**
     * Clearing mData here means commit cannot resubmit a material from an earlier lookup. The
     * count controls stay locked until the next successful lookup. It runs both when the views are
     * bound and on every dismiss.
     */
    fun resetState() {
        mInputMaterialBarCode?.setInputState(WmsInputView.State_INIT)
        mInputMaterialBarCode?.setText("")
        mMaterialMsgContain?.visibility = View.GONE
        mMaterialName?.text = ""
        mStorageLocationCode?.text = ""
        mUsableCount?.text = ""
        mData = null
        enableCountBtn(false)
    }

    fun setData() {
        mMaterialMsgContain?.visibility = View.VISIBLE
        mMaterialName?.text = mData?.materialname
        if (mCountUnit != null)
            // The label is the count string plus the unit name in brackets, e.g. unit "kg" gives
            // the count text followed by " (kg)".
            mCountUnit?.text = getString(R.string.count) + " (" + mData?.materialunitname + ")"
        // Weighed materials accept decimal input, others whole numbers only
        if (mData?.isweighing == true) {
            UiUtil.setEditInoutNumberType(mCountContain?.getEditInputView(), 2)
        } else {
            UiUtil.setEditInoutNumberType(mCountContain?.getEditInputView(), 1)
        }
        enableCountBtn(true)
    }

    /**
     * Switches both buttons' colour, background and clickability together, and sets the count
     * input state to 0 when enabled or 7 when disabled.
     */
    private fun enableCountBtn(able: Boolean) {
        if (able) {
            mCountContain?.setMinusColor(R.color.assist_app_color)
            mCountContain?.setMinusBackground(R.drawable.wms_bg_circle_select)
            mCountContain?.setMinusClickable(true)
            mCountContain?.setPlusColor(R.color.assist_app_color)
            mCountContain?.setPlusBackground(R.drawable.wms_bg_circle_select)
            mCountContain?.setPlusClickable(true)
            mCountContain?.setInputState(0)
        } else {
            mCountContain?.setMinusColor(R.color.black_a26)
            mCountContain?.setMinusBackground(R.drawable.wms_bg_circle_gray_select)
            mCountContain?.setMinusClickable(false)
            mCountContain?.setPlusColor(R.color.black_a26)
            mCountContain?.setPlusBackground(R.drawable.wms_bg_circle_gray_select)
            mCountContain?.setPlusClickable(false)
            mCountContain?.setInputState(7)
        }
    }

    /**
     * Refuses when the input state is 3 or the count is zero or negative; a null count counts as
     * 0. For example, a count of 0.5 in any other state passes.
     */
    private fun isCanSubmit(): Boolean {
        return if (mCountContain?.getInputState() == 3 || (mCountContain?.getCount()
                        ?: 0f) <= 0 || (mCountContain?.getCount() ?: 0f) <= 0) false else true
    }

    private fun setListener() {
        mSubmitProcess?.click {
            this.commit()
        }
        // An empty barcode only shows a toast and sends no request.
        mInputMaterialBarCode?.setOnCompleteListener {
            if (!TextUtils.isEmpty(it)) {
                requestMaterialInfo()
            } else {
                UiUtil.showToast(R.string.toast_no_metal_barcode)
            }
        }
    }

    /**
     * The dialog is added under its class's simple name, and only when no fragment with that tag
     * is currently added. commitAllowingStateLoss lets this run after state has been saved, but
     * the transaction may then be lost on restore. Any exception from the transactions is printed
     * and swallowed.
     */
    fun display(manager: FragmentManager) {
        try {
            val fragment = manager.findFragmentByTag(AddMetalDialog::class.java.simpleName)
            if (fragment == null || !fragment.isAdded) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
                val trans = manager.beginTransaction()
                trans.add(this, AddMetalDialog::class.java.simpleName)
                trans.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With no successful lookup (mData null), nothing happens and no toast is shown. The Float
     * count is stored via toString, e.g. 3f becomes "3.0".
     */
    private fun commit() {
        if (isCanSubmit()) {
            var data = mData
            if (data != null) {
                data.number = mCountContain?.getCount()?.toString()
                mIAddMetalView?.addMetalDataBack(data)
                this.dismiss()
            }
        } else {
            UiUtil.showToast(R.string.toast_no_add_metal)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Resetting before super means a reused instance opens empty the next time it is
        // displayed.
        resetState()
        super.onDismiss(dialog)
    }

    /**
     * Marks the barcode input as searching, then posts the BOM, company, workshop, raw barcode
     * text and stored warehouse id. A null response changes nothing, leaving the input in its
     * searching state. On error only the fail state is shown; mData and the displayed material
     * keep whatever they held before.
     */
    private fun requestMaterialInfo() {
        mInputMaterialBarCode?.setInputState(WmsInputView.State_search)
        val params = ArrayMap<String, Any?>().apply {
            put("bomcode", mBomCode)
            put("companyid", companyId)
            put("workshopcode", workShopCode)
            put("skucode", mInputMaterialBarCode?.inputText)
            put("warehouseid", WmsPreference.instance().wareHouseId)
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/process/pdavalidityprocesssku", body).subscribe(
                object : Subscriber<MaterialResponse>() {
                    override fun onNext(model: MaterialResponse?) {
                        model?.let {
                            mInputMaterialBarCode?.setInputState(WmsInputView.State_search_success)
                            // mData must be assigned before setData, because setData reads the
                            // material name, unit and weighing flag from it.
                            mData = it
                            setData()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        mInputMaterialBarCode?.setInputState(WmsInputView.State_search_fail)
                    }

                    override fun onComplete() {

                    }

                }, MaterialResponse::class.java
        )
    }
}
