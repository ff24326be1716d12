/*
 * A dialog that shows one SKU's name and barcode and lets the user enter a new counted quantity.
 * setData must be called before the view is built, or the title and code are shown empty. Both the
 * confirm button and the input's complete action run changeSkuCount. That method checks and
 * normalizes the text, posts it to the quantity update endpoint, and closes the dialog without
 * waiting for the reply. A reply with the OK status code posts an InventoryChangeEvent on the bus
 * so other screens can refresh.
 */
package cn.dalvotix.product.inventory.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.collection.ArrayMap

import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.model.InventoryChangeEvent
import cn.dalvotix.product.inventory.model.InventorySkuInfo
import cn.zenviro.android.sutils.extensions.click

class DialogInventoryDetail : BaseDialogFragment() {

    var mData: InventorySkuInfo? = null
    fun setData(data: InventorySkuInfo?) {
        mData = data
    }

    override fun getDialogResourceId(): Int {
        return R.layout.product_inventory_detail_dialog
    }

    var mInputView: WmsInputView? = null

    override fun initView(view: View) {
        mInputView = view.findViewById(R.id.edt_input)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        // If no data was set, the title is empty instead of failing.
        tvTitle.text = mData?.skuname ?: ""
        val tvCode = view.findViewById<TextView>(R.id.tv_product_code)
        tvCode.text = getString(R.string.dialog_product_number_code, mData?.barcode ?: "")
        mInputView?.setOnCompleteListener {
            //确认修改商品数量
            changeSkuCount()
        }
        val tvCancel = view.findViewById<TextView>(R.id.btn_cancel)
        tvCancel.click {
            dismiss()
        }
        val tvConfirm = view.findViewById<TextView>(R.id.btn_confirm)
        tvConfirm.click {
            changeSkuCount()
        }
    }

    private fun changeSkuCount() {
        // Only empty input is rejected here, and any other text goes on to
        // NumberUtils.formatInputNumber.
        if (TextUtils.isEmpty(mInputView?.inputText)) {
            UiUtil.showToast(getString(R.string.dialog_product_number))
            return
        }
        val skuCount = NumberUtils.formatInputNumber(mInputView?.inputText ?: "")
        // Puts the normalized value back into the field so it matches what is sent.
        mInputView?.setText(skuCount)
        // Without data, the request goes out with an empty id.
        val skuId = mData?.id ?: ""
        confirmChengeProductCount(skuCount, skuId)
        // The dialog closes right after the request starts, so the user sees neither success nor
        // failure here.
        dismiss()
    }

    /**
     * 确认修改商品数量
     */
    fun confirmChengeProductCount(skuCount: String, id: String) {
        // The body has two entries: the new quantity as a string under "skuqty" and the detail row
        // id under "id".
        val maps = ArrayMap<String, Any>()
        maps["skuqty"] = skuCount
        maps["id"] = id
        val wrapper = RequestBodyWrapper(maps)
        HttpManager.post("/api/wms-ibd-hub/wskuorderdetailpda/updateqty", wrapper)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        val dataModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        // A null parse or any code other than ERRORCODE_OK posts nothing, so
                        // listeners do not reload.
                        if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                            BusUtil.post(InventoryChangeEvent())
                        }
                    }

                    // Network errors post no event and show nothing to the user.
                    override fun onError(t: Throwable?, error: BaseDataModel?) {
                    }

                    override fun onComplete() {
                    }
                })
    }
}
