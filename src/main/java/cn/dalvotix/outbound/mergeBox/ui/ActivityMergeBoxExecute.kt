/*
 * Lists the packages of the scanned source container for the user to tick. It then builds a
 * MergeBoxReqModel from the ticked rows and passes it to ActivityMergeTarget. Package info comes
 * from the shared YHSession under ActivityMergeBoxTask.PACKAGE_INFO, and its order detail list
 * feeds PackageListAdapter. The merge button relies on the adapter keeping mCheckList and
 * mCartonParams aligned by index: each true entry at index i adds mCartonParams[i] to the request.
 * The warehouse id and source container number are set only when at least one row is ticked.
 */
package cn.dalvotix.outbound.mergeBox.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.adapter.PackageListAdapter
import cn.dalvotix.outbound.mergeBox.model.MergeBoxReqModel
import cn.dalvotix.outbound.mergeBox.model.PackageResModel

/**
 * 待并板箱子扫码确认.
 */
class ActivityMergeBoxExecute : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    override fun createPresenter(): BaseNullPresenter<BaseNullView> = BaseNullPresenter()

    companion object {
        // This is the intent extra key under which the merge request is handed to
        // ActivityMergeTarget.
        var MERGE_REQ_MODEL = "MERGE_REQ_MODEL"
    }

    private lateinit var mAdapter: PackageListAdapter

    private var mPackageInfo: PackageResModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mAdapter = PackageListAdapter()
        // A missing session entry passes null to setData and gives null header fields.
        mPackageInfo = YHSession.getSession().getAttribute(ActivityMergeBoxTask.PACKAGE_INFO) as PackageResModel?
        mAdapter.setData(mPackageInfo?.orderdetailvolist)
        findViewById<RecyclerView>(R.id.mCheckProductRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mCheckProductRecycler).adapter = mAdapter
        // Select-all applies the checkbox state to every adapter row and then requests focus on
        // the checkbox again.
        findViewById<AppCompatCheckBox>(R.id.mCheckProductSelectAll).setOnCheckedChangeListener { buttonView, isChecked ->
            mAdapter.checkAll(isChecked)
            UiUtil.requestViewFocus(findViewById<AppCompatCheckBox>(R.id.mCheckProductSelectAll))
        }
        findViewById<TextView>(R.id.mCheckProductMerge).setOnClickListener {
            // The counter is a field, so it is reset on each click to keep counts from earlier
            // presses out of this one.
            mCheckCount = 0
            val reqModel = MergeBoxReqModel()
            reqModel.cartondetailparamlist = ArrayList()
            // For example, mCheckList [true, false, true] adds mCartonParams[0] and
            // mCartonParams[2] and leaves mCheckCount at 2.
            mAdapter.mCheckList.mapIndexed { index, checked ->
                if (checked) {
                    mCheckCount++
                    reqModel.cartondetailparamlist?.add(mAdapter.mCartonParams[index])
                }
            }
            // With nothing ticked the click does nothing: no message is shown and no screen is
            // opened.
            if (mCheckCount == 0) {
                return@setOnClickListener
            }
            reqModel.warehouseid = WmsPreference.instance().wareHouseId
            reqModel.sourcelpnno = mPackageInfo?.sourcelpnno
            val nextIntent = Intent(this, ActivityMergeTarget::class.java)
            // The model travels as an intent extra, so putExtra needs MergeBoxReqModel to be
            // Serializable or Parcelable.
            nextIntent.putExtra(MERGE_REQ_MODEL, reqModel)
            startActivity(nextIntent)
        }


        findViewById<TextView>(R.id.mCheckProductName).text =
            getString(R.string.substation_info, mPackageInfo?.deliveryhubno, mPackageInfo?.deliveryname)
        findViewById<TextView>(R.id.mCheckProductPosition).text =
            getString(R.string.from_cover_content, mPackageInfo?.sourcelpnno)
    }

    /**
     * This is the number of rows ticked at the latest merge click, used only to detect an empty
     * selection.
     */
    private var mCheckCount = 0

    override fun getMainContentResId(): Int = R.layout.wms_activity_merge_box_task_check_product

    override fun getToolbarTitle(): Int = R.string.pick_product
}
