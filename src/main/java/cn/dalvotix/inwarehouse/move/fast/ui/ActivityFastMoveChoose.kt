/*
 * Lets the user pick an owning company and then start a fast move either by location or by
 * product, passing the chosen company id on to the next screen. On create it asks the presenter
 * for the company list, and the presenter answers through setCompanyList, which shows the first
 * company and makes its id the default. Tapping the company chooser requests the list again if
 * none has arrived; otherwise it asks the presenter for the owner dialog. That dialog reads the
 * list through getCompanyList and reports the pick through setCheckPosition and setCheckData.
 * mCompanyId is the state both start buttons share, and each sends it as the "companyid" extra.
 */
package cn.dalvotix.inwarehouse.move.fast.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.presenter.FastMoveChoosePresenter
import cn.dalvotix.inwarehouse.move.fast.view.FastMoveChooseView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.ToastUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.libbase.widget.choose.ChangeChooseView
import cn.dalvotix.wms_native.basebean.CompanyModel

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.FAST_MOVE")
class ActivityFastMoveChoose<V : FastMoveChooseView> : BaseActivity<V, FastMoveChoosePresenter<V>>(), FastMoveChooseView {

    /**
     * Null until the presenter delivers a list; checkCompany treats null as "request the list
     * again" instead of opening the owner dialog.
     */
    private var mCompanyList: ArrayList<CompanyModel>? = null
    /**
     * Stays -1 until the dialog reports a pick; the presenter reads it back through
     * getCheckPosition.
     */
    private var mCheckPosition = -1
    private var mCompanyName = ""
    /**
     * Sent as the "companyid" extra; it starts empty, so if no list ever arrives the next screen
     * receives an empty string, and ActivityFastMoveFromLocation calls finish on an empty id.
     */
    private var mCompanyId: String? = ""

    override fun createPresenter(): FastMoveChoosePresenter<V> {
        return FastMoveChoosePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener() {
        findViewById<BaseChooseView>(R.id.mMoveCheckCompany).setChooseListener( { checkCompany() })   //选择归属

        findViewById<BaseChooseView>(R.id.mMoveTypeLocation).setOnClickListener { loadMoveByLocation() }     //按货位开始

        findViewById<BaseChooseView>(R.id.mMoveTypeProduct).setOnClickListener { loadMoveByProduct() }     //按商品开始
    }

    private fun initView() {
        // The result comes back through setCompanyList, which also fills in the default company
        // shown in the chooser.
        mPresenter.getCompanyList()
        // 1: warehouse, 2: store
        when (WmsPreference.instance().wareHouseType) {
            WmsPreference.WAREHOUSE_TYPE_HOUSE -> {
                findViewById<BaseChooseView>(R.id.mMoveTypeLocation).visibility = View.VISIBLE
            }
            WmsPreference.WAREHOUSE_TYPE_SHOP -> {
                findViewById<BaseChooseView>(R.id.mMoveTypeLocation).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * check company
     */
    private fun checkCompany() {
        if (mCompanyList == null) {
            mPresenter.getCompanyList()
        } else {
            //got company
            mPresenter.showOwnerChooseDialog()
        }
    }

    private fun loadMoveByLocation() {
        val nextIntent = Intent(this, ActivityFastMoveFromLocation::class.java)
        nextIntent.putExtra("companyid", mCompanyId)
        startActivity(nextIntent)
    }

    private fun loadMoveByProduct() {
        // For shops the next screen is named by its fully qualified class name instead of a class
        // reference, so only the name string ties this module to it.
        val nextIntent = if (WmsPreference.instance().wareHouseType == WmsPreference.WAREHOUSE_TYPE_SHOP) {
            Intent().apply {
                setClassName(this@ActivityFastMoveChoose, "cn.dalvotix.store.fastmove.ui.StoreFastMoveSelectActivity")
            }
        } else {
            Intent(this, ActivityFastMoveByProduct::class.java).apply { putExtra("companyid", mCompanyId) }
        }
        nextIntent.putExtra("companyid", mCompanyId)
        startActivity(nextIntent)
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_fast_move_choose
    }

    override fun getToolbarTitle(): Int {
        return R.string.fast_move
    }


    private fun checkId(view: ChangeChooseView): Boolean {
        // 2: input type
        if (view.getCurrentType() == 2) {
            if (TextUtils.isEmpty(view.getContent())) {
                ToastUtil.showToast(view.getTitle() + "不得为空")
                return false
            }
            if (this.mCompanyList != null) {
                //check name
                var isContain = false
                for (mCompany in this.mCompanyList!!) {
                    if (mCompany.name.equals(view.getContent(), ignoreCase = false)) {
                        isContain = true
                    }
                }
                if (!isContain) {//name check fail
                    ToastUtil.showToast(view.getTitle() + "输入有误")
                }
                return isContain
            } else {  //nameList 为null，只需要非空判断id
                mCompanyId = view.getContent()
            }
        }
        return true
    }


    override fun loading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        closeLoadingDialog()
    }

    /**
     * The first entry becomes the default, e.g. [A(id 7), B(id 9)] shows "A" and sets mCompanyId
     * to "7"; a null or empty list still replaces mCompanyList but leaves the shown content and id
     * as they were.
     */
    override fun setCompanyList(model: ArrayList<CompanyModel>?) {
        this.mCompanyList = model
        if (this.mCompanyList != null && this.mCompanyList!!.isNotEmpty()) {
            findViewById<BaseChooseView>(R.id.mMoveCheckCompany).setContent(mCompanyList?.get(0)?.name ?: "")//默认展示第一个
            mCompanyId = mCompanyList?.get(0)?.id.toString()
        }
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Returns the activity itself, which its type hierarchy makes a BaseBottomSheetView, so the
     * presenter's owner dialog is hosted by this screen.
     */
    override fun getBaseBottomSheetView(): BaseBottomSheetView {
        return this
    }

    /**
     * Gives the presenter an empty list rather than null when nothing has loaded yet.
     */
    override fun getCompanyList(): ArrayList<CompanyModel> {
        return this.mCompanyList ?: ArrayList()
    }

    override fun setCheckData(data: String) {
        findViewById<BaseChooseView>(R.id.mMoveCheckCompany).setContent(data)
        this@ActivityFastMoveChoose.mCompanyName = data
    }

    override fun getCheckPosition(): Int {
        return mCheckPosition
    }

    /**
     * The position indexes mCompanyList, e.g. position 1 on [A(id 7), B(id 9)] sets mCompanyId to
     * "9"; with no list loaded the id becomes "0".
     */
    override fun setCheckPosition(position: Int) {
        this.mCheckPosition = position
        mCompanyId = (this.mCompanyList?.get(position)?.id ?: 0L).toString()
    }
}
