/*
 * Shows one carton's return-shelf items from the intent, lets the user scan a product to jump to
 * and highlight its row, and submits the carton to a scanned location. initView wires the search
 * field, the confirm button and the adapter; each adapter data change reruns dealCount, which
 * enables confirm only when the summed return quantities exceed zero. Confirm opens a
 * location-scan dialog, then a WmsDialog check prompt; only that prompt's confirm button dismisses
 * the scan dialog and calls mPresenter.revertShelf, and revertSuccess closes the screen.
 */
package cn.dalvotix.inwarehouse.returnshelf.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.returnshelf.bean.CartonBean
import cn.dalvotix.inwarehouse.returnshelf.presenter.ReturnShelfDetailPresenter
import cn.dalvotix.inwarehouse.returnshelf.view.ReturnShelfDetailView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.activity_return_shelf_detail.*
import java.math.BigDecimal

/**
 * Describe 返架详情
 */
class ActivityReturnShelfDetail<V : ReturnShelfDetailView> :BaseActivity<V, ReturnShelfDetailPresenter<V>>(), ReturnShelfDetailView {

    /**
     * Null when the intent has no IntentData extra; every use goes through safe calls, so
     * dealCount then shows a zero total.
     */
    private var mModel: CartonBean? = null // 当前的箱及商品数据
    private lateinit var mAdapter: ReturnShelfAdapter // 适配器
    /**
     * Kept so scanLocation can skip opening a second dialog while one shows, and so the final
     * confirmation can dismiss it.
     */
    var dialog : AlertDialog? = null
    var locationInput: WmsInputView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getMainContentResId() = R.layout.activity_return_shelf_detail

    override fun createPresenter() = ReturnShelfDetailPresenter<V>()

    private fun initView() {
        mModel = intent.getParcelableExtra("IntentData")
        mAdapter = ReturnShelfAdapter()

        mReturnShelfSearch.setOnCompleteListener {
            search()
        }

        mReturnShelfConfirm.click {
            scanLocation()
        }

        mReturnShelfDetail.layoutManager = LinearLayoutManager(this)
        mReturnShelfDetail.adapter = mAdapter

        mAdapter.setData(mModel?.responsedetails)
        setTitle(getString(R.string.return_shelf) + " (${mModel?.deliveryhubno} - ${mModel?.externno})")

        mAdapter.setDataChangeListener {
            dealCount()
        }
        // Sets the button state and total once for the initial data, before any change fires the
        // listener.
        dealCount()
    }

    private fun scanLocation(){
        if (dialog?.isShowing == true){
            return
        }

        val builder = AlertDialog.Builder(this)
        val dialogView = View.inflate(this, R.layout.dialog_revert_shelf_scan_location, null)
        // Replaced each time a dialog is built; the cancel handler in confirm always acts on the
        // latest one.
        locationInput =  dialogView.findViewById(R.id.mRevertShelfScanLocation)
        locationInput?.setOnCompleteListener {
            if (TextUtils.isEmpty(locationInput?.inputText)){
                UiUtil.showToast(R.string.return_shelf_scan_location)
            }else{
                confirm(locationInput?.inputText?:"")
            }
        }
        builder.setView(dialogView)
        dialog = builder.create()
        dialog?.show()
    }

    private fun confirm(location: String){
        val wmsDialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, "确认返架至${location}吗？\n确认后将不可取消，是否继续？")
        wmsDialog.arguments = bundle
        wmsDialog.display(supportFragmentManager)
                .setCancelClick(View.OnClickListener {
                    locationInput?.setSelectColor(true)
                    locationInput?.editInputView?.selectAll()
                })
                .setConfirmClick(View.OnClickListener {
                    dialog?.dismiss()
                    mPresenter.revertShelf(mModel,location)
                })
    }

    /** 计算返架商品的总数量 */
    private fun dealCount(){
        // Sums quantities as decimals, treating a null quantity as "0"; for example "2", null and
        // "3.5" give 5.5.
        val count = mModel?.responsedetails?.fold(BigDecimal(0)) { total: BigDecimal, next ->
           total.add(BigDecimal(next.revershelfqty ?: "0"))
        } ?: BigDecimal(0)
        // compareTo returning 1 means strictly above zero, so a total of zero disables the button
        // and greys it.
        if (count.compareTo(BigDecimal(0)) == 1){
            mReturnShelfConfirm.isClickable = true
            mReturnShelfConfirm.setBackgroundColor(ContextCompat.getColor(this,R.color.primary))
        }else{
            mReturnShelfConfirm.isClickable = false
            mReturnShelfConfirm.setBackgroundColor(ContextCompat.getColor(this,R.color.black_a20))
        }

        mReturnShelfCount.text = "${getString(R.string.return_shelf_count_total)}${UiUtil.centToYuanDeleteZeroString(count.toString())}"

    }

    /** 搜索商品 */
    private fun search() {
        val search = mReturnShelfSearch.inputText

        if (TextUtils.isEmpty(search)) {
            UiUtil.showToast("请扫描商品")
            return
        }

        // Each matching row repeats the scroll and highlight, so when several rows match, the last
        // index ends up selected.
        var count = 0
        mModel?.responsedetails?.forEachIndexed { index, item ->
            if (item.skucode == search || item.skubarcode == search){
                count ++

                mReturnShelfSearch.editInputView.setSelectAllOnFocus(false)
                mReturnShelfSearch.editInputView.highlightColor = Color.TRANSPARENT
                mReturnShelfSearch.editInputView.clearFocus()

                (mReturnShelfDetail.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                mAdapter.mCheckPosition = index
                mReturnShelfSearch.setSelectColor(true)

                mAdapter.notifyDataSetChanged()
            }
        }
        // Reached only when no row's skucode or skubarcode equals the scanned text.
        if (count == 0){
            validProductError(getString(R.string.combine_no_product_match))
        }
    }

    /** 搜索无此商品 */
    private fun validProductError(message: String) {
        if (!TextUtils.isEmpty(message)) {
            UiUtil.showToast(message)
        }
        mReturnShelfSearch.setInputState(WmsInputView.State_search_fail)
    }

    /**
     * Changes clickability only; the background colour set by dealCount stays as it was.
     */
    override fun setBtnClickAble(able: Boolean) {
        mReturnShelfConfirm.isClickable = able
    }

    override fun revertSuccess() {
        finish()
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }
}
