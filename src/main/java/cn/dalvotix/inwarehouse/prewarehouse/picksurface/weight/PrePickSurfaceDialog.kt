/*
 * A dialog fragment that shows a surface's detail list, titled with its allocation location code.
 * newInstance or setData places the model in the arguments. initView reads it from there, wires
 * the adapter to the host activity's presenter and fills the title. setDataNotify can later swap
 * the model while the dialog is open. On dismissal the latest model is handed to the listener, and
 * onStart sizes the window each time the dialog becomes visible.
 */
package cn.dalvotix.inwarehouse.prewarehouse.picksurface.weight

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.adapter.PreDialogAdapter
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.presenter.PreWarehousePickPresenter
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.ui.PreWarehousePickActivity
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.view.PreWarehousePickView
import cn.dalvotix.libbase.widget.DividerItemDecoration
import cn.dalvotix.wms_native.basebean.SurfaceDetailModel

class PrePickSurfaceDialog : BaseDialogFragment() {

    /**
     * Current model, taken first from the arguments and then replaced by setDataNotify. It is what
     * the dismiss listener receives.
     */
    private var mData: SurfaceDetailModel? = null
    companion object {
        const val DATA = "DATA"
        /**
         * Stores the model in the arguments bundle so initView can read it when the view is built.
         */
        fun newInstance(data: SurfaceDetailModel): PrePickSurfaceDialog {
            val prePickSurfaceDialog = PrePickSurfaceDialog()
            val bundle = Bundle()
            bundle.putParcelable(DATA, data)
            prePickSurfaceDialog.arguments = bundle
            return prePickSurfaceDialog
        }
    }

    private var mPrePickName: TextView? = null
    private var mPreDialogList: RecyclerView? = null
    private var mCancelView: TextView? = null
    private var mPresenter: PreWarehousePickPresenter<PreWarehousePickView>? = null
    /**
     * Receives mData on dismissal, which may be null if no model was supplied.
     */
    private var dismissListener: ((SurfaceDetailModel?) -> Unit)? = null
    private lateinit var mAdapter: PreDialogAdapter

    fun setDismissListener(listener: (SurfaceDetailModel?) -> Unit) {
        this.dismissListener = listener
    }

    override fun initView(view: View) {
        // The presenter is taken only when the host is the pick activity, so otherwise mPresenter
        // stays null.
        if (activity is PreWarehousePickActivity)
            mPresenter = (activity as PreWarehousePickActivity).presenter
        mAdapter = PreDialogAdapter(context, mPresenter, (activity as PreWarehousePickActivity))
        mCancelView = view.findViewById(R.id.mPrePickSurfaceCancel)
        mPrePickName = view.findViewById(R.id.mPreDialogPickName)
        mPreDialogList = view.findViewById(R.id.mPreDialogList)
        mPreDialogList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mPreDialogList?.addItemDecoration(DividerItemDecoration(context!!, LinearLayoutManager.VERTICAL))
        mPreDialogList?.adapter = mAdapter
        mCancelView?.setOnClickListener {
            dismiss()
        }
        // Arguments are read here only, so setData affects the dialog only if it is called before
        // the view is created.
        mData = arguments?.getParcelable(DATA)
        mAdapter.setData(mData)
        // Falls back to an empty title when the model or its location code is missing.
        mPrePickName?.text = mData?.alloclocationcode ?: ""
    }

    /**
     * Refreshes the list only. The title set in initView keeps its earlier location code.
     */
    fun setDataNotify(data: SurfaceDetailModel) {
        this.mData = data
        mAdapter.setData(mData)
    }

    /**
     * Replaces the arguments without touching mData or the adapter, so an already-built dialog
     * does not change.
     */
    fun setData(data: SurfaceDetailModel) {
        val bundle = Bundle()
        bundle.putParcelable(DATA, data)
        this.arguments = bundle
    }

    /**
     * The listener runs after the base dismissal handling and gets whatever model was last set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(mData)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Width is 90% of the screen, for example 972 px on a 1080 px display, and height
            // wraps the content. The transparent background lets the layout's own shape show
            // through.
            dialog.window!!.setLayout(
                (dm.widthPixels * 0.9).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun getDialogResourceId() = R.layout.wms_dialog_pre_pick_surface_info
}
