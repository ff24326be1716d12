/*
 * Screen for printing container codes: on creation it asks the presenter for container properties,
 * and setData shows the first container type, hands it to the presenter as the selection, and
 * hides the selectors whose lists are empty. Taps on the two selectors open presenter dialogs, and
 * the chosen text comes back through setUseTypCheckData and setDeliveryCheckData. The plus/minus
 * widget keeps the print count at one or more. Submitting checks that the count is positive before
 * asking the presenter to create the batch, and the show methods let the presenter switch the
 * loading dialog and the empty, error or content containers.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselCode

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMinusAndPlusView
import cn.dalvotix.printmoudle.R

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.wms_activity_print_vessel_code.*

/**
 * 打印容器二维码
 */
@Route(path = "/printmoudle/cn.dalvotix.printmoudle.PRINT_LPN")
class PrintVesselCodeActivity : BaseActivity<IPrintVesselCodeView, PrintVesselCodePresenter<IPrintVesselCodeView>>(),
        IPrintVesselCodeView, View.OnClickListener {
    override fun getToolbarTitle(): Int = R.string.print_vessel_title
    override fun getMainContentResId(): Int = R.layout.wms_activity_print_vessel_code

    override fun createPresenter(): PrintVesselCodePresenter<IPrintVesselCodeView> {
        return PrintVesselCodePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // initView runs first, so the count widget is wired and reset to 1 before any presenter
        // callback.
        mPresenter?.requestVesselMsg()
    }

    private fun initView() {
        mSelectUseType?.setOnClickListener(this)
        mSelectAimPlace?.setOnClickListener(this)
        mSubmitPrint?.setOnClickListener(this)
        mPrintCount?.setOnMinusAndPlusListener(mListener)
        setCountState()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.mSelectUseType -> {
                mPresenter?.showUseTypDialog(this)
            }
            R.id.mSelectAimPlace -> {
                mPresenter?.showDeliveryDialog(this)
            }
            R.id.mSubmitPrint//提交打印
            -> {
                // A null count is treated as 0, so it is rejected with a toast like any count at
                // or below zero.
                if ((mPrintCount?.getCount() ?: 0f) <= 0f) {
                    UiUtil.showToast(R.string.toast_num_zero)
                    return
                }
                mPresenter?.requestBatchCreate()
            }
        }
    }

    override fun setData(model: VesselPropBean?) {
        // Only the first container type is used. A non-empty list whose first name is empty leaves
        // both views' visibility unchanged.
        if (model?.lpntempvos != null && (model?.lpntempvos?.size ?: 0) > 0) {
            val item = model?.lpntempvos?.get(0)
            if (item != null && !TextUtils.isEmpty(item?.lpntypename)) {
                this.mSelectUseTypeTxt.visibility = View.VISIBLE
                this.mSelectUseType.visibility = View.VISIBLE
                this.mSelectUseType.setContent(item?.lpntypename ?: "")
                mPresenter?.setSelectLpnTemp(item)
            }
        } else {
            this.mSelectUseTypeTxt.visibility = View.GONE
            this.mSelectUseType.visibility = View.GONE
        }

        // When hubs exist, the destination selector keeps its layout visibility; otherwise it is
        // hidden. Both branches re-run setCountState.
        if (model?.deliveryhubvos != null && (model?.deliveryhubvos?.size ?: 0) > 0) {
            setCountState()
        } else {
            this.mSelectAimPlaceTxt.visibility = View.GONE
            this.mSelectAimPlace.visibility = View.GONE
            setCountState()
        }
    }

    override fun setUseTypCheckData(data: String) {
        // Empty selections are ignored, so the previously shown text stays.
        if (!TextUtils.isEmpty(data)) {
            mSelectUseType?.setContent(data)
        }
    }

    override fun setDeliveryCheckData(data: String) {
        if (!TextUtils.isEmpty(data)) {
            mSelectAimPlace?.setContent(data)
        }
    }

    /**
     * 设置打印数量操作按钮的状态
     */
    private fun setCountState() {
        // At 1 or below, including an absent widget read as 0f, minus is greyed and disabled so
        // the count cannot drop under one; for example, a count of 0.5 is shown as 1. Above 1,
        // both buttons are active.
        if ((mPrintCount?.getCount() ?: 0f) <= 1f) {
            this.mPrintCount?.setMinusColor(R.color.black_a26)
            this.mPrintCount?.setMinusBackground(R.drawable.wms_bg_circle_gray_select)
            this.mPrintCount?.setMinusClickable(false)
            this.mPrintCount?.setPlusColor(R.color.assist_app_color)
            this.mPrintCount?.setPlusBackground(R.drawable.wms_bg_circle_select)
            this.mPrintCount?.setPlusClickable(true)
            // Forces the displayed value back to 1 whenever the count was at or below 1.
            mPrintCount?.setText("1")
        } else {
            this.mPrintCount?.setMinusColor(R.color.assist_app_color)
            this.mPrintCount?.setMinusBackground(R.drawable.wms_bg_circle_select)
            this.mPrintCount?.setMinusClickable(true)
            this.mPrintCount?.setPlusColor(R.color.assist_app_color)
            this.mPrintCount?.setPlusBackground(R.drawable.wms_bg_circle_select)
            this.mPrintCount?.setPlusClickable(true)
        }
        // TYPE_NULL is the platform's non-editable input type, so the count is changed with the
        // buttons rather than typed.
        mPrintCount?.setInputState(InputType.TYPE_NULL)
    }

    /**
     * 加减号点击事件
     */
    private val mListener: WmsMinusAndPlusView.OnMinusAndPlusListener = object : WmsMinusAndPlusView.OnMinusAndPlusListener {
        // Button states are re-evaluated after each minus or plus tap, so minus turns off once the
        // count is back at 1.
        override fun onMinus() {
            setCountState()
        }

        override fun onPlus() {
            setCountState()
        }
    }

    // Returns null when the count widget is absent.
    override fun getPrintCount(): Float? {
        return mPrintCount?.getCount()
    }

    override fun getCtx(): Context {
        return this
    }

    // Maps the boolean onto the base activity's loading dialog.
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun showEmpty() {
        setNoDataContainerVisible()
    }

    override fun showNetWorkError() {
        setErrorContainerVisible()
    }

    override fun showContent() {
        setContentContainerVisible()
    }
}
