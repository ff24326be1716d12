/*
 * Dialog that takes a corrected pick count for one task detail, checks it against the task's
 * expected quantity and its allowed rate limits, and on success hands it to the details presenter
 * and closes. The task arrives as a parcelable argument under "TASK". The presenter must be set
 * through setPresenter before the user confirms; otherwise an accepted count only closes the
 * dialog. Rejected input shows a toast and selects the field text with an error highlight so the
 * user can type again.
 */
package cn.dalvotix.store.pick.widget

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.model.StorePickTaskDetails
import cn.dalvotix.store.pick.presenter.StorePickDetailsPresenter
import cn.dalvotix.store.pick.view.StorePickDetailsView

import java.math.BigDecimal

class StoreEditSkuCountDialog : AppCompatDialogFragment() {

    private lateinit var mRootView : View
    private var mPresenter : StorePickDetailsPresenter<StorePickDetailsView>? = null

    fun setPresenter(presenter: StorePickDetailsPresenter<StorePickDetailsView>) {
        this.mPresenter = presenter
    }

    private var mData : StorePickTaskDetails.StorePickTaskDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(dialogResourceId(), container, false)
        initView()
        return mRootView
    }

    private fun initView() {
        mRootView.findViewById<TextView>(R.id.mStoreConfirmPickCount).setOnClickListener {
            confirm()
        }

        // Read when the view is built; if the argument is missing, mData stays null, qty falls
        // back to 0 and the submitted task id is empty.
        mData = arguments?.getParcelable("TASK")
    }

    private fun confirm() {
        val editText = mRootView.findViewById<EditText>(R.id.mStorePickEditCount)
        if (TextUtils.isEmpty(editText.text.toString().toString())) {
            UiUtil.showToast(getString(R.string.content_null))
            return
        }
        // The formatted value, not the raw text, is what both the comparisons and the presenter
        // receive.
        val countString = mRootView.findViewById<EditText>(R.id.mStorePickEditCount).text.toString()
        val mRealCount = NumberUtils.formatInputNumber(countString)
        val inputCount = BigDecimal(mRealCount)
        val qty = mData?.qty?.takeIf { it.isNotEmpty() } ?: "0"
        // A null or empty qty counts as 0.
        val realCount = BigDecimal(qty)
        // A missing limit (null, or "" once the task has gone through its Parcel, which writes
        // null as "") is not checked here.
        val highRateComplete = mData?.highratecomplete?.takeIf { it.isNotEmpty() }?.let { BigDecimal(it) }
        val lowRateComplete = mData?.lowratecomplete?.takeIf { it.isNotEmpty() }?.let { BigDecimal(it) }

        when {
            inputCount.compareTo(realCount) == 0 -> {
                UiUtil.showToast(getString(R.string.count_equal_real_count))
                selectEditContent()

            }
            inputCount.compareTo(realCount) > 0 -> {
                if (mData?.isstandard == SKU_IS_STANDARD) {
                    UiUtil.showToast(getString(R.string.standard_count_large_real_count))
                    selectEditContent()

                } else {
                    if (highRateComplete != null && inputCount.compareTo(highRateComplete) == 1) {
                        UiUtil.showToast(getString(R.string.no_standard_error))
                        selectEditContent()
                        return
                    } else {
                        confirmCount(mRealCount)
                    }
                }
            }
            inputCount.compareTo(realCount) < 0 -> {
                if (mData?.isstandard == SKU_IS_NOT_STANDARD) {
                    if (lowRateComplete != null && inputCount.compareTo(lowRateComplete) == -1) {
                        UiUtil.showToast(getString(R.string.no_standard_error))
                        selectEditContent()
                    } else {
                        confirmCount(mRealCount)
                    }

                } else {
                    confirmCount(mRealCount)
                }
            }
        }
    }

    private fun confirmCount(count: String) {
        // A missing task id is sent as an empty string, and the dialog closes right after the call
        // without waiting for the presenter's result.
        mPresenter?.confirmTask(mData?.taskid ?: "", true, count)
        dialog?.dismiss()
    }

    fun display(transaction: FragmentTransaction) {
        // Tags the dialog with the class name; this DialogFragment overload commits directly and
        // does not go through the tag check in show below.
        super.show(transaction, StoreEditSkuCountDialog::class.java.name)
    }

    // Only adds the dialog when no instance with this tag is already attached
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentByTag = manager.findFragmentByTag(tag)
            if (fragmentByTag == null || !fragmentByTag.isAdded) {
                val beginTransaction = manager.beginTransaction()
                // The instance is removed in its own commit before it is added again. Allowing
                // state loss keeps both commits from throwing after the host has saved its state.
                // Any exception is only printed, so the dialog may silently not appear.
                beginTransaction.remove(this)
                beginTransaction.commitAllowingStateLoss()
                val transaction = manager.beginTransaction()
                transaction.add(this, tag)
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun selectEditContent() {
        mRootView.findViewById<EditText>(R.id.mStorePickEditCount).selectAll()
        // Needs the fragment to be attached, because context is force-unwrapped.
        mRootView.findViewById<EditText>(R.id.mStorePickEditCount).highlightColor = ContextCompat.getColor(context!!, R.color.bg_text_error)
    }

    private fun dialogResourceId() : Int {
        return R.layout.store_dialog_edit_pick_count
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the dialog no longer dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        /**
         * Values matched against the task's isstandard flag in confirm.
         */
        private const val SKU_IS_STANDARD : Int = 1
        private const val SKU_IS_NOT_STANDARD : Int = 0
    }
}
