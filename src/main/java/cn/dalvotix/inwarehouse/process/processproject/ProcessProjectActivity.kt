/*
 * Lists production plans for the company and workshop picked in mProcessWorkShop. getData reads
 * that selection, asks the presenter for plans, and forwards the selection to the toolbar action
 * provider; it runs on every onResume and whenever the chooser reports a pick. The presenter
 * answers through setProjectData and showLoading, and item clicks go back to the presenter with
 * the current selection. The search button opens product search after the same company and
 * workshop checks the provider makes.
 */
package cn.dalvotix.inwarehouse.process.processproject

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View

import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.inwarehouse.process.searchprocess.SearchProcessProductActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.wms_activity_process_project.*

import java.util.ArrayList

/**
 * 生产项目
 */
@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.PROCESS")
class ProcessProjectActivity<V : IProcessProjectView> : BaseActivity<V, ProcessProjectPresenter<V>>(), IProcessProjectView, View.OnClickListener {

    /**
     * The adapter is built with this activity as its view.
     */
    private var mAdapter: ProcessProjectAdapter<IProcessProjectView>? = null

    /**
     * Stays null until onCreateOptionsMenu runs, so getData called earlier only stores the
     * selection locally.
     */
    private var provider: NewProcessActionProvider? = null

    private var mCompanyId: String = ""
    private var mWorkShopCode: String = ""

    override fun createPresenter(): ProcessProjectPresenter<V> {
        return ProcessProjectPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_process_project
    }

    override fun getToolbarTitle(): Int {
        return R.string.process_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mAdapter = ProcessProjectAdapter(this)
        mProcessProjectList.layoutManager = LinearLayoutManager(context)
        mProcessProjectList.adapter = mAdapter
        mSelectProcessProject.setOnClickListener(this)
        search_process_product.setOnClickListener(this)
        // The chooser's shop status is switched on only in the supermarket-half-store mode, the
        // same mode in which a workshop becomes mandatory.
        val isSupermarketHalfStore = WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_YH_SUPERMARKET_HALF_STORE
        if (isSupermarketHalfStore) {
            mProcessWorkShop.setChooseShopStatus(true)
        }
        // Every new pick reloads plans and updates the provider.
        mProcessWorkShop.setChooseAllListener {
            getData()
        }
    }

    /**
     * Reloading here refreshes the list each time the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        // A missing key becomes "", which the click checks treat as "not chosen".
        mCompanyId = mProcessWorkShop.getChooseParam()["companyid"] ?: ""
        mWorkShopCode = mProcessWorkShop.getChooseParam()["workshopcode"] ?: ""
        mPresenter.getProcessPlan(mCompanyId, mWorkShopCode)
        provider?.setCompanyId(mCompanyId)
        provider?.setWorkShopCode(mWorkShopCode)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wms_menu_new_process, menu)
        // The cast requires the menu item's action provider to be a NewProcessActionProvider.
        provider = MenuItemCompat.getActionProvider(menu?.findItem(R.id.mMenuNewProcess)) as NewProcessActionProvider
        // Copies the selection that getData may have stored before the menu existed.
        provider?.setCompanyId(mCompanyId)
        provider?.setWorkShopCode(mWorkShopCode)
        return super.onCreateOptionsMenu(menu)
    }

    override fun setProjectData(data: ArrayList<ProcessPlanModel>?) {
        // On null or empty data the list is only hidden and the adapter keeps its previous rows.
        if (data == null || data.isEmpty()) {
            mProcessProjectList.visibility = View.GONE
        } else {
            mProcessProjectList.visibility = View.VISIBLE
            mAdapter?.setData(data)
        }
    }

    override fun onItemClick(position: Int, item: ProcessPlanModel) {
        // The item is passed with the current selection, so the execute step uses the same company
        // and workshop as the list.
        mPresenter?.goToExecuteProcess(item, mCompanyId, mWorkShopCode)
    }

    override val context: Context
        get() = this

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    /**
     * The base handler runs first; only the search button is handled here.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.search_process_product -> {
                goToSearchProcessProduct()
            }
        }
    }

    /**
     * 搜索商品
     *
     */
    private fun goToSearchProcessProduct() {
        val isSupermarketHalfStore = WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_YH_SUPERMARKET_HALF_STORE
        // Same rule as the action provider: a company is always required and a workshop only in
        // the half-store mode.
        if (TextUtils.isEmpty(mCompanyId)) {
            UiUtil.showToast(R.string.common_check_company)
            return
        }
        if (isSupermarketHalfStore && TextUtils.isEmpty(mWorkShopCode)) {
            UiUtil.showToast(R.string.common_choose_work_shop)
            return
        }

        val nextIntent = Intent(context, SearchProcessProductActivity::class.java)
        nextIntent.putExtra("companyid", mCompanyId)
        nextIntent.putExtra("workshopcode", mWorkShopCode)
        startActivity(nextIntent)

    }
}
