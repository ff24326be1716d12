/*
 * Dialog for entering a second count of one item at one location during a rolling stock take.
 * onCreate reads a RollStockDetailModel from the arguments, and initView fills the labels from it.
 * Confirm posts the typed count with isfirst false. Success notifies mListener and closes the
 * dialog. A specification error asks the user to confirm, and other errors show a toast.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap

import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockExcuteModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.WmsDialog

class RollSecondStockDialog : BaseDialogFragment() {

	/**
	 * This stays null when no arguments are passed. The labels then show nothing, and the request
	 * fields are sent as empty strings.
	 */
	var mData: RollStockDetailModel? = null

	companion object {
		/**
		 * Callers put the Parcelable RollStockDetailModel under this key before showing the
		 * dialog.
		 */
		val PARAM_KEY_DATA = "param_key_data"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (arguments != null) {
			mData = arguments?.getParcelable(PARAM_KEY_DATA)
		}
	}

	override fun initView(view: View) {
		view.findViewById<TextView>(R.id.mDialogSecondTakeName).text = mData?.skuname
		view.findViewById<LeftRightTextView>(R.id.mDialogSecondTakeCode).setRightText(mData?.barcode?:"")
		view.findViewById<LeftRightTextView>(R.id.mDialogSecondTakeLocation).setRightText(mData?.locationname?:"")
		// Limits the keyboard to number input.
		view.findViewById<WmsMultiInputView>(R.id.mDialogSecondTakeInput).getEditText().inputType = InputType.TYPE_CLASS_NUMBER
		view.findViewById<WmsMultiInputView>(R.id.mDialogSecondTakeInput).setCompleteListener {
			UiUtil.closeKeyBroad(view.findViewById<WmsMultiInputView>(R.id.mDialogSecondTakeInput))
		}
		view.findViewById<TextView>(R.id.mDialogSecondTakeConfirm).setOnClickListener {
			// Only emptiness is checked. The text is sent unchanged as qty, and the first attempt
			// passes null, so isverifyspec is left out.
			if (TextUtils.isEmpty(view.findViewById<WmsMultiInputView>(R.id.mDialogSecondTakeInput).getInputText())) {
				UiUtil.showToast(getText(R.string.rolling_dialog_second_take_count_error))
			} else {
				executeStockTake(mData?.stocktakeid?:"", mData?.locationcode?:"", mData?.skucode?:"", view.findViewById<WmsMultiInputView>(R.id.mDialogSecondTakeInput).getInputText(), null)
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Sets a transparent window background and a width of 90% of the window, truncated. For
		// example, 1080 px gives 972 px. Height follows the content.
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		val window_width = UiUtil.getWindowWidth(context)
		dialog?.window?.setLayout((window_width * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	override fun getDialogResourceId(): Int {
		return R.layout.wms_dialog_rolling_second_stock
	}

	private fun executeStockTake(stockTakeId: String, locationCode: String, skuCode: String, qty: String, isVerifySpec: Boolean?) {
		val params = ArrayMap<String, Any>()
		params["loginuser"] = WmsPreference.instance().getUserId()
		params["stocktakeid"] = stockTakeId
		params["locationcode"] = locationCode
		params["skucode"] = skuCode
		params["qty"] = qty
		// false marks this request as a second count rather than a first one.
		params["isfirst"] = false
		if (isVerifySpec != null) {
			params["isverifyspec"] = isVerifySpec
		}
		val body = RequestBodyWrapper(params)
		HttpManager.post("/api/wms-inv-center/stocktakedetail/execrollstocktake", body)
				.subscribe(object : Subscriber<RollStockExcuteModel>() {
					override fun onNext(model: RollStockExcuteModel?) {
						// Confirm is clickable again on any response, even a null model.
						mRootView.findViewById<TextView>(R.id.mDialogSecondTakeConfirm).isClickable = true
						// A null model neither notifies the listener nor closes the dialog.
						if (model != null) {
							mListener?.onStockTakeSuccess()
							// Dismissing with state loss allowed avoids an exception if the host
							// has already saved its state.
							if (!isHidden) {
								dismissAllowingStateLoss()
							}
						}
					}

					override fun onError(t: Throwable?, errModel: BaseDataModel?) {
						// Error code 118170001 asks the user to confirm and retry with the same
						// values. Any other error only shows the message and leaves confirm
						// clickable so the count can be sent again.
						if (errModel != null && errModel.code == StatusCode.ERRORCODE_SPECIFICATION) {
							showConfirmDialog(errModel, stockTakeId, locationCode, skuCode, qty)
						} else {
							UiUtil.showToast(errModel?.message)
							mRootView.findViewById<TextView>(R.id.mDialogSecondTakeConfirm).isClickable = true
						}
					}

					// Nothing is done here, because onNext and onError handle all the UI state.
					override fun onComplete() {
					}

				}, RollStockExcuteModel::class.java, false)
	}

	/**
	 * Shows the server's error text. Confirming resends the same four values with isVerifySpec
	 * true, so the retry carries isverifyspec.
	 */
	private fun showConfirmDialog(errModel: BaseDataModel?, stockTakeId: String, locationCode: String, skuCode: String, qty: String) {
		val dialog = WmsDialog()
		val bundle = Bundle()
		bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
		bundle.putString(WmsDialog.MESSAGE, errModel?.message)
		dialog.arguments = bundle
		// The host activity must be an AppCompatActivity, or no dialog is shown.
		dialog.display((activity as? AppCompatActivity ?: return).supportFragmentManager)
				.setCancelClick {
					mRootView.findViewById<TextView>(R.id.mDialogSecondTakeConfirm).isClickable = false
				}
				.setConfirmClick {
					executeStockTake(stockTakeId, locationCode, skuCode, qty, true)
				}
	}

	/**
	 * If no listener is set, success only closes the dialog.
	 */
	var mListener: OnRollSecondStockTakeListener? = null

	fun setOnRollSecondStockTakeListener(listener: OnRollSecondStockTakeListener) {
		mListener = listener
	}

	/**
	 * Called once for each non-null success response, before the dialog is dismissed.
	 */
	interface OnRollSecondStockTakeListener {
		fun onStockTakeSuccess()
	}
}
