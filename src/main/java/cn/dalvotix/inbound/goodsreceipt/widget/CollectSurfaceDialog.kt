/*
 * Dialog that shows a SKU's name and barcode, taken from a CheckGoodsModelResponse stored in its
 * arguments under "RECEIPT_MODEL", and accepts a scanned code. Both the input's complete event and
 * the confirm button pass the typed text to CollectSurfacePresenter.validSurface. The dialog
 * implements CollectSurfaceView and attaches itself to that presenter in initView. Its callbacks
 * switch the input state and the confirm button's clickability, and confirmSuccess runs the
 * listener and closes the dialog. The presenter is detached in onDismiss, which pairs with the
 * attach in initView.
 */
package cn.dalvotix.inbound.goodsreceipt.widget

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.goodsreceipt.presenter.CollectSurfacePresenter
import cn.dalvotix.inbound.goodsreceipt.view.CollectSurfaceView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.zenviro.android.sutils.extensions.click

class CollectSurfaceDialog<V : CollectSurfaceView> : BaseDialogFragment(), CollectSurfaceView {

    private var mModel: CheckGoodsModelResponse? = null

    private var mConfirm: TextView? = null
    private var mCollectSurface: WmsInputView? = null

    /**
     * This callback is invoked only from confirmSuccess, once per successful confirmation, just
     * before the dialog dismisses.
     */
    private var mListener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        mListener = listener
    }

    private var mSkuName: TextView? = null
    private var mSkuCode: TextView? = null

    private var mPresenter: CollectSurfacePresenter<CollectSurfaceView>? = null

    override fun getDialogResourceId(): Int {
        return R.layout.wms_dialog_collect_surface
    }

    override fun initView(view: View) {
        mSkuName = view.findViewById(R.id.mCollectSurfaceSkuName)
        mSkuCode = view.findViewById(R.id.mCollectSurfaceSkuCode)
        mCollectSurface = view.findViewById(R.id.mCollectSurfaceCode)
        mConfirm = view.findViewById(R.id.mCollectSurfaceConfirm)
        mCollectSurface?.editInputView?.setHint(R.string.please_put_location)
        mCollectSurface?.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                setSurface()
            }
        })

        mConfirm?.click {
            setSurface()
        }

        val bundle = arguments
        // A missing "RECEIPT_MODEL" argument dismisses the dialog and leaves mModel null. setData
        // then clears both labels, and getSkuCode and getCompanyId return empty strings.
        if (bundle != null && bundle.containsKey("RECEIPT_MODEL")) {
            mModel = bundle.getParcelable("RECEIPT_MODEL")
        } else {
            dismiss()
        }

        mPresenter = CollectSurfacePresenter<CollectSurfaceView>()
        mPresenter?.attachView(this)

        setData()
    }

    private fun setData() {
        mSkuName?.text = mModel?.skuname
        mSkuCode?.text = mModel?.barcode
    }

    private fun setSurface() {
        // The text is passed unchecked, possibly null or empty, so any validation is left to
        // validSurface.
        mPresenter?.validSurface(mCollectSurface?.inputText)
    }

    override fun validError() {
        // 4: error state
        mCollectSurface?.setInputState(WmsInputView.State_search_fail)
        // Re-enabling confirm lets the user retry after a failed validation.
        mConfirm?.isClickable = true
    }

    override fun validLoading(show: Boolean) {
        // 2: loading state, 0: normal state
        mCollectSurface?.setInputState(if (show) 2 else 0)
        // Confirm is unclickable while loading, which blocks repeat taps during a request. The
        // input's complete listener is not gated by this flag.
        mConfirm?.isClickable = !show
    }

    override fun confirmSuccess() {
        // The listener runs before dismiss, so the caller reacts while the dialog is still
        // attached.
        mListener?.invoke()
        dismiss()
    }

    override fun confirmError() {
        mConfirm?.isClickable = true
        mCollectSurface?.setInputState(WmsInputView.State_search_fail)
    }

    /**
     * A null model or field becomes an empty string, so callers of these two getters never receive
     * null.
     */
    override fun getSkuCode(): String = mModel?.skucode ?: ""

    override fun getCompanyId(): String = mModel?.companyid ?: ""

    override fun onDismiss(dialog: DialogInterface) {
        // This runs on every dismissal, including the confirmSuccess path and the missing-argument
        // path.
        mPresenter?.detach()
        super.onDismiss(dialog)
    }

}
