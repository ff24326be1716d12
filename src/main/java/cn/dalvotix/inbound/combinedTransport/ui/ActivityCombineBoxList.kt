/*
 * Shows the cartons of one combined-transport receipt and lets the user receive or cancel them by
 * box, either by ticking rows or by scanning a carton code. The receipt number comes from the
 * RECEIPT_ID extra, and each onResume and each successful receive or cancel calls getBoxList. The
 * presenter answers through setListInfo or getListError. The adapter's mData rows and its
 * mCheckList flags are read by the same index, so both must stay the same length. Checked rows are
 * filtered by status before each request, and once a loaded list has no waiting row the screen
 * moves to the completion page, after a confirm dialog if any row is in the difference state.
 */
package cn.dalvotix.inbound.combinedTransport.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.combinedTransport.adapter.CombineBoxListAdapter
import cn.dalvotix.inbound.combinedTransport.bean.BoxConstant
import cn.dalvotix.inbound.combinedTransport.bean.BoxListDetail
import cn.dalvotix.inbound.combinedTransport.bean.BoxListReq
import cn.dalvotix.inbound.combinedTransport.bean.BoxListRes
import cn.dalvotix.inbound.combinedTransport.bean.ReceiptReq
import cn.dalvotix.inbound.combinedTransport.presenter.BoxListPresenter
import cn.dalvotix.inbound.combinedTransport.view.BoxListView
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog

import kotlinx.android.synthetic.main.wms_activity_combine_box_list.*

class ActivityCombineBoxList<V : BoxListView> : BaseActivity<V, BoxListPresenter<V>>(), BoxListView {
    // Number of checked rows found by the last getCheckedIds call; it is reset to 0 at the start
    // of every call.
    private var mCheckCount = 0
    //列表是否有数据
    private var mHasData = false
    //任务是否已经全部完成
    private var mIsAllComplete = false
    // Created in initView, which onCreate runs before any load, so getBoxList can reuse it and
    // only refreshes refno.
    private lateinit var mListRequest: BoxListReq
    private var mAdapter = CombineBoxListAdapter(this)
    private var mRefNo = ""

    companion object {
        /**
         * Intent extra key whose value initView stores in mRefNo as the receipt reference sent
         * with each list request.
         */
        var RECEIPT_ID = "RECEIPT_ID"
        var RECEIPT_IDS = "RECEIPT_IDS"
    }

    //////////////////方法///////////////////////

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_combine_box_list
    }

    override fun createPresenter(): BoxListPresenter<V> {
        return BoxListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // View setup must come first because it creates mListRequest and attaches the adapter that
        // the listeners below read.
        initView()
        initListener()
        initCheckListener()
        initSearchListener()
    }

    private fun initView() {
        mRefNo = intent.getStringExtra(RECEIPT_ID)
        // The quantity and accept-count views are hidden on this screen, and the left category
        // label shows the box count instead.
        mNumLeft.setVisibility(View.GONE)
        mCancelAcceptCount.setVisibility(View.GONE)
        mCategoryLeft.setText(getString(R.string.box_count))
        mRvBoxList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        mRvBoxList.setAdapter(mAdapter)
        mListRequest = BoxListReq()
    }

    private fun initSearchListener() {
        mWmsBoxSearch.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener{
            override fun onComplete(inputText: String) {
                // Blank input shows a hint toast and keeps the field in input state, so nothing is
                // searched.
                if (TextUtils.isEmpty(mWmsBoxSearch.getInputText())){
                    UiUtil.showToast(getString(R.string.combine_box_search_hint))
                    mWmsBoxSearch.setInputState(WmsMultiInputView.STATE_INPUT)
                } else {
                    checkCartonNo(mWmsBoxSearch.getInputText())
                }
            }
        })
    }

    // Looks the scanned code up by externno or loadno. A row claimed by another user, or one no
    // longer waiting, stops the scan with a toast. An unclaimed row, or a waiting row claimed by the
    // current user, becomes the only checked row and is submitted at once.
    private fun checkCartonNo(cartonNo: String) {
        // Nothing happens for an empty list or an empty code. count records how many rows matched
        // and picks the final input state: 0 gives the not-found error, and any other value marks
        // the scan complete.
        if(mAdapter.mData!=null && mAdapter.mData.size > 0 && !TextUtils.isEmpty(cartonNo)) {
            var count: Int = 0
            for ((position,outDetail) in mAdapter.mData.withIndex()) {
                if ((outDetail.externno == cartonNo ||outDetail.loadno == cartonNo)) {
                    if (!TextUtils.isEmpty(outDetail.recuser)) {
                        if (outDetail.status == null || outDetail.status != BoxConstant.BOX_ITEM_STATE_WAIT) {
                            UiUtil.showToast(getString(R.string.combine_carton_completed))
                            mWmsBoxSearch.setInputState(WmsMultiInputView.STATE_ERROR)
                            return
                        }
                        if (WmsPreference.instance().userId != outDetail.recuser) {
                            UiUtil.showToast(getString(R.string.combine_carton_user_no_match, outDetail.recuser))
                            mWmsBoxSearch.setInputState(WmsMultiInputView.STATE_ERROR)
                            return
                        }
                    }
                    // Both mCheckList and each row's isChecked are rewritten so that only the
                    // matched row stays selected, and the list scrolls that row to the top before
                    // the accept request is built from the selection.
                    for (index in mAdapter.mData.indices) {
                        if (index 	== position) {
                            mAdapter.mCheckList[index] = true
                            mAdapter.mData[index].isChecked = true
                            (mRvBoxList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                            count++
                        } else {
                            mAdapter.mCheckList[index] = false
                            mAdapter.mData[index].isChecked = false
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    // combineAcceptByBox reads the checks just set, so an unclaimed matched row in
                    // DIFF or COMPLETE status is filtered out and only the empty-selection toast
                    // shows.
                    combineAcceptByBox()
                }
            }
            // After a scan the whole text is selected on focus, so the next scan replaces the old
            // code.
            mWmsBoxSearch.getEditText().setSelectAllOnFocus(true)
            mWmsBoxSearch.getEditText().setHighlightColor(ContextCompat.getColor(this,R.color.bg_input_complete))
            if(count == 0) {
                UiUtil.showToast(getString(R.string.combine_carton_num_not_exist))
                mWmsBoxSearch.setInputState(WmsMultiInputView.STATE_ERROR)
            } else
                mWmsBoxSearch.setInputState(WmsMultiInputView.STATE_SELECT_COMPLETE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also refreshes the list when the user returns from another screen.
        getBoxList()
    }

    override fun setHeaderInfo(data: BoxListRes) {
        mInfoName.setText(getString(R.string.combine_transport))
        mCancelAcceptOrderId.setText(data.distributionno)
        // cartonreceiptqty and cartonqty, in that order, pass through centToYuanDeleteZeroString
        // before they fill the migo_category_results format.
        mCancelAcceptCategory.setText(getString(R.string.migo_category_results, UiUtil.centToYuanDeleteZeroString(data.cartonreceiptqty), UiUtil.centToYuanDeleteZeroString(data.cartonqty)))
    }

    private fun getBoxList() {
        mListRequest.refno = mRefNo
        mPresenter.getBoxList(mListRequest)
    }

    private fun initCheckListener() {
        mCheckCombineAll.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (mHasData) {
                    if (isChecked) {
                        // Only mCheckList is changed, not each row's isChecked. With no data the
                        // toggle changes nothing.
                        for ((i,checked) in mAdapter.mCheckList.withIndex())
                            mAdapter.mCheckList[i] = true
                    } else {
                        for ((i,checked) in mAdapter.mCheckList.withIndex())
                            mAdapter.mCheckList[i] = false
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 过滤重复操作数据并按箱拆货
     */
    private fun combineAcceptByBox() {
        // getCheckedIds recounts mCheckCount, but the request actually sent is built by
        // filterDiffOrCompleteIds.
        getCheckedIds()
        val reqModel= filterDiffOrCompleteIds()
        // Example: checked rows with status WAIT, DIFF and null give a request holding the first
        // and third cartonids. If every checked row is DIFF or COMPLETE, the list is empty and
        // only a toast shows.
        if(!reqModel.cartonids.isEmpty())
            mPresenter.wholeReceipt(reqModel)
        else UiUtil.showToast(getString(R.string.combine_carton_no_check_null))
    }

    /**
     * 按箱取消拆货
     */
    private fun cancelAcceptBox() {
        getCheckedIds()
        // filterNull keeps checked rows whose status is null or anything other than WAIT, so
        // cartons that are still waiting are never sent for cancellation.
        val reqModel= filterNull()
        if(!reqModel.cartonids.isEmpty())
            mPresenter.wholeCancel(reqModel)
        else UiUtil.showToast(getString(R.string.combine_carton_filter_complete))
    }

    private fun initListener() {
        // 拆货
        mCombineAcceptAll.setOnClickListener {
            combineAcceptByBox()
        }
        // 取消拆货
        mCombineCancelAccept.setOnClickListener {
            cancelAcceptBox()
        }
    }

    /**
     * 获取选中数据
     */
    private fun getCheckedIds(): ReceiptReq {
        mCheckCount = 0
        val reqModel = ReceiptReq()
        if(mHasData){
            // mData is indexed by the position in mCheckList, and a null cartonid is added as an
            // empty string.
            for ((i,checked) in mAdapter.mCheckList.withIndex()) {
                if (checked) {
                    mCheckCount++
                    reqModel.cartonids!!.add(mAdapter.mData[i].cartonid?:"")
                }
            }
        }
        return reqModel
    }

    /**
     * 是否选中未拆货
     */
    private fun checkReceiptNull():Boolean{
        val reqModel= ReceiptReq()
        reqModel.cartonids=ArrayList<String>()
        // Returns true as soon as one checked row has WAIT status, and false when there is no data
        // or no such row.
        if(mHasData) {
            for ((i,checked) in mAdapter.mCheckList.withIndex()) {
                if(checked) {
                    if(mAdapter.mData[i].status != null && mAdapter.mData[i].status == BoxConstant.BOX_ITEM_STATE_WAIT ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 过滤未拆货或者已经取消拆货
     */
    private fun filterNull():ReceiptReq{
        val reqModel= ReceiptReq()
        if(mHasData) {
            if(mHasData) {
                for ((i, checked) in mAdapter.mCheckList.withIndex()) {
                    if(checked) {
                        // Example: checked rows in WAIT, COMPLETE and DIFF status send the
                        // COMPLETE and DIFF cartonids.
                        if(mAdapter.mData[i].status == null || mAdapter.mData[i].status != BoxConstant.BOX_ITEM_STATE_WAIT ) {
                            reqModel.cartonids?.add(mAdapter.mData[i].cartonid?:"")
                        }
                    }
                }
            }
        }
        return reqModel
    }

    /**
     * 过滤已经拆货或者差异未处理的数据
     */
    private fun filterDiffOrCompleteIds(): ReceiptReq {
        val reqModel= ReceiptReq()
        if(mHasData) {
            for ((i, checked) in mAdapter.mCheckList.withIndex()) {
                if(checked) {
                    // A null status passes both tests, so rows without a status are sent for
                    // receiving.
                    if((mAdapter.mData[i].status == null || mAdapter.mData[i].status != BoxConstant.BOX_ITEM_STATE_DIFF ) &&
                            (mAdapter.mData[i].status == null || mAdapter.mData[i].status != BoxConstant.BOX_ITEM_STATE_COMPLETE)) {
                        reqModel.cartonids?.add(mAdapter.mData[i].cartonid?:"")
                    }
                }
            }
        }
        return reqModel
    }

    /**
     * 是否选中了差异或已完成的数据
     */
    private fun checkReceiptDiffOrComplete():Boolean {
        if(mHasData) {
            // Returns true at the first checked row in DIFF or COMPLETE status, which is the
            // opposite of the rows that filterDiffOrCompleteIds keeps.
            for ((i,checked) in mAdapter.mCheckList.withIndex()) {
                if(checked) {
                    if(mAdapter.mData[i].status != null && mAdapter.mData[i].status == BoxConstant.BOX_ITEM_STATE_DIFF ) {
                        return true
                    }
                    if ((mAdapter.mData[i].status != null && mAdapter.mData[i].status == BoxConstant.BOX_ITEM_STATE_COMPLETE )) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun setListInfo(data: BoxListRes) {
        closeLoadingDialog()
        // mHasData is cleared first so that a response without boxvos, or with an empty list,
        // leaves the screen marked as empty.
        mHasData = false
        if (data.boxvos != null){
            mAdapter.setData(data.boxvos!!)
            if (data.boxvos?.size!! > 0)
                mHasData = true
        }
        setHeaderInfo(data)
        // 当前任务是否全部完成，全部完成【弹框】
        checkTaskIsAllCompleted()
    }

    /**
     * 检查当前任务是否完成
     */
    private fun checkTaskIsAllCompleted() {
        // Counts WAIT and DIFF rows over all loaded rows, whether checked or not.
        mIsAllComplete = false
        var count = 0
        var diff_count = 0
        if(mHasData) {
            for (detail in mAdapter.mData) {
                // 等待状态
                if (detail.status != null && detail.status == BoxConstant.BOX_ITEM_STATE_WAIT)
                    count++
                // 差异状态
                if(detail.status != null && detail.status == BoxConstant.BOX_ITEM_STATE_DIFF)
                    diff_count++
            }
        }
        // Example: rows COMPLETE and DIFF give count 0 and diff_count 1, so the dialog shows,
        // while rows COMPLETE and COMPLETE open the completion page at once. An empty list also
        // has no waiting rows, so it goes straight to the completion page.
        if (count == 0) {
            // 无差异时不弹框提示，直接跳转；有差异时弹框提示
            if (diff_count == 0)
                loadCompleteUI()
            else
                mIsAllComplete = true
        }
        if (mIsAllComplete) {
            showCompleteDialog()
        }
    }

    private fun showCompleteDialog() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, getString(R.string.combine_task_complete))
        val dialog = buildWmsDialog()
        dialog.arguments = bundle
        // A new dialog is built on every reload that finds difference rows and no waiting rows, so
        // it appears again after each such reload.
        dialog.display(supportFragmentManager).setConfirmClick(object: View.OnClickListener {
            override fun onClick(v: View?) {
                loadCompleteUI()
            }
        })
    }

    private fun loadCompleteUI(){
        val intent = Intent(this, WholeOrderCompleteActivity::class.java)
        intent.putExtra(WholeOrderCompleteActivity.COMPLETE_TYPE, WholeOrderCompleteActivity.TYPE_COMBINE)
        startActivity(intent)
        // finish removes this list from the back stack, so going back from the completion page
        // does not reopen it.
        finish()
    }

    override fun getListError() {
        closeLoadingDialog()
        // Rows already in the adapter stay on screen, but the check-box and filter methods now
        // treat the list as empty, while a scan still searches mAdapter.mData.
        mHasData = false
    }

    override fun receiptWholeSuccess() {
        // Reloading after a receive or cancel updates the row statuses and can lead to the
        // completion page.
        getBoxList()
    }

    override fun receiptCancelSuccess() {
        getBoxList()
    }

    override fun loading() {
        showLoadingDialog()
    }

    override fun getToolbarTitle(): Int {
        return R.string.combine_box_title
    }

}
