/*
 * Shows the containers for a car code and date taken from the launching intent, and lets the user
 * find a container by number, then receive or cancel receipt. The presenter fetches the list on
 * every resume and reports back through setData, validContainer, validLoading, validError and
 * showLoading. The adapter's mCheckList holds the selection, index-aligned with getData();
 * check-all and the search write it, and the two action buttons read it through filterData. A null
 * or empty list from the presenter opens a completion dialog whose confirm button closes the
 * screen.
 */
package cn.dalvotix.inbound.newcontainerreceipt.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.combinedTransport.bean.BoxConstant
import cn.dalvotix.inbound.newcontainerreceipt.adapter.ReceiptSearchAdapter
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerBean
import cn.dalvotix.inbound.newcontainerreceipt.presenter.ReceiptSearchResultPresenter
import cn.dalvotix.inbound.newcontainerreceipt.view.ReceiptSearchResultView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import kotlinx.android.synthetic.main.wms_activity_container_receipt_search_list.*

class ActivityContainerSearchResult<V : ReceiptSearchResultView> : BaseActivity<V, ReceiptSearchResultPresenter<V>>(), ReceiptSearchResultView {

    // Intent extra keys; if either extra is absent, initView finishes the activity.
    companion object {
        const val EXTRA_CAR_CODE = "EXTRA_CAR_CODE"
        const val EXTRA_DATE = "EXTRA_DATE"
    }

    private lateinit var mAdapter:ReceiptSearchAdapter
    private var mHasData = false
    private var mCarCode = ""
    private var mDate = ""

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_container_receipt_search_list
    }

    override fun getToolbarTitle(): Int {
        return R.string.new_container_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()

        refreshData()
    }

    // finish() does not return early, so the header and adapter setup below still runs, with an
    // empty string kept for any missing extra.
    private fun initView() {
        if (intent?.hasExtra(EXTRA_CAR_CODE) != true) {
            finish()
        }else{
            mCarCode = intent?.getStringExtra(EXTRA_CAR_CODE) ?: ""
        }
        if (intent?.hasExtra(EXTRA_DATE) != true) {
            finish()
        }else{
            mDate = intent?.getStringExtra(EXTRA_DATE) ?: ""
        }

        mContainerWareHouse.text = WmsPreference.instance().wareHouseName
        mContainerHeaderCar.setRightText(mCarCode)

        // The adapter is created here, before onResume calls refreshData, so it exists by the time
        // the presenter delivers rows to setData.
        mAdapter = ReceiptSearchAdapter()

        mContainerResultList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mContainerResultList.adapter = mAdapter

    }

    override fun createPresenter(): ReceiptSearchResultPresenter<V> {
        return ReceiptSearchResultPresenter()
    }

    private fun initListener() {
        // An empty input shows a hint and resets the field without calling the presenter;
        // otherwise the presenter validates the number and answers through validLoading,
        // validContainer or validError.
        mContainerResultSearch.setCompleteListener {
            if (TextUtils.isEmpty(mContainerResultSearch.inputText)) {
                UiUtil.showToast(getString(R.string.combine_box_search_hint))
                mContainerResultSearch.setInputState(WmsMultiInputView.STATE_INPUT)
            } else {
                checkCartonNo(mContainerResultSearch.inputText)
            }
        }

        mContainerReceipt.setOnClickListener { combineAcceptByBox() }
        mContainerReceiptCancel.setOnClickListener { cancelAcceptBox() }
        mContainerCheckAll.setOnCheckedChangeListener { buttonView, isChecked ->
            check(isChecked)
        }
    }

    // Every flag gets the same value. Only mCheckList changes, not each item's isChecked, and an
    // empty adapter is left untouched.
    private fun check(isChecked: Boolean) {
        if (mAdapter.itemCount > 0) {
            for (i in mAdapter.mCheckList.indices) {
                mAdapter.mCheckList[i] = isChecked
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun checkCartonNo(cartonNo: String) {// 输入箱号检查
        mPresenter.validContainer(cartonNo)
    }


    // Rows are matched on firstlevelcontainer. Each match reruns the inner loop, which selects
    // that row and clears all others, so with duplicates the last match stays selected while count
    // counts every match. For example, with rows A, B, A and a search for A, index 0 is selected
    // and then cleared, index 2 ends selected, count is 2, and the list is scrolled to index 2.
    override fun validContainer(containerInfo: ContainerBean) {
        mContainerResultSearch.setInputState(WmsMultiInputView.STATE_INPUT)

        var count = 0

        mAdapter.getData()?.let {
            // With an empty list or a blank container number, only the input state reset above
            // takes effect.
            if (it.size > 0 && !TextUtils.isEmpty(containerInfo.firstlevelcontainer)) {
                it.forEachIndexed { index, receiptItemBean ->
                    if (receiptItemBean.firstlevelcontainer == containerInfo.firstlevelcontainer) {
                        // select and reveal the matching row, deselect the rest
                        mAdapter.getData()?.forEachIndexed { innerIndex, receiptItemBean ->
                            if (innerIndex == index) {
                                mAdapter.mCheckList[innerIndex] = true
                                mAdapter.getData()[innerIndex].isChecked = true
                                mAdapter.getData()[innerIndex].show = true
                                mAdapter.notifyDataSetChanged()
                                // An offset of 0 puts the matched row at the top of the list.
                                var layoutManager = mContainerResultList.layoutManager as LinearLayoutManager
                                layoutManager.scrollToPositionWithOffset(innerIndex, 0)
                                count++
                            } else {
                                mAdapter.mCheckList[innerIndex] = false
                                mAdapter.getData()[innerIndex].show = false
                                mAdapter.getData()[innerIndex].isChecked = false
                            }
                        }
                    }
                }
                // Select-all on focus lets the next scan or entry replace the previous number.
                mContainerResultSearch.editText?.setSelectAllOnFocus(true)
                mContainerResultSearch.editText?.highlightColor = ContextCompat.getColor(this, R.color.bg_input_complete)
                // count is 0 only when no row matched the returned container number.
                if (count == 0) {
                    UiUtil.showToast(getString(R.string.combine_carton_num_not_exist))
                    mContainerResultSearch.setInputState(WmsMultiInputView.STATE_ERROR)
                } else {
                    mContainerResultSearch.setInputState(WmsMultiInputView.STATE_SELECT_COMPLETE)
                }
            }
        }

    }

    override fun validLoading() {
        mContainerResultSearch.setInputState(WmsMultiInputView.STATE_LOADING)
    }


    override fun validError() {
        mContainerResultSearch.setInputState(WmsMultiInputView.STATE_ERROR)
    }

    private fun combineAcceptByBox() {// 合单按箱收货
        // Passing true keeps checked rows that are not yet complete.
        val ids = filterData(true)
        if (ids.isNotEmpty()) {
            mPresenter.batchReceipt(ids)
        } else {
            UiUtil.showToast(getString(R.string.combine_carton_no_check_null))
        }
    }

    private fun cancelAcceptBox() {// 合单按箱取消收货
        val ids = filterData(false)
        if (ids.isNotEmpty()) {
            // Cancel is sent only when exactly one eligible row is selected.
            if (ids.size == 1){
                mPresenter.cancelReceipt(ids[0])
            }else{
                UiUtil.showToast(R.string.new_container_cancel_choose_more)
            }
        } else {
            UiUtil.showToast(getString(R.string.combine_carton_filter_complete))
        }
    }

    // With filterComplete true, checked rows already in BOX_ITEM_STATE_COMPLETE are dropped; with
    // false, rows in BOX_ITEM_STATE_WAIT are dropped. For example, if the checked rows have
    // statuses complete and wait, receipt gets only the wait row's id and cancel only the complete
    // row's. A null id is added as an empty string.
    private fun filterData(filterComplete: Boolean): ArrayList<String> {
        val list = ArrayList<String>()
        mAdapter.mCheckList.forEachIndexed { index, checked ->
            if (checked) {
                val state = if (filterComplete) BoxConstant.BOX_ITEM_STATE_COMPLETE else BoxConstant.BOX_ITEM_STATE_WAIT
                if (state != mAdapter.getData()[index].status) {
                    list.add(mAdapter.getData()[index].id ?: "")
                }
            }
        }
        return list
    }

    // Shown when the presenter returns no containers; confirming closes the activity.
    private fun showCompleteDialog() {
        val args = Bundle()
        args.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        args.putString(WmsDialog.MESSAGE, getString(R.string.combine_task_complete))
        val rfReceiptDialog = buildWmsDialog()
        rfReceiptDialog.arguments = args
        rfReceiptDialog.display(supportFragmentManager).setConfirmClick {
            finish()
        }
    }

    /**
     * 获取选中的数据的id
     */
    private fun getCheckedIds(): ArrayList<String> {
        var ids = ArrayList<String>()
        if (mHasData) {
            mAdapter.mCheckList.forEachIndexed { index, checked ->
                if (checked) {
                    ids.add(mAdapter.getData()[index].id ?: "")
                }
            }
        }
        return ids
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
        // Both action buttons stay unclickable while the loading dialog is up.
        mContainerReceipt.isClickable = !show
        mContainerReceiptCancel.isClickable = !show
    }

    override fun setData(containers: MutableList<ContainerBean>?) {
        if(containers == null || containers.isEmpty()){
            showCompleteDialog()
        }else{
            // The header shows the number of containers returned.
            mContainerHeaderBox.setRightText(containers.size.toString())
            mAdapter.setData(containers)
        }
    }

    // Called from onResume, so the list is reloaded each time the screen comes back to the
    // foreground.
    override fun refreshData() {
        mPresenter.getData(mCarCode,mDate)
    }

}
