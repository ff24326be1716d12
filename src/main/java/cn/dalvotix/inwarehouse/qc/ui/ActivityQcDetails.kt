/*
 * Shows the quality-check products of one external number, either the ones already detected or the
 * ones not yet detected, chosen by the "TYPE" extra. initView reads both extras, asks the
 * presenter for the matching list and builds a DetectedAdapter in the same mode. The presenter
 * then calls back into the QcDetailsView methods below, which close the loading dialog and push
 * rows or row changes into that adapter. Only in detected mode are row delete and quantity edits
 * passed to the presenter, and their results come back by row position.
 */
package cn.dalvotix.inwarehouse.qc.ui

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.adapter.DetectedAdapter
import cn.dalvotix.inwarehouse.qc.model.QcDetectedProduct
import cn.dalvotix.inwarehouse.qc.presenter.QcDetailsPresenter
import cn.dalvotix.inwarehouse.qc.view.QcDetailsView
import cn.dalvotix.libbase.base.BaseActivity

class ActivityQcDetails<V : QcDetailsView> : BaseActivity<V, QcDetailsPresenter<V>>(),
    QcDetailsView {

    /**
     * Assigned in initView by whichever mode branch runs, and read by every presenter callback
     * below.
     */
    private lateinit var mAdapter: DetectedAdapter
    private var mType = 0
    private var mExternalNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mExternalNo = intent.getStringExtra("externno")
        mType = intent.getIntExtra("TYPE", 0)
        // A missing "TYPE" extra reads as 0, so an intent lacking either the type or the external
        // number closes the screen before any request is made.
        if (mType == 0 || TextUtils.isEmpty(mExternalNo)) {
            finish()
            return
        }

        val recyclerView = findViewById<RecyclerView>(R.id.mRvQcList)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // 1: already detected items (editable), 2: not yet detected items
        when (mType) {
            DetectedAdapter.TYPE_DETECTED -> {
                mPresenter.getDetectedList(mExternalNo)
                mAdapter = DetectedAdapter(DetectedAdapter.TYPE_DETECTED)
                setTitle(R.string.qc_details_title_already)
                // The row position travels with the id through the presenter so that deleteSuccess
                // can remove that same row.
                mAdapter.setItemDeleteListener { position, id ->
                    mPresenter.delete(id, position)
                }
                // The position is passed through the presenter and returned in updateSuccess,
                // together with the new quantity, to refresh that row.
                mAdapter.setUpdateCallBack() { id, qty, position ->
                    mPresenter.updateQty(id, qty, position)
                }
            }
            // No listeners are registered in this mode, so rows of not-yet-detected products
            // cannot be edited or deleted.
            DetectedAdapter.TYPE_NO_DETECTED -> {
                mPresenter.getNoDetectedList(mExternalNo)
                mAdapter = DetectedAdapter(DetectedAdapter.TYPE_NO_DETECTED)
                setTitle(R.string.qc_details_title_no)
            }
        }
        recyclerView.adapter = mAdapter
    }

    /**
     * Called by the presenter once a quantity update succeeds; the position is the one given to
     * updateQty.
     */
    override fun updateSuccess(position: Int, qty: String) {
        mAdapter.updateData(position, qty)
    }

    override fun deleteSuccess(position: Int) {
        mAdapter.removeDataByPosition(position)
    }

    override fun setDetectedList(data: ArrayList<QcDetectedProduct>) {
        closeLoadingDialog()
        mAdapter.setData(data)
    }

    override fun setNoDetectedList(data: ArrayList<QcDetectedProduct>) {
        closeLoadingDialog()
        mAdapter.setData(data)
    }

    /**
     * Only the dialog is closed, so the list keeps whatever rows it already held.
     */
    override fun getListError() {
        closeLoadingDialog()
    }

    override fun loading() {
        showLoadingDialog()
    }

    override fun getMainContentResId(): Int = R.layout.wms_activity_qc_details

    override fun createPresenter(): QcDetailsPresenter<V> = QcDetailsPresenter()
}
