/*
 * Activity that walks a user through executing one transcode order, with an out SKU and quantity
 * first and then an in SKU and quantity. It reads the order id, comments and two workshop codes
 * from intent extras, attaches input listeners that call the presenter, and then asks the
 * presenter for the order detail. The presenter answers through the view interface methods below
 * (setDetail, setSkuInfo, updateCountSuccess, executeSuccess), which fill in fields and reveal the
 * in section step by step. The execute button stays hidden and unclickable until an in quantity is
 * present or has been updated.
 */
package cn.dalvotix.product.transcode.ui

import android.os.Bundle
import android.text.TextUtils
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.product.R
import cn.dalvotix.product.transcode.bean.SkuInfo
import cn.dalvotix.product.transcode.bean.TransCodeOrderDetail
import cn.dalvotix.product.transcode.presenter.TransCodeExecutePresenter
import cn.dalvotix.product.transcode.view.TransCodeExecuteView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.product_activity_transcode_execute.*

class TransCodeExecuteActivity<V : TransCodeExecuteView> : BaseActivity<V, TransCodeExecutePresenter<V>>(),TransCodeExecuteView {

    // Last detail handed to setData; null until the presenter delivers one.
    private var mData: TransCodeOrderDetail?= null
    // The values from the intent extras, returned unchanged to the presenter by getTransCodeId,
    // getWorkShopCode and getInWorkShopCode.
    private var mOrderId=""
    private var mComments=""
    private var mWorkShopCode=""
    private var inWorkShopCode=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mOrderId = intent.getStringExtra("id")
        mComments=intent.getStringExtra("comments")
        mWorkShopCode = intent.getStringExtra("workshopcode")
        inWorkShopCode = intent.getStringExtra("inWorkShopCode")
        mTransCodeTip.setRightText(mComments)
        // Completing a SKU field asks the presenter to look that SKU up. Every view method here
        // uses the same flag: true means the out side and false means the in side.
        mTransCodeOutSku.setOnCompleteListener{
            mPresenter.getSkuInfo(true)
        }
        mTransCodeInSku.setOnCompleteListener{
            mPresenter.getSkuInfo(false)
        }
        // A quantity change is sent on each text change as well as on completion, so the presenter
        // gets intermediate values too.
        mTransCodeOutSkuQty.setTextViewChangeListener{
            mPresenter.updateSkuCount(true)
        }
        mTransCodeOutSkuQty.setCompleteListener{
            mPresenter.updateSkuCount(true)
        }
        mTransCodeInSkuQty.setCompleteListener{
            mPresenter.updateSkuCount(false)
        }
        mTransCodeInSkuQty.setTextViewChangeListener{
            mPresenter.updateSkuCount(false)
        }
        mTransCodeExecute.click{
            mPresenter.executeTransCode()
        }
        // The detail is requested only after the listeners are attached, and the button starts
        // hidden whatever the detail later holds.
        mPresenter.getOrderDetail()
        setBtnClickable(false)
    }

    private fun setOutSkuInfo(info: SkuInfo) {
        mTransCodeOutSku.setText(info.skucode)
        mTransCodeOutSkuName.text = info.skuname
        setSkuState(3, true)
        mTransCodeOutSkuQty.setUnitText(info.unit?:"")
        mTransCodeOutSkuQty.setInputState(WmsMultiInputView.STATE_UNIT)
        // Available inventory becomes the quantity hint only when it is non-empty, after
        // centToDeleteZeroString formats it.
        if (!TextUtils.isEmpty(info.availableinventory)) {
            mTransCodeOutSkuQty.mEtInputContent.hint = UiUtil.centToDeleteZeroString(info.availableinventory?:"0")
        }
    }

    private fun setInSkuInfo(info: SkuInfo) {
        mTransCodeInSku.setText(info.skucode)
        mTransCodeInSkuName.text = info.skuname
        setSkuState(3, false)
        mTransCodeInSkuQty.setUnitText(info.unit?:"")
        mTransCodeInSkuQty.setInputState(WmsMultiInputView.STATE_UNIT)
    }

    private fun setData(data: TransCodeOrderDetail) {
        mData = data
        // Restores saved progress. A stored out SKU fills the out fields, and a stored out
        // quantity reveals the in section and sets the in SKU field to state 0 so it accepts
        // input.
        if (!TextUtils.isEmpty(mData?.outskucode)) {
            mTransCodeOutSku.setText(mData?.outskucode?:"")
            mTransCodeOutSkuName.text = mData?.outskuname?:""
            setSkuState(3, true)
            mTransCodeOutSkuQty.setUnitText(mData?.outskuunit?:"")
            if (!TextUtils.isEmpty(mData?.availableinventory)) {
                mTransCodeOutSkuQty.mEtInputContent.hint = UiUtil.centToDeleteZeroString(mData?.availableinventory?:"0")
            }
            setCountState(11, true)
            if(!TextUtils.isEmpty(mData?.outnum)){
                mTransCodeOutSkuQty.setInputText(UiUtil.centToDeleteZeroString(mData?.outnum?:"0"))
                mInLayout.show()
                setSkuState(0, false)
            }
        }
        // This block runs after the out block, so a stored in SKU overrides the in-SKU state set
        // above with 3.
        if (!TextUtils.isEmpty(mData?.inskucode)) {
            mTransCodeInSku.setText(mData?.inskucode?:"")
            mTransCodeInSkuName.text = mData?.inskuname?:""
            setSkuState(3, false)
            mTransCodeInSkuQty.setUnitText(mData?.inskuunit?:"")
            setCountState(11, false)
            // The button is enabled only when an in quantity is also stored. An in SKU with no
            // quantity still shows the in section without the button.
            if(!TextUtils.isEmpty(mData?.innum)){
                mTransCodeInSkuQty.setInputText(UiUtil.centToDeleteZeroString(mData?.innum?:"0"))
                setBtnClickable(true)
            }
            mInLayout.show()
        }
    }

    override fun executeSuccess() {
        UiUtil.showToast(R.string.trans_code_execute_success)
        finish()
    }

    // After an out update where the in SKU has not reached State_search_success, the in section is
    // revealed and its field reset, and the method returns early. After an out update where the in
    // SKU has already succeeded, nothing else changes. Only an in update enables the button.
    override fun updateCountSuccess(isOut: Boolean) {
        setCountState(11, isOut)
        if(isOut && mTransCodeInSku.inputState!=WmsInputView.State_search_success){
            mInLayout.show()
            setSkuState(0, false)
            return
        }
        if(!isOut){
            setBtnClickable(true)
        }
    }

    // The presenter reads the current field text through these getters instead of keeping its own
    // copy.
    override fun getSkuCode(isOut: Boolean): String {
        return if(isOut) mTransCodeOutSku.inputText else mTransCodeInSku.inputText
    }

    override fun setCountState(state: Int, isOut: Boolean) {
        if(isOut) mTransCodeOutSkuQty.setInputState(state) else mTransCodeInSkuQty.setInputState(state)
    }

    override fun getSkuCount(isOut: Boolean): String {
        return if(isOut) mTransCodeOutSkuQty.inputText else mTransCodeInSkuQty.inputText
    }

    override fun setSkuInfo(isOut: Boolean, skuInfo: SkuInfo) {
        if(isOut) setOutSkuInfo(skuInfo) else setInSkuInfo(skuInfo)
    }

    override fun setDetail(data: TransCodeOrderDetail) {
        setData(data)
    }

    override fun createPresenter(): TransCodeExecutePresenter<V> {
        return TransCodeExecutePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.product_activity_transcode_execute
    }

    override fun getToolbarTitle(): Int {
        return R.string.trans_code_detail_title
    }

    override fun getTransCodeId(): String {
        return mOrderId
    }

    override fun showLoading(show: Boolean) {
        if(show) showLoadingDialog() else closeLoadingDialog()
    }

    override fun setSkuState(state: Int, isOut: Boolean) {
        // The state value is passed straight to the chosen input view's inputState.
        if(isOut) mTransCodeOutSku.inputState = state else mTransCodeInSku.inputState = state
    }

    override fun setBtnClickable(able: Boolean) {
        // Visibility and clickability are set together, so a hidden button never accepts clicks.
        mTransCodeExecute.show(able)
        mTransCodeExecute.isClickable=able
    }

    override fun getWorkShopCode(): String {
        return mWorkShopCode
    }

    override fun getInWorkShopCode(): String {
        return inWorkShopCode
    }

}
