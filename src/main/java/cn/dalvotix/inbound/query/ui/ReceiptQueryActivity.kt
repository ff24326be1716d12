/*
 * Takes an order number typed into the input view and, based on the "inboundtype" extra held in
 * formType, runs a receipt, put-away or box-receipt query, then opens the next screen that fits
 * the result. Results come back through the overridden view callbacks. For new-goods receipts the
 * flow runs querySuccess, then checkNewGoods, then onCheckNewGoods, then checkAutoCreateLpn, then
 * onCheckBoxGenerate. receiptBodyBean carries the first query result along this chain. Each branch
 * that navigates away calls resetInputView, so the input is blank when the user comes back.
 */
package cn.dalvotix.inbound.query.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.combinedTransport.ui.ActivityCombineBoxList
import cn.dalvotix.inbound.containerreceipt.CheckGoodsAttributesActivity
import cn.dalvotix.inbound.containerreceipt.LpnInputActivity
import cn.dalvotix.inbound.containerreceipt.RecordOrderScanGoodsActivity
import cn.dalvotix.inbound.containerreceipt.presenter.ReceiptCheckPresenter
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.IReceiptCheckView
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptScanActivity
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.putaway.ui.ActivityPutAwayExecute
import cn.dalvotix.inbound.putaway.ui.ActivityPutAwayLpnInput
import cn.dalvotix.inbound.putaway.ui.StayOnTaskActivity
import cn.dalvotix.inbound.query.bean.BoxReceiptNoQueryBean
import cn.dalvotix.inbound.query.bean.ReceiptBodyBean
import cn.dalvotix.inbound.query.presenter.BoxReceiptQueryByNoPresenter
import cn.dalvotix.inbound.query.presenter.PutAwayQueryPresenter
import cn.dalvotix.inbound.query.presenter.ReceiptQueryPresenter
import cn.dalvotix.inbound.query.view.IReceiptQueryView
import cn.dalvotix.inbound.wholereceipt.WholeOrderDetailActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.resource.constant.QueryExtra
import cn.zenviro.android.sutils.extensions.show
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.wms_activity_in_receive_goods_order_query.*

@Route(path = "/inbound/cn.dalvotix.inbound.RECEIPT")
class ReceiptQueryActivity : BaseActivity<IReceiptCheckView, ReceiptCheckPresenter<IReceiptCheckView>>(), IReceiptQueryView, IReceiptCheckView {
    // The loading, idle and error states are all shown on the order-number input view itself.
    override fun showLoading() {
        edit_order_num.setInputState(WmsInputView.State_search)
    }

    override fun hideLoading() {
        edit_order_num.setInputState(WmsInputView.State_INIT)
    }

    override fun showError() {
        edit_order_num.setInputState(WmsInputView.State_search_fail)
    }

    // Holds the first element of the latest querySuccess list. onCheckNewGoods and
    // onCheckBoxGenerate read its receipt number and id, so it must be set before those callbacks
    // run.
    private var receiptBodyBean: ReceiptBodyBean? = null
    // Read from the "inboundtype" extra in initView, with 1 as the default when the extra is
    // missing. It selects the presenter in dealInputText and the target screen in loadToQueryType.
    private var formType: Int = 1
    // Only shows or hides the query-type entry, and the permission name is not used. The check is
    // requested only when formType is 1, so for other types the entry keeps its layout visibility.
    override fun hasPermission(has: Boolean, permission: String) {
        type_query_root.show(has)
    }

    //0表示未选择，1为新品，2周转箱，3纸箱
    private var mReceiptFlag = 2

    override fun createPresenter(): ReceiptCheckPresenter<IReceiptCheckView> {
        return ReceiptCheckPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_in_receive_goods_order_query
    }

    override fun getToolbarTitle(): Int {
        return R.string.query_receive_goods_order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        formType = intent.getIntExtra("inboundtype", 1)
        // Put-away mode reuses this layout: it retitles the toolbar and the header, hides the
        // subtitle and relabels the query-type entry.
        if (formType == QueryExtra.INBOUNDTYPE_PUTAWAY_RECEIPT) {
            mToolbar.setTitle(getString(R.string.query_putaway_goods_order))
            query_title_tv.text = getString(R.string.receive_goods_order_num_putaway)
            query_sub_title_tv.visibility = View.GONE
            type_query.text = getString(R.string.receive_view_on_the_task)
        }
        // type为1 的入库查询显示查询类型
        if (formType == 1) {
            ReceiptQueryPresenter(this).checkBtnPermission()
        }
        edit_order_num.setOnCompleteListener {
            dealInputText()
        }

        type_query_root.setOnClickListener {
            loadToQueryType()
        }
    }

    // Empty input shows a toast and the fail state and sends no request. Otherwise a new presenter
    // is built on every call with this activity as its view; getReceivingNote returns the raw
    // typed text. Type 3 is the box-receipt query, and every other non-put-away type, including 1,
    // uses newReceiptQuery.
    private fun dealInputText() {
        if (TextUtils.isEmpty(edit_order_num.inputText)) {
            UiUtil.showToast(R.string.receive_goods_query_no_input)
            edit_order_num.setInputState(WmsInputView.State_search_fail)
            return
        }
        when (formType) {
            QueryExtra.INBOUNDTYPE_PUTAWAY_RECEIPT -> {
                PutAwayQueryPresenter(this).receiptQuery()
            }
            3 -> {
                BoxReceiptQueryByNoPresenter(this).request()
            }
            else -> {
                ReceiptQueryPresenter(this).newReceiptQuery()
            }
        }
    }

    // Branches on formType the same way dealInputText does, so each mode opens its own query-type
    // screen.
    private fun loadToQueryType() {
        when (formType) {
            QueryExtra.INBOUNDTYPE_PUTAWAY_RECEIPT -> {
                val intent = Intent(this, StayOnTaskActivity::class.java)
                startActivity(intent)
            }
            3 -> {
                val intent = Intent(this, ReceiptTypeQueryResultActivity::class.java)
                intent.putExtra("inboundtype", formType)
                startActivity(intent)
            }
            else -> {
                val intent = Intent(this, ReceiptTypeQueryActivity::class.java)
                intent.putExtra("inboundtype", formType)
                startActivity(intent)
            }
        }
    }

    override fun getReceivingNote(): String {
        return edit_order_num.inputText
    }

    // Wraps the single id in a list for the scan screen, using "" when receiptid is null.
    private fun loadToGoodReceipt(bean: ReceiptBodyBean) {
        val intent = Intent(this, GoodsReceiptScanActivity::class.java)
        intent.putStringArrayListExtra("receiptids", arrayListOf(bean.receiptid
                ?: ""))
        startActivity(intent)
        resetInputView()
    }

    // A null or empty list does nothing and leaves the input as typed. With several results, the
    // first result's flag decides the route for all of them. Example: flags [2,1,1] give
    // mReceiptFlag 2, so all three ids go straight to GoodsReceiptScanActivity.
    override fun querySuccess(list: MutableList<ReceiptBodyBean>?) {
        if (list != null && list.size == 1) {
            receiptBodyBean = list[0]
            mReceiptFlag = list[0].receiptflag
            when (mReceiptFlag) {
                //新品
                1 -> {
                    // An empty id list tells onCheckNewGoods and onCheckBoxGenerate that this is
                    // the single-receipt path. Reset is deferred to those callbacks.
                    mPresenter.checkNewGoods(list[0].receiptid ?: "", arrayListOf())
                }
                //周转箱
                2 -> {
                    loadToGoodReceipt(list[0])
                }
                //纸箱
                3 -> {
                    loadToGoodReceipt(list[0])
                }
                //散货
                4 -> {
                    val intent = Intent(this, WholeOrderDetailActivity::class.java)
                    intent.putExtra("receiptid", list[0].receiptid)
                    startActivity(intent)
                    resetInputView()
                }
            }
        } else if (list != null && list.size > 1) {
            val ids = arrayListOf<String>()
            receiptBodyBean = list[0]
            mReceiptFlag = list[0].receiptflag
            // map is used only for its side effect of collecting the ids, and null ids become "".
            list.map {
                ids.add(it.receiptid ?: "")
            }
            if (mReceiptFlag == 1) {
                // The receipt id is blank here because the non-empty ids list carries the orders
                // downstream.
                mPresenter.checkNewGoods("", ids)
            } else {
                val intent = Intent(this, GoodsReceiptScanActivity::class.java)
                intent.putStringArrayListExtra("receiptids", ids)
                startActivity(intent)
            }
            resetInputView()
        }
    }

    // A non-empty ids list means several receipts; otherwise only the single receiptId is passed
    // on. With no new goods, LPN generation is checked next using the stored receipt number
    // (receiptno, not receiptid), and the id list is forwarded unchanged.
    override fun onCheckNewGoods(hasNew: Boolean, receiptId: String, ids: ArrayList<String>) {
        if (hasNew) {
            //有新品
            val nextIntent = Intent(this, CheckGoodsAttributesActivity::class.java)
            if (ids.isNotEmpty()) {
                nextIntent.putStringArrayListExtra("receiptids", ids)
            } else {
                nextIntent.putExtra("receiptid", receiptId)
            }
            // receiptBodyBean holds the first result of the latest query, so for a multi-result
            // query this is the first order's receipt number.
            nextIntent.putExtra("pdareceiptno", receiptBodyBean?.receiptno)
            startActivity(nextIntent)
            resetInputView()
        } else {
            mPresenter.checkAutoCreateLpn(receiptBodyBean?.receiptno ?: "", ids)
        }
    }

    // A null response opens manual LPN entry. Otherwise the scan screen opens with the generated
    // LPN's code and its id as a string. In single mode the receipt id comes from receiptBodyBean.
    override fun onCheckBoxGenerate(scanBoardResponse: ScanBoardResponse?, ids: ArrayList<String>) {
        if (scanBoardResponse == null) {
            val intent = Intent(this, LpnInputActivity::class.java)
            if (ids.isNotEmpty()) {
                intent.putStringArrayListExtra("receiptids", ids)
            } else {
                intent.putExtra("receiptid", receiptBodyBean?.receiptid)
            }
            startActivity(intent)
            resetInputView()
        } else {
            val intent = Intent(this, RecordOrderScanGoodsActivity::class.java)
            if (ids.isNotEmpty()) {
                intent.putStringArrayListExtra("receiptids", ids)
            } else {
                intent.putExtra("receiptid", receiptBodyBean?.receiptid)
            }
            intent.putExtra("lpncode", scanBoardResponse.code)
            intent.putExtra("lpnid", scanBoardResponse.id.toString())
            startActivity(intent)
            resetInputView()
        }

    }

    // Only isputawaytask equal to IS_PUT_AWAY_TASK (1) opens task execution, and any other value
    // opens LPN input. Both screens get an empty TASK_ID and the whole group model.
    override fun showSuccessForPutAway(putAwayTaskGroupBean: PutAwayTaskGroupModel) {
        val nextIntent: Intent = if (putAwayTaskGroupBean.isputawaytask == IS_PUT_AWAY_TASK) {
            Intent(this, ActivityPutAwayExecute::class.java)
        } else {
            Intent(this, ActivityPutAwayLpnInput::class.java)
        }
        nextIntent.putExtra(ActivityPutAwayExecute.TASK_ID, "")
        nextIntent.putExtra(PUT_AWAY_BEAN, putAwayTaskGroupBean)
        startActivity(nextIntent)
        resetInputView()
    }

    // Clearing the text and the state after every navigation keeps a stale number from being
    // resubmitted on return.
    private fun resetInputView() {
        edit_order_num.setText("")
        edit_order_num.setInputState(WmsInputView.State_INIT)
    }

    // A null or empty result does nothing. One id opens the combine list directly. Several ids go
    // into a choice dialog, whose third argument is the result list itself (the run receiver), and
    // the pick comes back through setCheckData.
    override fun showSuccessForBoxReceipt(mBoxReceiptNoQueryBean: BoxReceiptNoQueryBean) {
        mBoxReceiptNoQueryBean.result?.run {
            if (size == 1) {
                loadToCombine(first())
            } else if (size > 1) {
                val dialog = BaseCheckDialog(this@ReceiptQueryActivity, this@ReceiptQueryActivity, this)
                dialog.notifyDataSetChanged(this)
                dialog.setTitle(getString(R.string.combine_choose_carton))
                dialog.show()
            }
        }
    }

    // The string picked in the dialog is used as the receipt id.
    override fun setCheckData(data: String) {
        loadToCombine(data)
    }

    // Always returns -1, and setCheckPosition discards its argument, so no selected position is
    // kept between dialogs.
    override fun getCheckPosition(): Int {
        return -1
    }

    override fun setCheckPosition(position: Int) {
    }

    private fun loadToCombine(receiptId: String) {
        val nextIntent = Intent(this, ActivityCombineBoxList::class.java)
        nextIntent.putExtra(ActivityCombineBoxList.RECEIPT_ID, receiptId)
        startActivity(nextIntent)
        resetInputView()
    }

    // IS_PUT_AWAY_TASK is compared in showSuccessForPutAway, and PUT_AWAY_BEAN is the extra key
    // for the put-away group model.
    companion object {
        var IS_PUT_AWAY_TASK: Int = 1
        var IS_NOT_PUT_AWAY_TASK: Int = 0
        var PUT_AWAY_BEAN = "PUT_AWAY_BEAN"
    }
}
