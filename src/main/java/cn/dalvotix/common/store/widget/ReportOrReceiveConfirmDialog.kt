/*
 * Dialog fragment that shows the confirmation items passed in its arguments. When its commit
 * button is tapped, it asks a DialogConfirmPresenter to confirm a loss report, confirm a receipt,
 * or submit a report for the order ID, depending on the TYPE argument. The presenter is created
 * and attached in onAttach and detached in onDetach. The presenter calls back confirmLoading,
 * which blocks taps while a request runs, and confirmSuccess, which runs the optional listener and
 * closes the dialog.
 */
package cn.dalvotix.common.store.widget

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.common.store.R
import cn.dalvotix.common.store.adapter.ReceiveConfirmAdapter
import cn.dalvotix.common.store.bean.StoreConfirmItemBaseBean
import cn.dalvotix.common.store.presenter.DialogConfirmPresenter
import cn.dalvotix.common.store.view.DialogConfirmView
import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.libbase.util.WmsPreference

/**
 * 报损确认的弹框
 */
class ReportOrReceiveConfirmDialog : BaseDialogFragment(), DialogConfirmView {
    private var mStoreConfirmList: RecyclerView? = null
    private var mStoreConfirmCommit: TextView? = null
    private var mDialogTitle: TextView? = null
    /**
     * Defaults to TYPE_REPORT_LOSS only when there is no arguments bundle at all. A bundle without
     * TYPE gives 0 from getInt, which matches no branch below, so no title is set and taps do
     * nothing.
     */
    private var mType = TYPE_REPORT_LOSS
    private var mOrderId = ""
    private lateinit var mAdapter: ReceiveConfirmAdapter
    private lateinit var mPresenter: DialogConfirmPresenter<DialogConfirmView>
    private var mData = ArrayList<StoreConfirmItemBaseBean>()
    private var mConfirmListener: (() -> Unit)? = null


    companion object {
        const val TYPE = "TYPE"
        const val ORDER_ID = "ORDER_ID"
        const val DATA = "DATA"
        /**
         * Each of these three codes selects both the title text and which presenter call a tap
         * makes.
         */
        const val TYPE_REPORT_LOSS = 4353
        const val TYPE_REPORT_RECEIVE = 4354
        const val TYPE_REPORT_LOSS_SUBMIT = 4355
    }

    override fun initView(view: View) {
        mStoreConfirmList = view.findViewById(R.id.mStoreConfirmList)
        mStoreConfirmCommit = view.findViewById(R.id.mStoreConfirmCommit)
        mDialogTitle = view.findViewById(R.id.tv_dialog_title)
        mType = arguments?.getInt(TYPE) ?: TYPE_REPORT_LOSS
        mOrderId = arguments?.getString(ORDER_ID) ?: ""
        mData = arguments?.getParcelableArrayList(DATA)
                ?: arrayListOf()
        // Throws if the fragment is not attached to a context.
        mAdapter = ReceiveConfirmAdapter(context!!)
        mStoreConfirmList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mStoreConfirmList?.adapter = mAdapter
        mStoreConfirmCommit?.setOnClickListener {
            confirmByType()
        }
        when (mType) {
            TYPE_REPORT_LOSS, TYPE_REPORT_RECEIVE -> {
                // When this stored flag is true, the hint variant ending in _bpm is shown; the
                // submit type ignores the flag.
                val isWareHouseApproval = WmsPreference.instance().getBool("WAREHOUSE_APPROVAL_FLOW")
                if (isWareHouseApproval) {
                    mDialogTitle?.text = getText(R.string.store_dialog_confirm_hint_bpm)
                } else {
                    mDialogTitle?.text = getText(R.string.store_dialog_confirm_hint)
                }
            }
            TYPE_REPORT_LOSS_SUBMIT -> mDialogTitle?.text = getText(R.string.store_dialog_submit_hint)
        }
        mAdapter.setData(mData)
    }

    /**
     * Any mType other than the three constants makes a tap do nothing.
     */
    private fun confirmByType() {
        when (mType) {
            TYPE_REPORT_LOSS -> mPresenter.reportConfirm(mOrderId)
            TYPE_REPORT_RECEIVE -> mPresenter.receiveConfirm(mOrderId)
            TYPE_REPORT_LOSS_SUBMIT -> mPresenter.submitReport(mOrderId)
        }
    }

    override fun confirmSuccess() {
        // The listener runs before the dismiss; if no listener was set, the dialog only closes.
        mConfirmListener?.invoke()
        dismiss()
    }

    override fun confirmLoading(loading: Boolean) {
        // While loading is true the button ignores taps, so a second confirm cannot be sent before
        // the first one returns.
        mStoreConfirmCommit?.isClickable = !loading
    }

    private fun createPresenter() {
        mPresenter = DialogConfirmPresenter()
    }

    /**
     * A new presenter is created on each attach, so a fragment that is re-attached never reuses a
     * detached presenter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        createPresenter()
        mPresenter.attachView(this)
    }

    override fun onDetach() {
        super.onDetach()
        mPresenter.detach()
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Makes the dialog 90% of the screen width, for example 1080 px gives 972 px, with its
            // height fitting the content.
            val width = (dm.widthPixels * 0.9).toInt()
            dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getDialogResourceId(): Int {
        return R.layout.store_dialog_reported_loss_confirm
    }

    /**
     * Keeps only one listener; a later call replaces the earlier one.
     */
    fun setConfirmSuccessListener(listener: () -> Unit) {
        this.mConfirmListener = listener

    }
}
