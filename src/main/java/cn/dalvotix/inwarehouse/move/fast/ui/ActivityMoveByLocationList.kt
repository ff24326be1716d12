/*
 * Loads the inventory held at one source location and moves all of it to a target location that
 * the user scans. The source code and company id from the intent go to the presenter, and the
 * result fills the adapter. Once a target location checks out, traverseList walks the items in
 * order. Any item that needs lot dates pauses the walk behind a date dialog; confirming the dialog
 * records a NewLotInventory and resumes the walk. When the walk passes the last item,
 * executeWholeMove sends the collected dates, and on success the completion page opens and this
 * screen finishes.
 */
package cn.dalvotix.inwarehouse.move.fast.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.adapter.AdapterFastMoveProduct
import cn.dalvotix.inwarehouse.move.fast.data.FastMoveConstant
import cn.dalvotix.inwarehouse.move.fast.data.InventoryBean
import cn.dalvotix.inwarehouse.move.fast.data.InventoryListBean
import cn.dalvotix.inwarehouse.move.fast.data.LocationBean
import cn.dalvotix.inwarehouse.move.fast.data.NewLotInventory
import cn.dalvotix.inwarehouse.move.fast.presenter.InventoryListPresenter
import cn.dalvotix.inwarehouse.move.fast.view.InventoryListView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView

import com.alibaba.android.arouter.launcher.ARouter

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 按库位快速移货
 */
class ActivityMoveByLocationList<V : InventoryListView> : BaseActivity<V, InventoryListPresenter<V>>(), InventoryListView {

    /**
     * Last list returned by the presenter; only its notallowmove flag and description are read
     * after it is stored.
     */
    private var mInventory: InventoryListBean? = null

    private lateinit var mAdapter: AdapterFastMoveProduct

    /**
     * Compared with LocationBean constants in checkNeedPeriod. It comes from the LOCATION_TYPE
     * extra, and a missing extra gives 0.
     */
    private var mFromLocationType: Int = 0
    /**
     * Set only from the checked target location, so it is 0 until a target has been checked.
     */
    private var mTargetLocationType: Int = 0
    private var mFromLocationCode: String = ""
    private var mFromLocationName: String = ""
    /**
     * Empty until checkTargetLocationSuccess stores the checked code; executeWholeMove sends
     * whatever value it holds at that point.
     */
    private var mTargetLocationCode: String = ""
    private var mCompanyId: String = ""

    /**
     * One NewLotInventory per confirmed date dialog, in item order. It is sent with
     * executeWholeMove and cleared when a target location is checked.
     */
    private var mPeriodList = ArrayList<NewLotInventory>()
    /**
     * True from showing a date dialog until its confirm button succeeds or a target location is
     * checked. Closing with the icon leaves it true, so the walk stays paused on that item.
     */
    private var mDialogShow: Boolean = false
    /**
     * Position of the item walk. It is reset when a target location is checked; otherwise a later
     * call to loadNext continues from where the previous walk stopped.
     */
    private var mTraverseIndex = 0
    /**
     * Time of the last Enter press that triggered loadNext, used for the one-second debounce in
     * dispatchKeyEvent.
     */
    private var enterTime = 0L

    override fun getMainContentResId(): Int = R.layout.wms_activity_move_by_location_list

    override fun getToolbarTitle(): Int = R.string.fast_move_by_location_execute

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initView()
    }

    private fun initListener() {
        //输入入目标库位
        findViewById<WmsInputView>(R.id.mInputTargetLocation).setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String) {
                // Reads the text back from the view rather than using the callback's text
                // argument, and sends the source code with it so the presenter can compare the two
                // locations.
                mPresenter.checkTargetLocation(findViewById<WmsInputView>(R.id.mInputTargetLocation).inputText, FastMoveConstant.MOVE_TYPE_LOCATION, mFromLocationCode)
            }
        })
    }

    private fun initView() {
        mFromLocationCode = intent.getStringExtra("locationcode")
        mFromLocationName = intent.getStringExtra("locationname")
        if (TextUtils.isEmpty(mFromLocationCode)) {
            finish()
        }
        mCompanyId = intent.getStringExtra("companyid")
        if (TextUtils.isEmpty(mCompanyId)) {
            finish()
        }
        // Read before the list loads; checkNeedPeriod needs it when the walk starts.
        mFromLocationType = intent.getIntExtra("LOCATION_TYPE", 0)
        mAdapter = AdapterFastMoveProduct()
        findViewById<RecyclerView>(R.id.mMoveByLocationProducts).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mMoveByLocationProducts).adapter = mAdapter

        // The request is asynchronous, so the header set just below is in place on the adapter
        // before the data normally arrives.
        getList()
        setRecyclerViewHeader()
    }

    /**
     *  设置header
     */
    private fun setRecyclerViewHeader() {
        // Passing the RecyclerView as parent with attach false gives the header proper layout
        // params; the adapter attaches it.
        val headerView = LayoutInflater.from(this).inflate(R.layout.wms_header_move_inventory_list, findViewById<RecyclerView>(R.id.mMoveByLocationProducts), false)
        headerView.findViewById<TextView>(R.id.mInventoryListHeader).text = getString(R.string.fast_move_from_location_code, mFromLocationName)
        mAdapter.setHeaderView(headerView)
    }


    private fun getList() {
        mPresenter.getInventoryList(mFromLocationCode, mCompanyId)
    }

    override fun getInventoryListError() {
        closeLoadingDialog()
    }

    override fun getInventoryListLoading() {
        showLoadingDialog()
    }

    /**
     * A null result only closes the loading dialog and leaves the list and bottom bar unchanged.
     */
    override fun getInventoryListSuccess(data: InventoryListBean?) {
        closeLoadingDialog()
        if (null != data) {
            mAdapter.setData(data.inventorys)
            mInventory = data
            // When moving is not allowed, the bottom bar that holds the target input is hidden, so
            // no target can be checked and no move can start.
            if (null != mInventory && mInventory!!.notallowmove) {
                UiUtil.showToast(mInventory?.notallowmovedesc)
                findViewById<LinearLayout>(R.id.mMoveByLocationBottom).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.mMoveByLocationBottom).visibility = View.VISIBLE
            }
        }
    }

    override fun checkTargetLocationError() {
        //输入状态为错误
        findViewById<WmsInputView>(R.id.mInputTargetLocation).setInputState(WmsInputView.State_search_fail)
    }

    override fun checkTargetLocationLoading() {
        //输入状态为载中
        findViewById<WmsInputView>(R.id.mInputTargetLocation).setInputState(WmsInputView.State_search)
    }

    override fun checkTargetLocationSuccess(location: LocationBean) {
        //输入状态为正常
        findViewById<WmsInputView>(R.id.mInputTargetLocation).setInputState(WmsInputView.State_search_success)
        mTargetLocationCode = location.code
        mTargetLocationType = location.locationtype
        // A newly checked target starts a fresh pass and drops dates gathered for an earlier
        // target, because checkNeedPeriod depends on the target type.
        mTraverseIndex = 0
        mPeriodList.clear()
        mDialogShow = false
        loadNext()
    }

    override fun executeMoveSuccess() {
        //输入状态为正常
        findViewById<WmsInputView>(R.id.mInputTargetLocation).setInputState(WmsInputView.State_search_success)
        // Only a successful move leaves this screen; an error keeps it open with the input marked
        // failed.
        loadToComplete()
    }

    private fun loadNext() {
        //开遍循环
        traverseList()
    }

    /**
     * Recursive walk that goes one level deeper for each item that needs no dialog. For example,
     * with items A (no dates), B (needs dates) and C (no dates): A advances the index to 1. B
     * opens a dialog, which sets mDialogShow, and the walk stops. Confirming B stores one entry
     * and advances to 2, then C advances to 3. Since 3 is at least the size of 3, executeWholeMove
     * is sent with one entry.
     */
    private fun traverseList() {
        if (mTraverseIndex >= mAdapter.getData().size) {
            mPresenter.executeWholeMove(mCompanyId, mFromLocationCode, mTargetLocationCode, mPeriodList)
        } else {
            if (checkNeedPeriod(mAdapter.getData()[mTraverseIndex])) {
                // If the dialog was closed with the icon, the index still points here, so the next
                // loadNext opens the same item's dialog again.
                showPeriodDialog(mAdapter.getData()[mTraverseIndex])
            }
            //如果不需要填写日期
            if (!mDialogShow) {
                // Advances only when no dialog is open. While a dialog is open, only its confirm
                // button moves the index on.
                mTraverseIndex++
                traverseList()
            }
        }
    }

    override fun executeMoveError() {
        //输入状态为错误
        findViewById<WmsInputView>(R.id.mInputTargetLocation).setInputState(WmsInputView.State_search_fail)
    }

    override fun executeMoveLoading() {
        //输入状态为载中
        findViewById<WmsInputView>(R.id.mInputTargetLocation).setInputState(WmsInputView.State_search)
    }

    override fun createPresenter(): InventoryListPresenter<V> = InventoryListPresenter()

    private fun loadToComplete() {
        // Opens the shared completion page by route path, then finishes this screen so that going
        // back from the completion page does not return here.
        ARouter.getInstance()
                .build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                .withString("extra_common_complete_page_title", getString(R.string.fast_move_by_location_execute))
                .withInt("extra_common_complete_icon_id", R.string.icon_move_complete)
                .withString("extra_common_complete_tips", getString(R.string.move_task_excute_success))
                .navigation()
        finish()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Enter is handled only while the target input shows success, meaning after a target has
        // been checked. The event is consumed even when debounced. Key down and key up both arrive
        // here, and the 1000 ms window lets only the first of them call loadNext.
        if (null != event && event.keyCode == KeyEvent.KEYCODE_ENTER && findViewById<WmsInputView>(R.id.mInputTargetLocation).getInputState() == WmsInputView.State_search_success) {
            if (System.currentTimeMillis() - enterTime > 1000L) {
                loadNext()
                enterTime = System.currentTimeMillis()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 判断是否走日期录入逻辑
     */
    private fun checkNeedPeriod(info: InventoryBean?): Boolean {
        // True only for an item with both lot numbers and shelf-life management, moving from a
        // WAITE or RETURN location into a PICK, CLEARANCE, STORAGE or ADD location.
        return (null != info && info.issetlotno == true && info.isshelflifemanagement == true && (mFromLocationType == LocationBean.LOCATION_TYPE_WAITE || mFromLocationType == LocationBean.LOCATION_TYPE_RETURN)
                && (mTargetLocationType == LocationBean.LOCATION_TYPE_PICK || mTargetLocationType == LocationBean.LOCATION_TYPE_CLEARANCE
                || mTargetLocationType == LocationBean.LOCATION_TYPE_STORAGE || mTargetLocationType == LocationBean.LOCATION_TYPE_ADD))
    }

    /**
     * Parses the text as yyyyMMdd at local midnight. Today's date gives a time at or before now
     * and returns false, while tomorrow's date returns true. Text that cannot be parsed makes
     * parse throw.
     */
    private fun checkDateMoreThanToday(date: String): Boolean {
        var simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val parsedDate = simpleDateFormat.parse(date)
        return parsedDate.time > System.currentTimeMillis()
    }

    private fun showPeriodDialog(info: InventoryBean?) {
        // Declared before the listeners so the close and confirm lambdas can reach the dialog
        // created further down.
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        var content = View.inflate(this, R.layout.wms_dialog_move_collect_validity, null)
        content.findViewById<LeftRightTextView>(R.id.mMoveCollectSku).setRightText(info?.skuname ?: "")
        // Shows the barcode, falls back to the SKU code, then to empty.
        content.findViewById<LeftRightTextView>(R.id.mMoveCollectSkuCode).setRightText(info?.barcode ?: info?.skucode ?: "")
        // The confirm button stays unclickable until checkStartData or checkEndData accepts a
        // date.
        content.findViewById<TextView>(R.id.mMoveProductDateConfirm).isClickable = false
        content.findViewById<LeftRightTextView>(R.id.mMoveCollectSkuValidity).setRightText((info?.shelflife ?: 0).toString())
        // Dismissing here leaves mDialogShow true and the index unchanged, so the walk stays
        // paused on this item.
        content.findViewById<IconFont>(R.id.mMoveCollectSkuClose).setOnClickListener {
            dialog?.dismiss()
        }
        content.findViewById<WmsInputView>(R.id.mMoveProductDate).setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String) {
                checkStartData(content.findViewById<WmsInputView>(R.id.mMoveProductDate).inputText,
                        content.findViewById<WmsInputView>(R.id.mMoveProductDate),
                        content.findViewById<WmsInputView>(R.id.mMoveProductDateValidity),
                        content.findViewById<TextView>(R.id.mMoveProductDateConfirm),
                        info
                )
            }
        })
        content.findViewById<WmsInputView>(R.id.mMoveProductDateValidity).setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String) {
                checkEndData(content.findViewById<WmsInputView>(R.id.mMoveProductDateValidity).inputText,
                        content.findViewById<WmsInputView>(R.id.mMoveProductDate),
                        content.findViewById<WmsInputView>(R.id.mMoveProductDateValidity),
                        content.findViewById<TextView>(R.id.mMoveProductDateConfirm),
                        info
                )
            }
        })

        content.findViewById<TextView>(R.id.mMoveProductDateConfirm).setOnClickListener {
            // The start date is checked again here because checkEndData can fill it by counting
            // back, and that path never compares it with today.
            if (checkDateMoreThanToday(content.findViewById<WmsInputView>(R.id.mMoveProductDate).inputText)) {
                content.findViewById<WmsInputView>(R.id.mMoveProductDate).setInputState(WmsInputView.State_search_fail)
                UiUtil.requestViewFocus(content.findViewById<WmsInputView>(R.id.mMoveProductDate))
                UiUtil.showToast(R.string.dynamic_date_more_than_now)
            } else {
                //填充数据到日期列表
                mPeriodList.add(NewLotInventory(info?.id ?: "", content.findViewById<WmsInputView>(R.id.mMoveProductDate).inputText))
                // Cleared before traverseList so the walk continues. The walk may open the next
                // item's dialog before this one is dismissed.
                mDialogShow = false
                mTraverseIndex++
                traverseList()
                dialog?.dismiss()
            }
        }
        // Android's setOnClickListener makes the view clickable, so it must be turned off again
        // after the listener is attached.
        content.findViewById<TextView>(R.id.mMoveProductDateConfirm).isClickable = false
        UiUtil.requestViewFocus(content.findViewById<WmsInputView>(R.id.mMoveProductDate).getEditInputView())
        builder.setView(content)
        dialog = builder.create()
        // Only outside touches are blocked; the back key can still cancel the dialog, which leaves
        // the walk paused like the close icon does.
        dialog?.setCanceledOnTouchOutside(false)
        // Set before show so that the traverseList call that opened this dialog sees it and stops
        // advancing.
        mDialogShow = true
        dialog?.show()
    }

    //校验起始日期，并按保质期推算截止日期
    private fun checkStartData(startDataStr: String, startView: WmsInputView, endView: WmsInputView, confirm: TextView, info: InventoryBean?) {
        // Empty input is ignored. A valid start date that is not in the future fills the end date
        // forward by the shelf life and enables confirm; for example, day 10 of a 31-day month
        // plus a shelf life of 30 gives day 9 of the next month.
        if (!TextUtils.isEmpty(startDataStr)) {
            if (RegularUtil.isValidDate(startDataStr)) {
                if (checkDateMoreThanToday(startView.inputText)) {
                    startView.setInputState(WmsInputView.State_search_fail)
                    UiUtil.showToast(R.string.dynamic_date_more_than_now)
                    UiUtil.requestViewFocus(startView)
                } else {
                    endView.setText(getEndData(startDataStr, info?.shelflife.toString()))
                    // Resets the end field's state, clearing any fail state left from an earlier
                    // bad end date.
                    endView.setInputState(WmsInputView.State_INIT)
                    UiUtil.closeKeyBroad(startView.editInputView)
                    confirm.isClickable = true
                    confirm.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
                }
            } else {
                UiUtil.showToast(R.string.collection_content_input_toast_start)
                startView.setInputState(WmsInputView.State_search_fail)
                UiUtil.requestViewFocus(startView)
            }
        }
    }

    //校验截止日期，并按保质期反推起始日期
    private fun checkEndData(endDataStr: String, startView: WmsInputView, endView: WmsInputView, confirm: TextView, info: InventoryBean?) {
        // A valid end date fills the start date by counting back the shelf life and enables
        // confirm. It is not compared with today here; the confirm handler checks the derived
        // start date.
        if (!TextUtils.isEmpty(endDataStr)) {
            if (RegularUtil.isValidDate(endDataStr)) {
                startView.setText(getPreData(endDataStr, info?.shelflife.toString()))
                UiUtil.closeKeyBroad(endView.editInputView)
                confirm.isClickable = true
                confirm.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
            } else {
                UiUtil.showToast(R.string.collection_content_input_toast_end)
                endView.setInputState(WmsInputView.State_search_fail)
                UiUtil.requestViewFocus(endView)
            }
        }
    }

    //日期（yyyyMMdd）减去指定天数
    private fun getPreData(dataString: String?, day: String?): String {
        if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(day)) {
            // The day count arrives as a string and is parsed back to an Int here.
            val days = day!!.toInt()
            val sdf = SimpleDateFormat("yyyyMMdd")
            val currentData = sdf.parse(dataString)
            val cal = Calendar.getInstance()
            cal.setTime(currentData)
            // Calendar is lenient by default, so a day below 1 rolls back into the previous month;
            // for example, day 5 minus 10 days gives day 26 of a 31-day previous month.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) - days)
            return sdf.format(cal.getTime())
        } else {
            // An empty date or day count yields an empty string, which blanks the start field.
            return ""
        }
    }

    //日期（yyyyMMdd）加上指定天数
    private fun getEndData(dataString: String?, day: String?): String {
        if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(day)) {
            val days = day!!.toInt()
            val sdf = SimpleDateFormat("yyyyMMdd")
            val currentData = sdf.parse(dataString)
            val cal = Calendar.getInstance()
            cal.setTime(currentData)
            // A day past the month's end rolls forward into the following months and years in the
            // same lenient way.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + days)
            return sdf.format(cal.getTime())
        } else {
            // An empty date or day count yields an empty string, which blanks the end field.
            return ""
        }
    }

}
